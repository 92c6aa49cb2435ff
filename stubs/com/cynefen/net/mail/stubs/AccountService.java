/*
 * Stand-in for the account service behind util.C35ServerUtil: the mailbox check with its push settings, the look-up
 * of outside addresses, local push on and off, and trial-account registration.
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Form POSTs with plain-text replies. It keeps the mailboxes it serves (each with its push and local-push flag) and
 * the outside addresses bound to them. POST /mail/check (email) answers "1|1|push|local push" for a mailbox, "0|reason"
 * otherwise; /mail/lookup (email, pwd) answers {"useraccount", "loginstate": 1} for a mailbox or a bound outside
 * address, "2" for any other; /push/local (email, flag) sets the mailbox's local push, "1" done, "0" unknown address;
 * /tryaccount/reg (email, pwd, size, type) creates the mailbox on the mail stand-in with push on, puts it on a 30-day
 * trial on the push stand-in (when there is one) and answers 0, or 1 when the address is taken, 4 when a field is missing.
 */
public class AccountService {

	private static final long TRIAL_DAYS = 30;

	private final HttpServer server;
	private final MailServer mailServer;
	private final PushServer pushServer;
	private final Map<String, boolean[]> mailboxes = new HashMap<String, boolean[]>();
	private final Map<String, String> outside = new HashMap<String, String>();

	/** Loopback; port 0 picks a free one. pushServer may be null (no trial dates are kept then). */
	public AccountService(int port, MailServer mailServer, PushServer pushServer) throws IOException {
		this.mailServer = mailServer;
		this.pushServer = pushServer;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public AccountService start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** The service's address, the app's setting account.server.url. */
	public String getUrl() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
	}

	/** A mailbox of the service (it must exist on the mail stand-in to sign in). */
	public synchronized void addMailbox(String address, boolean push, boolean localPush) {
		mailboxes.put(address, new boolean[] { push, localPush });
	}

	/** Binds an outside address to a mailbox of the service. */
	public synchronized void addOutsideAddress(String address, String mailbox) {
		outside.put(address, mailbox);
	}

	public synchronized boolean isMailbox(String address) {
		return mailboxes.containsKey(address);
	}

	/** The mailbox's local push as last set (null for an unknown address). */
	public synchronized Boolean isLocalPushOpen(String address) {
		return mailboxes.containsKey(address) ? mailboxes.get(address)[1] : null;
	}

	private synchronized String answer(String path, Map<String, String> form) {
		String email = form.get("email");
		if (path.equals("/mail/check")) {
			boolean[] flags = mailboxes.get(email);
			return flags == null ? "0|not a mailbox of this service" : "1|1|" + (flags[0] ? 1 : 0) + "|" + (flags[1] ? 1 : 0);
		} else if (path.equals("/mail/lookup")) {
			String mailbox = mailboxes.containsKey(email) ? email : outside.get(email);
			return mailbox == null ? "2" : "{\"useraccount\":\"" + mailbox + "\",\"loginstate\":1}";
		} else if (path.equals("/push/local")) {
			if (!mailboxes.containsKey(email)) {
				return "0";
			}
			mailboxes.get(email)[1] = "1".equals(form.get("flag"));
			return "1";
		} else if (path.equals("/tryaccount/reg")) {
			if (email == null || form.get("pwd") == null || form.get("size") == null || form.get("type") == null) {
				return "4";
			}
			if (mailboxes.containsKey(email) || outside.containsKey(email)) {
				return "1";
			}
			mailServer.addAccount(email, form.get("pwd"));
			addMailbox(email, true, true);
			if (pushServer != null) {
				Date end = new Date(System.currentTimeMillis() + TRIAL_DAYS * 24 * 3600 * 1000);
				pushServer.setTrialExpire(email, new SimpleDateFormat("yyyy-MM-dd").format(end));
			}
			return "0";
		}
		return null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String reply = null;
		if ("POST".equals(exchange.getRequestMethod())) {
			reply = answer(exchange.getRequestURI().getPath(), readForm(exchange.getRequestBody()));
		}
		byte[] body = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
