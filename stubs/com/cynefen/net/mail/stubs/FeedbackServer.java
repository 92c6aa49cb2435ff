/*
 * Stand-in for the feedback endpoint that FeedDack posts to (http://feedback.example:8080/ota/feedback/saveApp.html).
 * The host name stays the code's: the runs map it to this machine with the JVM property jdk.net.hosts.file
 * (stubs/hosts), so this server listens on loopback at the code's port.
 */
package com.cynefen.net.mail.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes form POSTs to /ota/feedback/saveApp.html and keeps each as a map of its fields; a feedback without text is
 * refused (400), as is anything but a form POST.
 */
public class FeedbackServer {

	public static final int PORT = 8080;

	private final HttpServer server;
	private final List<Map<String, String>> received = new ArrayList<Map<String, String>>();

	public FeedbackServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/ota/feedback/saveApp.html", this::handle);
	}

	public FeedbackServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** The forms received so far, oldest first. */
	public synchronized List<Map<String, String>> received() {
		return new ArrayList<Map<String, String>>(received);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 400;
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if ("POST".equals(exchange.getRequestMethod()) && type != null
				&& type.startsWith("application/x-www-form-urlencoded")) {
			Map<String, String> form = readForm(exchange.getRequestBody());
			String text = form.get("feedback");
			if (text != null && !text.trim().isEmpty()) {
				synchronized (this) {
					received.add(form);
				}
				status = 200;
			}
		}
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : new String(bytes.toByteArray(), StandardCharsets.US_ASCII).split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				form.put(name, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
