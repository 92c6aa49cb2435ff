/*
 * Stand-in for the mail server behind C35Store and C35Transport (see the class comment below).
 */
package com.cynefen.net.mail.stubs;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the mail server behind C35Store and C35Transport: a line protocol over TCP. A
 * request line is "id command ticket zip [json]",
 * a reply "id,command,code,data" (data zlib-compressed and hex when zip is 1). It keeps accounts
 * with passwords, their folders (default, self-defined, archive) and mailboxes. version and login
 * (user and password DES-encrypted with the issued login key, in hex) give a ticket; sendMail
 * delivers to the recipients it holds and files a copy in the sender's sent; uploadData and
 * downloadData move attachment bytes in hex blocks, items of .zip attachments included; search
 * matches the fields the request names (key position 0 body, 1 subject, 2 recipients, 3 sender);
 * delete moves to trash or removes; mail from a sender on the owner's important list is flagged
 * isImportantFrom. Seeded with addAccount, addFolder, addMail, addAttachment and addImportantSender.
 */
public class MailServer {

	private static final int BLOCK_SIZE = 32 * 1024;
	private static final String[] DEFAULT_FOLDERS = { "inbox", "drafts", "sent", "trash" };

	private final ServerSocket serverSocket;
	private final Thread acceptor;
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, List<Folder>> folders = new HashMap<String, List<Folder>>();
	private final Map<String, String> tickets = new HashMap<String, String>();
	private final Map<String, Mail> mails = new LinkedHashMap<String, Mail>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Map<String, List<String>> importantSenders = new HashMap<String, List<String>>();
	private final List<Socket> connections = new ArrayList<Socket>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 1;

	private static class Folder {
		String id;
		String name;
		int type; // 0 default, 1 self-defined, 2 archive
	}

	private static class Attachment {
		String id;
		String fileName;
		String cid;
		byte[] data;
		List<Object[]> items = new ArrayList<Object[]>(); // {int id, entry name, long size}
	}

	private static class Mail {
		int seq;
		String id;
		String owner;
		String folderId;
		String from;
		String subject;
		String sendTime;
		String hyperText = "";
		String plainText = "";
		List<String> to = new ArrayList<String>();
		List<String> cc = new ArrayList<String>();
		List<String> bcc = new ArrayList<String>();
		int read;
		List<Attachment> attachs = new ArrayList<Attachment>();
	}

	private static class Connection {
		String loginKey;
		ByteArrayOutputStream upload;
		String uploadPath;
	}

