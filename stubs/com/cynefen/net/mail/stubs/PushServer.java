/*
 * Stand-in for the IP push server that the bundled push library (com.c35.ptc.as) talks to.
 */
package com.cynefen.net.mail.stubs;

import com.c35.ippush.clients.response.protobuf.AppRegisterResponseProto.MsgAppRegisterResponse;
import com.c35.ippush.clients.response.protobuf.AppUnregisterResponseProto.MsgAppUnregisterResponse;
import com.c35.ippush.clients.response.protobuf.ClientMessagesResponseProto.MsgClientMessage;
import com.c35.ippush.clients.response.protobuf.ClientMessagesResponseProto.MsgClientMessagesResponse;
import com.c35.ippush.clients.response.protobuf.ClientRegisterResponseProto.MsgClientRegisterResponse;
import com.c35.ippush.clients.response.protobuf.MessageAckResponseProto.MsgMessageAckResponse;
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The client service (CLIENT_REG, CLIENT_UNREG), the app service (APP_REG, APP_UNREG), the LISTEN
 * long-poll and the ACK service, as HttpUtil and ParametersUtil speak them (form POSTs, protobuf replies, DES+Base64 with the
 * session's ecpKey). It keeps sessions, registered subscribers, trial dates and a message queue;
 * {@link #push} (or POST /ippush/Push with subscriber, appType, content, ack) queues a message.
 */
public class PushServer {

	private static final String ENDTAG = "{ENDTAG}";

	private final int listenTimeout;
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, String> trialExpires = new HashMap<String, String>();
	private final List<Message> queue = new ArrayList<Message>();
	private final List<String> acked = new ArrayList<String>();
	private int listens;
	private boolean stopped;

	private static class Session {
		final String id = UUID.randomUUID().toString();
		final String ecpKey = UUID.randomUUID().toString().substring(0, 8);
		final Set<String> subscribers = new HashSet<String>();
		boolean expired;
	}

	private static class Message {
		final String msgId = UUID.randomUUID().toString();
		String subscriber, appType, content;
		boolean ack, handedOut;
	}

	/** listenTimeout in seconds, as CLIENT_REG hands it to the client; port 0 picks a free one. */
	public PushServer(int port, int listenTimeout) throws IOException {
		this.listenTimeout = listenTimeout;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(executor);
		server.createContext("/ippush/", this::handle);
	}

	public PushServer start() {
		server.start();
		return this;
	}

	public void stop() {
		synchronized (this) {
			stopped = true;
			notifyAll();
		}
		server.stop(0);
		executor.shutdownNow();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private String url(String path) {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort() + "/ippush/" + path;
	}

	/** The client service URL, the app's pushURI setting. */
	public String getPushUri() {
		return url("ClientService");
	}

	/** Queues a message for a subscriber; returns its msgId. */
	public synchronized String push(String subscriber, String appType, String content, boolean ack) {
		Message m = new Message();
		m.subscriber = subscriber;
		m.appType = appType;
		m.content = content;
		m.ack = ack;
		queue.add(m);
		notifyAll();
		return m.msgId;
	}

	/** Puts a subscriber on trial until the date (yyyy-MM-dd); past that date APP_REG answers 311, no longer on trial. */
	public synchronized void setTrialExpire(String subscriber, String date) {
		trialExpires.put(subscriber, date);
	}

	/** Ends every session; their clients are told 400 (register again). */
	public synchronized void expireSessions() {
		for (Session s : sessions.values()) {
			s.expired = true;
		}
		notifyAll();
	}

	/** The subscribers registered in live sessions. */
	public synchronized Set<String> subscribers() {
		Set<String> all = new HashSet<String>();
		for (Session s : sessions.values()) {
			if (!s.expired) {
				all.addAll(s.subscribers);
			}
		}
		return all;
	}

	public synchronized int sessionCount() {
		return sessions.size();
	}

	public synchronized int listenCount() {
		return listens;
	}

	public synchronized List<String> ackedIds() {
		return new ArrayList<String>(acked);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> form = readForm(exchange);
			String path = exchange.getRequestURI().getPath();
			if (path.endsWith("/ListenMessage")) {
				listen(exchange, form.get("sessionId"));
				return;
			}
			String reply;
			if (path.endsWith("/Push")) {
				reply = push(form.get("subscriber"), form.containsKey("appType") ? form.get("appType") : "0",
						form.get("content"), !"false".equals(form.get("ack")));
			} else if (path.endsWith("/Ack")) {
				reply = ack(form);
			} else {
				reply = command(form);
			}
			send(exchange, 200, reply);
		} catch (Exception e) {
			send(exchange, 500, String.valueOf(e));
		}
	}

	private synchronized String command(Map<String, String> form) throws Exception {
		String cmd = form.get("cmd");
		if ("CLIENT_REG".equals(cmd)) {
			sessions.remove(form.get("sessionId"));
			Session s = new Session();
			sessions.put(s.id, s);
			return b64(MsgClientRegisterResponse.newBuilder().setErrorCode("100").setMsgId(form.get("msgId"))
					.setServiceURI(url("AppService")).setEcpKey(s.ecpKey).setListenTimeout(listenTimeout)
					.setSessionId(s.id).build().toByteArray());
		}
		Session s = sessions.get(form.get("sessionId"));
		if (s == null) { // no key to answer with: a plain reply the client can't read
			return b64(MsgAppUnregisterResponse.newBuilder().setErrorCode("400").build().toByteArray());
		}
		if ("CLIENT_UNREG".equals(cmd)) {
			sessions.remove(s.id);
			return des(s, b64(MsgAppUnregisterResponse.newBuilder().setErrorCode("100").build().toByteArray()), true);
		}
		String subscriber = des(s, form.get("subscriber"), false);
		String code = s.expired ? "400" : "100";
		if ("APP_REG".equals(cmd)) {
			String expire = trialExpires.containsKey(subscriber) ? trialExpires.get(subscriber) : "";
			if (code.equals("100") && !expire.equals("")
					&& expire.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
				code = "311";
			}
			if (code.equals("100")) {
				des(s, form.get("subscriberPass"), false);
				s.subscribers.add(subscriber);
			}
			return des(s, b64(MsgAppRegisterResponse.newBuilder().setErrorCode(code)
					.setSubscriber(des(s, subscriber, true)).setTrialExpire(expire).setIsTrial(code.equals("100") && !expire.equals(""))
					.setServiceURI(url("ListenMessage")).setAckUrl(url("Ack")).build().toByteArray()), true);
		}
		if ("APP_UNREG".equals(cmd)) {
			s.subscribers.remove(subscriber);
			return des(s, b64(MsgAppUnregisterResponse.newBuilder().setErrorCode(code)
					.setSubscriber(des(s, subscriber, true)).build().toByteArray()), true);
		}
		throw new IllegalArgumentException("unknown cmd " + cmd);
	}

	private synchronized String ack(Map<String, String> form) throws Exception {
		Session s = sessions.get(form.get("sessionId"));
		Matcher m = Pattern.compile("\"msgId\"\\s*:\\s*\"([^\"]*)\"").matcher(String.valueOf(form.get("messages")));
		while (m.find()) {
			for (Iterator<Message> it = queue.iterator(); it.hasNext();) {
				Message message = it.next();
				if (message.msgId.equals(m.group(1)) && s != null && s.subscribers.contains(message.subscriber)) {
					it.remove();
					acked.add(message.msgId);
				}
			}
		}
		String reply = b64(MsgMessageAckResponse.newBuilder().setMsgId(form.get("msgId")).setErrorCode("100").build()
				.toByteArray());
		return s == null ? reply : des(s, reply, true);
	}

	/**
	 * Holds the poll until shortly before the client's timeout, streaming each batch of queued messages
	 * as one encrypted chunk closed by {ENDTAG}; then the final status chunk (200, or 400 for an expired
	 * session).
	 */
	private void listen(HttpExchange exchange, String sessionId) throws Exception {
		Session s;
		synchronized (this) {
			s = sessions.get(sessionId);
			listens++;
			if (s != null) { // what was handed out before and never acknowledged is due again
				for (Message m : queue) {
					m.handedOut = false;
				}
			}
		}
		exchange.sendResponseHeaders(200, 0);
		OutputStream out = exchange.getResponseBody();
		try {
			if (s == null) {
				out.write(b64(MsgClientMessagesResponse.newBuilder().setErrorCode("400").build().toByteArray())
						.getBytes(StandardCharsets.UTF_8));
				return;
			}
			long end = System.currentTimeMillis() + Math.max(listenTimeout * 1000L - 1000, 500);
			String status;
			while (true) {
				MsgClientMessagesResponse.Builder batch = MsgClientMessagesResponse.newBuilder().setErrorCode("100");
				synchronized (this) {
					long left = end - System.currentTimeMillis();
					if (stopped) {
						return;
					}
					if (s.expired || left <= 0) {
						status = s.expired ? "400" : "200";
						break;
					}
					for (Iterator<Message> it = queue.iterator(); it.hasNext();) {
						Message m = it.next();
						if (!m.handedOut && s.subscribers.contains(m.subscriber)) {
							batch.addMessages(MsgClientMessage.newBuilder().setAppType(m.appType).setContent(m.content)
									.setAck(m.ack).setMsgId(m.msgId).setSubscriber(m.subscriber));
							m.handedOut = true;
							if (!m.ack) {
								it.remove();
							}
						}
					}
					if (batch.getMessagesCount() == 0) {
						wait(left);
						continue;
					}
				}
				out.write((des(s, b64(batch.build().toByteArray()), true) + "\n" + ENDTAG + "\n")
						.getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
			out.write(des(s, b64(MsgClientMessagesResponse.newBuilder().setErrorCode(status).build().toByteArray()), true)
					.getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
	}

	private static String b64(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/** EncryptMsg's scheme: DES (ECB, PKCS5) keyed by the first 8 bytes of ecpKey, then Base64. */
	private static String des(Session s, String text, boolean encrypt) throws Exception {
		byte[] key = new byte[8];
		byte[] raw = s.ecpKey.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(raw, 0, key, 0, Math.min(8, raw.length));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
		if (encrypt) {
			return b64(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		}
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		String text = body.toString("UTF-8");
		if (exchange.getRequestURI().getRawQuery() != null) {
			text = exchange.getRequestURI().getRawQuery() + "&" + text;
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