	/** Listens on the loopback interface; port 0 picks a free one. */
	public MailServer(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		acceptor = new Thread(new Runnable() {
			public void run() {
				accept();
			}
		}, "MailServer");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** Stops listening (once the acceptor has let go of the port) and drops every connection. */
	public void stop() throws IOException, InterruptedException {
		serverSocket.close();
		acceptor.join();
		dropConnections();
	}

	/** Closes every client connection (the clients see a dropped connection). */
	public synchronized void dropConnections() {
		for (Socket socket : connections) {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
		connections.clear();
	}

	/** Ends every session: the next command with an old ticket gets 903. */
	public synchronized void expireTickets() {
		tickets.clear();
	}

	/** The user's new password (changed elsewhere): sign-ins with the old one get 902. */
	public synchronized void setPassword(String user, String password) {
		passwords.put(user, password);
	}

	public synchronized void addAccount(String user, String password) {
		passwords.put(user, password);
		folders.put(user, new ArrayList<Folder>());
		for (String name : DEFAULT_FOLDERS) {
			addFolder(user, name, 0);
		}
	}

	/** Mail to user from this address is flagged isImportantFrom "Y" (the user's important contacts). */
	public synchronized void addImportantSender(String user, String address) {
		if (!importantSenders.containsKey(user)) {
			importantSenders.put(user, new ArrayList<String>());
		}
		importantSenders.get(user).add(address);
	}

	/** A self-defined (type 1) or archive (type 2) folder; returns its id. */
	public synchronized String addFolder(String user, String name, int type) {
		Folder folder = new Folder();
		folder.id = String.valueOf(folders.get(user).size() + 1);
		folder.name = name;
		folder.type = type;
		folders.get(user).add(folder);
		return folder.id;
	}

	/** A mail in the owner's folder (by name); sendTime "yyyy-MM-dd HH:mm:ss". Returns its id. */
	public synchronized String addMail(String owner, String folderName, String from, String to, String subject, String text,
			String sendTime) {
		Mail mail = newMail(owner, folder(owner, folderName).id);
		mail.from = from;
		mail.to.add(to);
		mail.subject = subject;
		mail.plainText = text;
		mail.hyperText = "<p>" + text + "</p>";
		mail.sendTime = sendTime;
		return mail.id;
	}

	/** Attaches a file to a mail; returns the attachment's id. */
	public synchronized String addAttachment(String mailId, String fileName, byte[] data) throws IOException {
		return attach(mails.get(mailId), fileName, null, data).id;
	}

	/** An image that the mail's HTML body shows inline (src="cid:<cid>"); returns the attachment's id. */
	public synchronized String addInlineAttachment(String mailId, String fileName, String cid, byte[] data) throws IOException {
		return attach(mails.get(mailId), fileName, cid, data).id;
	}

	/** Replaces a mail's bodies; an empty hyperText makes it a plain-text mail. */
	public synchronized void setBody(String mailId, String plainText, String hyperText) {
		mails.get(mailId).plainText = plainText;
		mails.get(mailId).hyperText = hyperText;
	}

	private Mail newMail(String owner, String folderId) {
		Mail mail = new Mail();
		mail.seq = nextId++;
		mail.id = "m" + mail.seq;
		mail.owner = owner;
		mail.folderId = folderId;
		mails.put(mail.id, mail);
		return mail;
	}

	private Attachment attach(Mail mail, String fileName, String cid, byte[] data) throws IOException {
		Attachment attachment = new Attachment();
		attachment.id = mail.id + "_" + (mail.attachs.size() + 1);
		attachment.fileName = fileName;
		attachment.cid = cid == null || cid.length() == 0 ? null : cid;
		attachment.data = data;
		if (fileName.toLowerCase().endsWith(".zip")) {
			ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data));
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				if (!entry.isDirectory()) {
					attachment.items.add(new Object[] { nextId++, entry.getName(), (long) readAll(zip).length });
				}
			}
		}
		mail.attachs.add(attachment);
		return attachment;
	}

	private Folder folder(String user, String idOrName) {
		for (Folder folder : folders.get(user)) {
			if (folder.id.equals(idOrName) || folder.name.equals(idOrName)) {
				return folder;
			}
		}
		return null;
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				synchronized (this) {
					connections.add(socket);
				}
				Thread thread = new Thread(new Runnable() {
					public void run() {
						serve(socket);
					}
				}, "MailServer-connection");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		Connection connection = new Connection();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			OutputStream out = socket.getOutputStream();
			for (String line; (line = in.readLine()) != null;) {
				String[] fields = line.split(" ", 5);
				String reply;
				synchronized (this) {
					try {
						reply = handle(connection, fields, out);
					} catch (RuntimeException e) {
						reply = fields[0] + "," + fields[1] + ",404,";
					} catch (JSONException e) {
						reply = fields[0] + "," + fields[1] + ",100002,";
					}
				}
				if (reply != null) {
					send(out, reply);
				}
			}
		} catch (IOException e) {
			// the client or dropConnections closed the connection
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// closed
			}
		}
	}

	/** Runs one command; returns the reply line, or null when the command wrote its replies itself. */
	private String handle(Connection connection, String[] fields, OutputStream out) throws JSONException, IOException {
		String id = fields[0];
		String command = fields[1];
		JSONObject request = fields.length > 4 ? new JSONObject(fields[4]) : new JSONObject();
		boolean zip = "1".equals(fields[3]);
		JSONObject data = new JSONObject();
		if (command.equals("version")) {
			connection.loginKey = String.format("%016x", random.nextLong());
			return ok(id, command, data.put("loginKey", connection.loginKey), zip);
		}
		if (command.equals("login")) {
			String user = decrypt(request.getString("user"), connection.loginKey);
			String pwd = decrypt(request.getString("pwd"), connection.loginKey);
			if (user == null || pwd == null || !pwd.equals(passwords.get(user))) {
				return id + "," + command + ",902,";
			}
			String ticket = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
			tickets.put(ticket, user);
			return ok(id, command, data.put("ticket", ticket), zip);
		}
		String user = tickets.get(fields[2]);
		if (user == null) {
			return id + "," + command + ",903,";
		}
		if (command.equals("getFolderList") || command.equals("getSelfDefinedFolderList") || command.equals("getArchiveFolderList")) {
			int type = command.equals("getFolderList") ? 0 : command.equals("getSelfDefinedFolderList") ? 1 : 2;
			JSONArray list = new JSONArray();
			for (Folder folder : folders.get(user)) {
				if (folder.type == type) {
					int total = 0;
					int unread = 0;
					for (Mail mail : mails.values()) {
						if (mail.owner.equals(user) && mail.folderId.equals(folder.id)) {
							total++;
							unread += 1 - mail.read;
						}
					}
					list.put(new JSONObject().put("folderId", folder.id).put("folderName", folder.name).put("totalCount", total)
							.put("unreadCount", unread));
				}
			}
			return ok(id, command, data.put("folders", list), zip);
		}
		if (command.equals("getMailIds") || command.equals("getIdsById")) {
			Folder folder = folder(user, request.getString("folderId"));
			if (folder == null) {
				return id + "," + command + ",313,";
			}
			List<Mail> list = inFolder(user, folder.id, request.optInt("ascending") == 1);
			if (command.equals("getIdsById")) {
				Mail anchor = mails.get(request.getString("id"));
				int at = list.indexOf(anchor);
				if (at < 0) {
					return id + "," + command + ",313,";
				}
				// newest first: NEW (1) are those before the anchor, nearest first; OLD (2) those after it
				list = request.getInt("type") == 1 ? new ArrayList<Mail>(list.subList(0, at)) : list.subList(at + 1, list.size());
				if (request.getInt("type") == 1) {
					Collections.reverse(list);
				}
			}
			JSONArray ids = new JSONArray();
			String start = request.optString("startTime");
			String end = request.optString("endTime");
			for (Mail mail : list) {
				if ((start.length() == 0 || mail.sendTime.compareTo(start) >= 0) && (end.length() == 0 || mail.sendTime.compareTo(end) <= 0)
						&& (request.optInt("limit") <= 0 || ids.length() < request.optInt("limit"))) {
					ids.put(command.equals("getIdsById") ? mail.id : new JSONObject().put("mailId", mail.id).put("sendTime", mail.sendTime));
				}
			}
			return ok(id, command, data.put(command.equals("getIdsById") ? "ids" : "UIDObject", ids), zip);
		}
		if (command.equals("getMailListByMailIds")) {
			JSONArray heads = new JSONArray();
			JSONArray ids = request.getJSONArray("mailIds");
			for (int i = 0; i < ids.length(); i++) {
				Mail mail = mails.get(ids.getString(i));
				if (mail != null && mail.owner.equals(user)) {
					heads.put(head(mail, request.optInt("previewSize")));
				}
			}
			return ok(id, command, data.put("mails", heads), zip);
		}
		if (command.equals("getMailById")) {
			Mail mail = mails.get(request.getString("mailId"));
			if (mail == null || !mail.owner.equals(user)) {
				return id + "," + command + ",313,";
			}
			return ok(id, command, full(mail), zip);
		}
		if (command.equals("deleteMail") || command.equals("deleteMailForever")) {
			JSONArray ids = request.getJSONArray("mailIds");
			for (int i = 0; i < ids.length(); i++) {
				Mail mail = mails.get(ids.getString(i));
				if (mail != null && mail.owner.equals(user)) {
					if (command.equals("deleteMailForever")) {
						mails.remove(mail.id);
					} else {
						mail.folderId = folder(user, "trash").id;
					}
				}
			}
			return ok(id, command, null, zip);
		}
		if (command.equals("advanceSearchMails")) {
			return ok(id, command, data.put("mails", search(user, request)), zip);
		}
		if (command.equals("sendMail")) {
			return sendMail(id, user, request, zip);
		}
		if (command.equals("uploadData")) {
			if (request.getInt("currentBlock") == 1) {
				connection.upload = new ByteArrayOutputStream();
				connection.uploadPath = "upload/" + (nextId++) + "/" + request.getString("fileName");
			}
			connection.upload.write(hex2byte(request.getString("dataContent")), 0, request.getInt("dataLength"));
			if (request.getInt("currentBlock") == request.getInt("totalBlock")) {
				uploads.put(connection.uploadPath, connection.upload.toByteArray());
			}
			return ok(id, command, data.put("path", connection.uploadPath), zip);
		}
		if (command.equals("downloadData")) {
			byte[] bytes = download(user, request);
			if (bytes == null) {
				return id + "," + command + ",313,";
			}
			int totalBlock = Math.max(1, (bytes.length + BLOCK_SIZE - 1) / BLOCK_SIZE);
			for (int block = 1; block <= totalBlock; block++) {
				byte[] part = Arrays.copyOfRange(bytes, (block - 1) * BLOCK_SIZE, Math.min(bytes.length, block * BLOCK_SIZE));
				send(out, ok(id, command, new JSONObject().put("totalBlock", totalBlock).put("currentBlock", block)
						.put("dataLength", part.length).put("dataContent", byte2hex(part)), false));
			}
			return null;
		}
		if (command.equals("close")) {
			tickets.remove(fields[2]);
			return ok(id, command, null, zip);
		}
		return id + "," + command + ",904,";
	}

	private String sendMail(String id, String user, JSONObject request, boolean zip) throws JSONException, IOException {
		// the attachments first: an unknown upload or relay source fails the whole send
		List<Object[]> files = new ArrayList<Object[]>(); // {fileName, cid, bytes}
		JSONArray attachments = request.optJSONArray("attachments");
		for (int i = 0; attachments != null && i < attachments.length(); i++) {
			JSONObject attachment = attachments.getJSONObject(i);
			byte[] bytes = null;
			if (attachment.getInt("type") == 4) {
				Mail source = mails.get(attachment.optString("mailId"));
				for (int j = 0; source != null && source.owner.equals(user) && j < source.attachs.size(); j++) {
					if (source.attachs.get(j).id.equals(attachment.optString("attachId"))) {
						bytes = source.attachs.get(j).data;
					}
				}
			} else {
				bytes = uploads.get(attachment.optString("path"));
			}
			if (bytes == null) {
				return id + ",sendMail,313,";
			}
			files.add(new Object[] { attachment.getString("fileName"), attachment.optString("cid"), bytes });
		}
		List<String> owners = new ArrayList<String>();
		owners.add(user);
		for (String key : new String[] { "to", "cc", "bcc" }) {
			JSONArray addresses = request.optJSONArray(key);
			for (int i = 0; addresses != null && i < addresses.length(); i++) {
				String address = addresses.getString(i);
				address = address.contains("<") ? address.substring(address.indexOf('<') + 1, address.indexOf('>')) : address.trim();
				if (passwords.containsKey(address) && !owners.contains(address)) {
					owners.add(address);
				}
			}
		}
		String sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (String owner : owners) {
			Mail mail = newMail(owner, folder(owner, owner.equals(user) ? "sent" : "inbox").id);
			mail.read = owner.equals(user) ? 1 : 0;
			mail.from = request.optString("from", user);
			mail.to = strings(request.optJSONArray("to"));
			mail.cc = strings(request.optJSONArray("cc"));
			mail.bcc = owner.equals(user) ? strings(request.optJSONArray("bcc")) : new ArrayList<String>();
			mail.subject = request.optString("subject");
			mail.hyperText = request.optString("hyperText");
			mail.plainText = request.optString("plainText");
			mail.sendTime = sendTime;
			for (Object[] file : files) {
				attach(mail, (String) file[0], (String) file[1], (byte[]) file[2]);
			}
			if (owner.equals(user) && request.optInt("saveSent", 1) == 0) {
				mails.remove(mail.id);
			}
		}
		return ok(id, "sendMail", null, zip);
	}

	private JSONArray search(String user, JSONObject request) throws JSONException {
		String key = request.optString("searchKey").toLowerCase();
		String from = request.optString("from").toLowerCase();
		String to = request.optString("to").toLowerCase();
		Folder folder = folder(user, request.optString("folderId"));
		List<Mail> found = new ArrayList<Mail>();
		for (Mail mail : inFolder(user, folder == null ? null : folder.id, request.optInt("ascending") == 1)) {
			String[] positions = { mail.plainText + " " + mail.hyperText, mail.subject, mail.to + " " + mail.cc, mail.from };
			String where = positions[Math.max(0, Math.min(3, request.optInt("searchKeyPosi")))].toLowerCase();
			if (where.contains(key) && mail.from.toLowerCase().contains(from) && (mail.to + " " + mail.cc).toLowerCase().contains(to)) {
				found.add(mail);
			}
		}
		int pageSize = request.optInt("pageSize", 20);
		int first = (Math.max(1, request.optInt("pageNo", 1)) - 1) * pageSize;
		JSONArray heads = new JSONArray();
		for (int i = first; i < found.size() && i < first + pageSize; i++) {
			heads.put(head(found.get(i), 100));
		}
		return heads;
	}

	private byte[] download(String user, JSONObject request) throws IOException {
		Mail mail = mails.get(request.optString("mailId"));
		for (int i = 0; mail != null && mail.owner.equals(user) && i < mail.attachs.size(); i++) {
			Attachment attachment = mail.attachs.get(i);
			if (attachment.id.equals(request.optString("attachId"))) {
				String item = request.optString("fileName");
				if (!item.contains(":")) {
					return attachment.data;
				}
				ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(attachment.data));
				for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
					if (entry.getName().equals(item.substring(item.indexOf(':') + 1))) {
						return readAll(zip);
					}
				}
			}
		}
		return null;
	}

	/** The owner's mails of a folder (all folders for null), newest first unless ascending. */
	private List<Mail> inFolder(String user, String folderId, boolean ascending) {
		List<Mail> list = new ArrayList<Mail>();
		for (Mail mail : mails.values()) {
			if (mail.owner.equals(user) && (folderId == null || mail.folderId.equals(folderId))) {
				list.add(mail);
			}
		}
		Collections.sort(list, new java.util.Comparator<Mail>() {
			public int compare(Mail a, Mail b) {
				int c = a.sendTime.compareTo(b.sendTime);
				return c != 0 ? c : a.seq - b.seq;
			}
		});
		if (!ascending) {
			Collections.reverse(list);
		}
		return list;
	}

	private JSONObject head(Mail mail, int previewSize) throws JSONException {
		String preview = mail.plainText.length() > previewSize ? mail.plainText.substring(0, previewSize) : mail.plainText;
		return new JSONObject().put("mailId", mail.id).put("folderId", mail.folderId).put("from", mail.from)
				.put("to", new JSONArray(mail.to)).put("cc", new JSONArray(mail.cc)).put("subject", mail.subject)
				.put("sendTime", mail.sendTime).put("read", mail.read).put("attachSize", mail.attachs.size()).put("preview", preview)
				.put("isImportantFrom", isImportant(mail) ? "Y" : "N");
	}

	private boolean isImportant(Mail mail) {
		List<String> senders = importantSenders.get(mail.owner);
		for (int i = 0; senders != null && i < senders.size(); i++) {
			if (mail.from.contains(senders.get(i))) {
				return true;
			}
		}
		return false;
	}

	private JSONObject full(Mail mail) throws JSONException {
		JSONObject json = head(mail, 0).put("bcc", new JSONArray(mail.bcc)).put("hyperText", mail.hyperText)
				.put("hyperTextCharset", "utf-8").put("plainText", mail.plainText).put("plainTextCharset", "utf-8");
		JSONArray attachs = new JSONArray();
		JSONArray items = new JSONArray();
		for (Attachment attachment : mail.attachs) {
			boolean archive = attachment.fileName.toLowerCase().endsWith(".zip");
			String type = URLConnection.guessContentTypeFromName(attachment.fileName);
			attachs.put(new JSONObject().put("id", attachment.id).put("mailId", mail.id).put("fileName", attachment.fileName)
					.put("fileSize", attachment.data.length).put("contentType", type == null ? "application/octet-stream" : type)
					.put("cid", attachment.cid == null ? "" : attachment.cid).put("compressItemNum", archive ? attachment.items.size() : -1));
			for (Object[] item : attachment.items) {
				items.put(new JSONObject().put("id", item[0]).put("attachId", attachment.id)
						.put("fileName", attachment.fileName + ":" + item[1]).put("fileSize", item[2]));
			}
		}
		return json.put("attachs", attachs).put("compressItems", items);
	}

	private String ok(String id, String command, JSONObject data, boolean zip) throws IOException {
		String text = data == null ? "" : data.toString();
		if (zip) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DeflaterOutputStream deflater = new DeflaterOutputStream(bytes);
			deflater.write(text.getBytes(StandardCharsets.UTF_8));
			deflater.close();
			text = byte2hex(bytes.toByteArray());
		}
		return id + "," + command + ",200," + text;
	}

	private static void send(OutputStream out, String line) throws IOException {
		out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	private static String decrypt(String hex, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())));
			return new String(cipher.doFinal(hex2byte(hex)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static List<String> strings(JSONArray array) throws JSONException {
		List<String> list = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.getString(i));
		}
		return list;
	}

	private static byte[] readAll(ZipInputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static String byte2hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private static byte[] hex2byte(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
