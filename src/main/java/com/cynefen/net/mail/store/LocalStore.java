package com.cynefen.net.mail.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Attachment;
import com.cynefen.net.mail.beans.C35CompressItem;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.beans.Label;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.util.Address;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 手机上的邮件存储: 所有帐户共用一个SQLite数据库 (路径为URI的path), 附件文件在"<数据库路径>_att/<附件id>".
 * 文件夹为inbox, outbox, sent, drafts, trash; favorite是各文件夹 (trash除外) 中加了星标的邮件.
 */
public class LocalStore extends Store {

	/** 邮件列表的列, 顺序同MessageAdapter.COLUMN_* */
	private static final String[] MESSAGE_LIST_COLUMNS = { "_id", "mail_id", "subject", "date",
			"sender", "read", "attach_size", "favorite", "preview", "to_me", "state" };
	/** 桌面插件的列, 顺序同PushMailWidget.COLUMN_* */
	private static final String[] WIDGET_COLUMNS = { "mail_id", "read", "date", "sender",
			"attach_size", "favorite", "preview", "subject" };
	private static final String[] FOLDERS = { "inbox", "outbox", "sent", "drafts", "trash",
			"favorite" };
	private static final String ORDER = "date DESC, _id DESC";
	/** 邮件列表的游标在此URI上得到邮件变化的通知 */
	private static final Uri MESSAGES_URI = Uri.parse("content://com.cynefen.net.mail/messages");

	private final Context mContext;
	private final String mPath;
	private SQLiteDatabase mDb;

	public LocalStore(String uri, Context context) throws MessagingException {
		mContext = context;
		try {
			mPath = new URI(uri).getPath();
		} catch (URISyntaxException e) {
			throw new MessagingException(35, e.getMessage());
		}
	}

	private synchronized SQLiteDatabase getDb() {
		if (mDb == null || !mDb.isOpen()) {
			new File(mPath).getParentFile().mkdirs();
			mDb = SQLiteDatabase.openOrCreateDatabase(mPath, null);
			mDb.execSQL("CREATE TABLE IF NOT EXISTS accounts (_id INTEGER PRIMARY KEY, uuid TEXT UNIQUE,"
					+ " email TEXT, email_show TEXT, name TEXT)");
			mDb.execSQL("CREATE TABLE IF NOT EXISTS folders (_id INTEGER PRIMARY KEY, account_uuid TEXT,"
					+ " name TEXT, folder_id TEXT, last_update INTEGER DEFAULT 0, UNIQUE (account_uuid, name))");
			mDb.execSQL("CREATE TABLE IF NOT EXISTS messages (_id INTEGER PRIMARY KEY, account_uuid TEXT,"
					+ " folder TEXT, mail_id TEXT, subject TEXT, date INTEGER, sender TEXT, read INTEGER,"
					+ " attach_size INTEGER, favorite INTEGER DEFAULT 0, preview TEXT, to_me INTEGER,"
					+ " state INTEGER DEFAULT 0, send_time TEXT, folder_id TEXT, original_folder TEXT,"
					+ " to_list TEXT, cc_list TEXT, bcc_list TEXT, reply_to TEXT, sender_email TEXT,"
					+ " hyper_text TEXT, plain_text TEXT, hyper_text_charset TEXT, plain_text_charset TEXT,"
					+ " down_flag INTEGER, important_from TEXT, priority INTEGER, re_mail_id TEXT,"
					+ " send_type INTEGER, acknowledgme INTEGER, labels TEXT, UNIQUE (account_uuid, mail_id))");
			mDb.execSQL("CREATE TABLE IF NOT EXISTS attachments (id TEXT PRIMARY KEY, mail_id TEXT,"
					+ " file_name TEXT, file_size INTEGER, content_type TEXT, cid TEXT, path TEXT,"
					+ " content_uri TEXT, down_state INTEGER, is_icon INTEGER, source_attachment_id TEXT,"
					+ " source_message_uid TEXT, compress_item_num INTEGER)");
			mDb.execSQL("CREATE TABLE IF NOT EXISTS compress_items (id INTEGER, attach_id TEXT,"
					+ " file_name TEXT, file_size INTEGER, down_state INTEGER, PRIMARY KEY (attach_id, id))");
			mDb.execSQL("CREATE TABLE IF NOT EXISTS addresses (address TEXT PRIMARY KEY)");
		}
		return mDb;
	}

	@Override
	public void checkSettings() {
	}

	@Override
	public LocalFolder getFolder(Account account, String name) {
		return new LocalFolder(account, name);
	}

	/* ******************************** 帐户 ******************************** */

	public void addAccount(Account account) {
		getDb().insertWithOnConflict("accounts", null, accountValues(account),
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void updateAccount(Account account) {
		getDb().update("accounts", accountValues(account), "uuid = ?",
				new String[] { account.getUuid() });
	}

	private static ContentValues accountValues(Account account) {
		ContentValues values = new ContentValues();
		values.put("uuid", account.getUuid());
		values.put("email", account.getEmail());
		values.put("email_show", account.getmEmailShow());
		values.put("name", account.getName());
		return values;
	}

	/**
	 * 删除帐户及其文件夹和邮件
	 */
	public void deleteAccountByUuid(String uuid) {
		deleteMessageRows("account_uuid = ?", new String[] { uuid });
		getDb().delete("folders", "account_uuid = ?", new String[] { uuid });
		getDb().delete("accounts", "uuid = ?", new String[] { uuid });
	}

	public List<Account> getAccounts() {
		List<Account> accounts = new ArrayList<Account>();
		Cursor cursor = getDb().query("accounts", new String[] { "uuid" }, null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				accounts.add(new Account(AccountManager.getInstance(mContext), cursor.getString(0)));
			}
		} finally {
			cursor.close();
		}
		return accounts;
	}

	/**
	 * 另一个帐户的uuid, 作为新的默认帐户; 没有时为null
	 */
	public String showUuiddefault(String oldUuid) {
		return stringQuery("SELECT uuid FROM accounts WHERE uuid <> ? ORDER BY _id LIMIT 1", oldUuid);
	}

	/**
	 * 帐户列表: 0 显示的地址, 1 收件箱未读数, 2 _id, 3 uuid
	 */
	public Cursor listAccounts() {
		return getDb().rawQuery("SELECT email_show, (SELECT COUNT(*) FROM messages WHERE"
				+ " account_uuid = accounts.uuid AND folder = 'inbox' AND read = 0), _id, uuid"
				+ " FROM accounts ORDER BY _id", null);
	}

	/* ******************************* 文件夹 ******************************* */

	public void initFolders(Account account) {
		for (String name : FOLDERS) {
			createFolder(account, name);
		}
	}

	public void createFolder(Account account, String name) {
		ContentValues values = new ContentValues();
		values.put("account_uuid", account.getUuid());
		values.put("name", name);
		getDb().insertWithOnConflict("folders", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * 文件夹列表: 0 _id, 1 文件夹名, 2 未读数, 3 最后更新时间 (毫秒)
	 */
	public Cursor listFolders(Account account) {
		return getDb().rawQuery("SELECT _id, name, (SELECT COUNT(*) FROM messages WHERE account_uuid ="
				+ " folders.account_uuid AND read = 0 AND (folder = folders.name OR (folders.name ="
				+ " 'favorite' AND favorite = 1 AND folder <> 'trash'))), last_update FROM folders"
				+ " WHERE account_uuid = ? ORDER BY _id", new String[] { account.getUuid() });
	}

	/**
	 * 服务器的文件夹id对应的本地文件夹名; 未知时为null
	 */
	public String getFolderName(long folderId) {
		return stringQuery("SELECT name FROM folders WHERE folder_id = ? LIMIT 1", String.valueOf(folderId));
	}

	public String getFolderNameByAccountAndMessageUid(Account account, String uid) {
		return stringQuery("SELECT folder FROM messages WHERE account_uuid = ? AND mail_id = ?",
				account.getUuid(), uid);
	}

	/* ******************************** 邮件 ******************************** */

	/**
	 * 保存邮件到文件夹; 已有的邮件 (同帐户同mailId) 被更新并移到该文件夹. 只有邮件头的邮件 (downFalg为0)
	 * 不改动已保存的正文. 没有mailId的邮件得到以"Local"开头的id.
	 * 
	 * @return 邮件的mailId
	 */
	public String saveMessages(C35Message message, String folder, Account account) {
		SQLiteDatabase db = getDb();
		String mailId = message.getMailId();
		if (mailId == null || mailId.length() == 0) {
			mailId = "Local" + System.currentTimeMillis();
			message.setMailId(mailId);
		}
		String sendTime = message.getSendTime();
		long date = System.currentTimeMillis();
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sendTime).getTime();
		} catch (Exception e) {
			sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(date));
		}
		boolean toMe = false;
		for (String to : message.getTo()) {
			for (Address address : Address.parse(to)) {
				toMe |= address.getAddress().equalsIgnoreCase(account.getEmail());
			}
		}
		ContentValues values = new ContentValues();
		values.put("account_uuid", account.getUuid());
		values.put("folder", folder);
		values.put("mail_id", mailId);
		values.put("subject", message.getSubject());
		values.put("date", date);
		values.put("send_time", sendTime);
		values.put("sender", message.getFrom());
		values.put("sender_email", message.getSenderEmail());
		values.put("read", message.getRead());
		values.put("attach_size", message.getAttachSize());
		values.put("preview", message.getPreview());
		values.put("to_me", toMe ? 1 : 0);
		values.put("folder_id", message.getFolderId());
		values.put("to_list", new JSONArray(message.getTo()).toString());
		values.put("cc_list", new JSONArray(message.getCc()).toString());
		values.put("bcc_list", new JSONArray(message.getBcc()).toString());
		values.put("reply_to", message.getReplyTo());
		values.put("important_from", message.getIsImportantFrom());
		values.put("priority", message.getPriority());
		values.put("re_mail_id", message.getReMailId());
		values.put("send_type", message.getSendType());
		values.put("acknowledgme", message.getAcknowledgme());
		JSONArray labels = new JSONArray();
		try {
			for (Label label : message.getLabels()) {
				labels.put(new JSONObject().put("id", label.getLabelId()).put("name", label.getLabelName())
						.put("color", label.getLabelColor()).put("order", label.getOrderValue()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		values.put("labels", labels.toString());
		boolean exists = stringQuery("SELECT mail_id FROM messages WHERE account_uuid = ? AND mail_id = ?",
				account.getUuid(), mailId) != null;
		if (!exists || message.getDownFalg() > 0) {
			values.put("hyper_text", message.getHyperText());
			values.put("plain_text", message.getPlainText());
			values.put("hyper_text_charset", message.getHyperTextCharset());
			values.put("plain_text_charset", message.getPlainTextCharset());
			values.put("down_flag", message.getDownFalg());
		}
		if (exists) {
			db.update("messages", values, "account_uuid = ? AND mail_id = ?",
					new String[] { account.getUuid(), mailId });
		} else {
			db.insert("messages", null, values);
		}
		messagesChanged();
		if (message.getFolderId() != null) {
			ContentValues folderValues = new ContentValues();
			folderValues.put("folder_id", message.getFolderId());
			db.update("folders", folderValues, "account_uuid = ? AND name = ?",
					new String[] { account.getUuid(), folder });
		}
		return mailId;
	}

	/**
	 * 邮件列表: 列见MESSAGE_LIST_COLUMNS, 新邮件在前, 最多limit封
	 */
	public Cursor getMessages(Account account, String folder, int limit) {
		Cursor cursor = getDb().query("messages", MESSAGE_LIST_COLUMNS, folderWhere(folder),
				folderArgs(account, folder), null, null, ORDER, String.valueOf(limit));
		cursor.setNotificationUri(mContext.getContentResolver(), MESSAGES_URI);
		return cursor;
	}

	private void messagesChanged() {
		mContext.getContentResolver().notifyChange(MESSAGES_URI, null);
	}

	private static String folderWhere(String folder) {
		return "favorite".equals(folder) ? "account_uuid = ? AND favorite = 1 AND folder <> 'trash'"
				: "account_uuid = ? AND folder = ?";
	}

	private static String[] folderArgs(Account account, String folder) {
		return "favorite".equals(folder) ? new String[] { account.getUuid() } : new String[] {
				account.getUuid(), folder };
	}

	public Cursor getInboxMessages(Account account) {
		return getDb().query("messages", WIDGET_COLUMNS, "account_uuid = ? AND folder = 'inbox'",
				new String[] { account.getUuid() }, null, null, ORDER);
	}

	public Cursor getInboxMessage(Account account, String uid) {
		return getDb().query("messages", WIDGET_COLUMNS,
				"account_uuid = ? AND folder = 'inbox' AND mail_id = ?",
				new String[] { account.getUuid(), uid }, null, null, null);
	}

	/**
	 * 收件箱中排在uid后面的邮件; 没有时为null
	 */
	public String getNextUid(Account account, String uid) {
		Cursor cursor = getInboxMessages(account);
		try {
			while (cursor.moveToNext()) {
				if (cursor.getString(0).equals(uid)) {
					return cursor.moveToNext() ? cursor.getString(0) : null;
				}
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	public int getInboxCount(Account account) {
		return intQuery("SELECT COUNT(*) FROM messages WHERE account_uuid = ? AND folder = 'inbox'",
				account.getUuid());
	}

	public int getInboxUnreadCount(Account account) {
		return intQuery("SELECT COUNT(*) FROM messages WHERE account_uuid = ? AND folder = 'inbox'"
				+ " AND read = 0", account.getUuid());
	}

	public List<C35Message> getMessagesByAccountAndUids(Account account, List uids) {
		List<C35Message> messages = new ArrayList<C35Message>();
		for (Object uid : uids) {
			messages.addAll(loadMessages("account_uuid = ? AND mail_id = ?",
					new String[] { account.getUuid(), String.valueOf(uid) }, null));
		}
		return messages;
	}

	/**
	 * 邮件 (含正文, 附件和压缩包中的文件); 没有时为null
	 */
	public C35Message getC35MessageHtmlContent(Account account, String uid) {
		List<C35Message> messages = loadMessages("account_uuid = ? AND mail_id = ?",
				new String[] { account.getUuid(), uid }, null);
		if (messages.isEmpty()) {
			return null;
		}
		C35Message message = messages.get(0);
		Cursor cursor = getDb().query("attachments", new String[] { "id", "mail_id", "file_name",
				"file_size", "content_type", "cid", "path", "content_uri", "down_state", "is_icon",
				"source_attachment_id", "source_message_uid", "compress_item_num" }, "mail_id = ?",
				new String[] { uid }, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				C35Attachment attachment = new C35Attachment();
				attachment.setId(cursor.getString(0));
				attachment.setMailId(cursor.getString(1));
				attachment.setFileName(cursor.getString(2));
				attachment.setFileSize(cursor.getLong(3));
				attachment.setContentType(cursor.getString(4));
				attachment.setCid(cursor.getString(5));
				attachment.setPath(cursor.getString(6));
				attachment.setContent_uri(cursor.getString(7));
				attachment.setDownState(cursor.getInt(8));
				attachment.setIsIcon(cursor.getInt(9));
				attachment.setSourceAttachmentId(cursor.getString(10));
				attachment.setSourceMessageUid(cursor.getString(11));
				attachment.setCompressItemNum(cursor.getInt(12));
				message.getAttachs().add(attachment);
				message.getCompressItems().addAll(getCompressItemsByAttachmentid(attachment.getId()));
			}
		} finally {
			cursor.close();
		}
		return message;
	}

	/**
	 * 按mailId找邮件 (任一帐户), 供快速联系人取发件人; 没有时为null
	 */
	public C35Message getC35MessageWithQuickContact(String uid) {
		List<C35Message> messages = loadMessages("mail_id = ?", new String[] { uid }, "1");
		return messages.isEmpty() ? null : messages.get(0);
	}

	/**
	 * 本地搜索, 新邮件在前
	 * 
	 * @param range
	 *            0 正文, 1 主题, 2 收件人, 3 发件人
	 * @param index
	 *            页号, 从0开始
	 */
	public List<C35Message> searchMessages(Account account, String key, int range, int index,
			int pageSize) {
		String[] columns = { "preview LIKE ?1 OR plain_text LIKE ?1", "subject LIKE ?1",
				"to_list LIKE ?1 OR cc_list LIKE ?1", "sender LIKE ?1" };
		String pattern = "%" + key.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
		String where = "(" + columns[range].replace("LIKE ?1", "LIKE ?1 ESCAPE '\\'")
				+ ") AND account_uuid = ?2";
		return loadMessages(where, new String[] { pattern, account.getUuid() }, (index * pageSize)
				+ "," + pageSize);
	}

	private List<C35Message> loadMessages(String where, String[] args, String limit) {
		List<C35Message> messages = new ArrayList<C35Message>();
		Cursor cursor = getDb().query("messages", new String[] { "mail_id", "folder", "folder_id",
				"subject", "send_time", "sender", "sender_email", "read", "attach_size", "preview",
				"to_list", "cc_list", "bcc_list", "reply_to", "hyper_text", "plain_text",
				"hyper_text_charset", "plain_text_charset", "down_flag", "important_from", "priority",
				"re_mail_id", "send_type", "acknowledgme", "labels" }, where, args, null, null, ORDER,
				limit);
		try {
			while (cursor.moveToNext()) {
				C35Message m = new C35Message();
				m.setMailId(cursor.getString(0));
				m.setFolderName(cursor.getString(1));
				m.setFolderId(cursor.getString(2));
				m.setSubject(cursor.getString(3));
				m.setSendTime(cursor.getString(4));
				m.setFrom(cursor.getString(5));
				m.setSenderEmail(cursor.getString(6));
				m.setRead(cursor.getInt(7));
				m.setAttachSize(cursor.getInt(8));
				m.setPreview(cursor.getString(9));
				m.setTo(toList(cursor.getString(10)));
				m.setCc(toList(cursor.getString(11)));
				m.setBcc(toList(cursor.getString(12)));
				m.setReplyTo(cursor.getString(13));
				m.setHyperText(cursor.getString(14));
				m.setPlainText(cursor.getString(15));
				m.setHyperTextCharset(cursor.getString(16));
				m.setPlainTextCharset(cursor.getString(17));
				m.setDownFalg(cursor.getInt(18));
				m.setIsImportantFrom(cursor.getString(19));
				m.setPriority(cursor.getInt(20));
				m.setReMailId(cursor.getString(21));
				m.setSendType(cursor.getInt(22));
				m.setAcknowledgme(cursor.getInt(23));
				JSONArray labels = new JSONArray(cursor.getString(24));
				for (int i = 0; i < labels.length(); i++) {
					JSONObject l = labels.getJSONObject(i);
					m.getLabels().add(new Label(l.optString("id", null), l.optString("name", null),
							l.optString("color", null), l.optLong("order")));
				}
				messages.add(m);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return messages;
	}

	private static List<String> toList(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getString(i));
		}
		return list;
	}

	/**
	 * "1": 帐户在邮件的收件人中
	 */
	public String getSendToMe(String uuid, String mailId) {
		return stringQuery("SELECT to_me FROM messages WHERE account_uuid = ? AND mail_id = ?",
				uuid, mailId);
	}

	/**
	 * 原邮件的回复/转发状态: 1 已回复, 2 已转发
	 */
	public void setSendState(int state, String sourceUid) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		getDb().update("messages", values, "mail_id = ?", new String[] { sourceUid });
		messagesChanged();
	}

	public void setDownFalg(Account account, String uid, int downFalg) {
		updateByUid(account, uid, "down_flag", downFalg);
	}

	public void setReadFlag(Account account, String uid, boolean read) {
		updateByUid(account, uid, "read", read ? 1 : 0);
	}

	public void setFavorite(Account account, String uid, boolean favorite) {
		updateByUid(account, uid, "favorite", favorite ? 1 : 0);
	}

	public int getFavorite(Account account, String uid) {
		return intQuery("SELECT favorite FROM messages WHERE account_uuid = ? AND mail_id = ?",
				account.getUuid(), uid);
	}

	private void updateByUid(Account account, String uid, String column, int value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		getDb().update("messages", values, "account_uuid = ? AND mail_id = ?",
				new String[] { account.getUuid(), uid });
		messagesChanged();
	}

	public void setRead(Account account, Set<Long> ids, boolean read) {
		updateByIds(account, ids, "read", read ? 1 : 0);
	}

	public void setFavorite(Account account, Set<Long> ids, boolean favorite) {
		updateByIds(account, ids, "favorite", favorite ? 1 : 0);
	}

	private void updateByIds(Account account, Set<Long> ids, String column, int value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		for (Long id : ids) {
			getDb().update("messages", values, "account_uuid = ? AND _id = ?",
					new String[] { account.getUuid(), String.valueOf(id) });
		}
		messagesChanged();
	}

	/**
	 * 删除邮件: 移到trash, 已在trash中的彻底删除
	 * 
	 * @return 这些邮件的mailId
	 */
	public List<String> deleteMessages(Account account, Set<Long> ids) {
		List<String> uids = new ArrayList<String>();
		for (Long id : ids) {
			String uid = stringQuery("SELECT mail_id FROM messages WHERE account_uuid = ? AND _id = ?",
					account.getUuid(), String.valueOf(id));
			if (uid != null) {
				deleteMessage(account, uid);
				uids.add(uid);
			}
		}
		return uids;
	}

	public void deleteMessage(Account account, String uid) {
		String[] args = { account.getUuid(), uid };
		if ("trash".equals(getFolderNameByAccountAndMessageUid(account, uid))) {
			deleteMessageRows("account_uuid = ? AND mail_id = ?", args);
		} else {
			getDb().execSQL("UPDATE messages SET original_folder = folder, folder = 'trash'"
					+ " WHERE account_uuid = ? AND mail_id = ?", args);
			messagesChanged();
		}
	}

	/**
	 * trash中的邮件回到原来的文件夹
	 */
	public void restoreMessages(Account account, Set<Long> ids) {
		for (Long id : ids) {
			getDb().execSQL("UPDATE messages SET folder = IFNULL(original_folder, 'inbox')"
					+ " WHERE account_uuid = ? AND _id = ? AND folder = 'trash'",
					new Object[] { account.getUuid(), id });
		}
		messagesChanged();
	}

	/**
	 * 彻底删除邮件及其附件和附件文件
	 */
	private void deleteMessageRows(String where, String[] args) {
		SQLiteDatabase db = getDb();
		Cursor cursor = db.query("messages", new String[] { "mail_id" }, where, args, null, null, null);
		try {
			while (cursor.moveToNext()) {
				Cursor attachments = db.query("attachments", new String[] { "id" }, "mail_id = ?",
						new String[] { cursor.getString(0) }, null, null, null);
				while (attachments.moveToNext()) {
					new File(mPath + "_att", attachments.getString(0)).delete();
					db.delete("compress_items", "attach_id = ?", new String[] { attachments.getString(0) });
				}
				attachments.close();
				deleteC35Attachments(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		db.delete("messages", where, args);
		messagesChanged();
	}

	/* **************************** 附件和地址 ***************************** */

	public void storeAttachment(Account account, C35Attachment attachment) {
		ContentValues values = new ContentValues();
		values.put("id", attachment.getId());
		values.put("mail_id", attachment.getMailId());
		values.put("file_name", attachment.getFileName());
		values.put("file_size", attachment.getFileSize());
		values.put("content_type", attachment.getContentType());
		values.put("cid", attachment.getCid());
		values.put("path", attachment.getPath());
		values.put("content_uri", attachment.getContent_uri());
		values.put("down_state", attachment.getDownState());
		values.put("is_icon", attachment.getIsIcon());
		values.put("source_attachment_id", attachment.getSourceAttachmentId());
		values.put("source_message_uid", attachment.getSourceMessageUid());
		values.put("compress_item_num", attachment.getCompressItemNum());
		getDb().insertWithOnConflict("attachments", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteC35Attachments(String mailId) {
		getDb().delete("attachments", "mail_id = ?", new String[] { mailId });
	}

	public List<C35CompressItem> getCompressItemsByAttachmentid(String attachmentId) {
		List<C35CompressItem> items = new ArrayList<C35CompressItem>();
		Cursor cursor = getDb().query("compress_items", new String[] { "id", "attach_id", "file_name",
				"file_size", "down_state" }, "attach_id = ?", new String[] { attachmentId }, null, null,
				"id");
		try {
			while (cursor.moveToNext()) {
				C35CompressItem item = new C35CompressItem();
				item.setId(cursor.getInt(0));
				item.setAttachId(cursor.getString(1));
				item.setFileName(cursor.getString(2));
				item.setFileSize(cursor.getLong(3));
				item.setDownState(cursor.getInt(4));
				items.add(item);
			}
		} finally {
			cursor.close();
		}
		return items;
	}

	public void storeCompressItemsByC35CompressItems(List items) {
		for (Object o : items) {
			C35CompressItem item = (C35CompressItem) o;
			ContentValues values = new ContentValues();
			values.put("id", item.getId());
			values.put("attach_id", item.getAttachId());
			values.put("file_name", item.getFileName());
			values.put("file_size", item.getFileSize());
			values.put("down_state", item.getDownState());
			getDb().insertWithOnConflict("compress_items", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * 收件人地址存入地址簿, 供输入地址时提示
	 */
	public void saveMailAddress(C35Message message) {
		List<String> all = new ArrayList<String>(message.getTo());
		all.addAll(message.getCc());
		all.addAll(message.getBcc());
		for (String s : all) {
			for (Address address : Address.parse(s)) {
				ContentValues values = new ContentValues();
				values.put("address", address.toString());
				getDb().insertWithOnConflict("addresses", null, values, SQLiteDatabase.CONFLICT_IGNORE);
			}
		}
	}

	public TreeSet<String> getEmalAddressesForMultiAutoComplete() {
		TreeSet<String> addresses = new TreeSet<String>();
		Cursor cursor = getDb().query("addresses", new String[] { "address" }, null, null, null, null, null);
		try {
			// "<name and address in lower case>\u0002<name> <address>", as the address adapter reads them
			while (cursor.moveToNext()) {
				Address address = Address.parse(cursor.getString(0))[0];
				String entry = address.toFriendly() + " " + address.getAddress();
				addresses.add(entry.toLowerCase() + "\u0002" + entry);
			}
		} finally {
			cursor.close();
		}
		return addresses;
	}

	/* ******************************* 数据库 ******************************* */

	public synchronized void close() {
		if (mDb != null) {
			mDb.close();
		}
	}

	/**
	 * 删除数据库文件和附件文件
	 */
	public synchronized void delete() {
		close();
		SQLiteDatabase.deleteDatabase(new File(mPath));
		File dir = new File(mPath + "_att");
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		dir.delete();
	}

	/**
	 * 清空所有表
	 */
	public void deletedatabasedata() {
		deleteMessageRows(null, null);
		for (String table : new String[] { "accounts", "folders", "attachments", "addresses", "compress_items" }) {
			getDb().delete(table, null, null);
		}
	}

	private String stringQuery(String sql, String... args) {
		Cursor cursor = getDb().rawQuery(sql, args);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private int intQuery(String sql, String... args) {
		Cursor cursor = getDb().rawQuery(sql, args);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 一个帐户的一个文件夹
	 */
	public class LocalFolder extends Folder {

		private final Account mAccount;
		private String mName;
		private OpenMode mMode;

		LocalFolder(Account account, String name) {
			mAccount = account;
			mName = name;
		}

		@Override
		public String getName() {
			return mName;
		}

		@Override
		public void setName(String name) {
			mName = name;
		}

		@Override
		public boolean exists() {
			return stringQuery("SELECT name FROM folders WHERE account_uuid = ? AND name = ?",
					mAccount.getUuid(), mName) != null;
		}

		@Override
		public int getMessageCount() {
			return intQuery("SELECT COUNT(*) FROM messages WHERE " + folderWhere(mName),
					folderArgs(mAccount, mName));
		}

		@Override
		public int getUnreadMessageCount() {
			return intQuery("SELECT COUNT(*) FROM messages WHERE read = 0 AND " + folderWhere(mName),
					folderArgs(mAccount, mName));
		}

		@Override
		public boolean isOpen() {
			return mMode != null;
		}

		@Override
		public OpenMode getMode() {
			return mMode;
		}

		/**
		 * 文件夹不存在时先创建
		 */
		@Override
		public void open(OpenMode mode) {
			createFolder(mAccount, mName);
			mMode = mode;
		}

		@Override
		public void close(boolean expunge) {
			mMode = null;
		}

		@Override
		public void delete(boolean delAllMsg) {
			if (delAllMsg) {
				deleteMessageRows(folderWhere(mName), folderArgs(mAccount, mName));
			}
			getDb().delete("folders", "account_uuid = ? AND name = ?",
					new String[] { mAccount.getUuid(), mName });
		}

		@Override
		public long getLastUpdate() {
			Cursor cursor = getDb().rawQuery("SELECT last_update FROM folders WHERE account_uuid = ?"
					+ " AND name = ?", new String[] { mAccount.getUuid(), mName });
			try {
				return cursor.moveToFirst() ? cursor.getLong(0) : -1;
			} finally {
				cursor.close();
			}
		}

		public void setLastUpdate(long lastUpdate) {
			createFolder(mAccount, mName);
			ContentValues values = new ContentValues();
			values.put("last_update", lastUpdate);
			getDb().update("folders", values, "account_uuid = ? AND name = ?",
					new String[] { mAccount.getUuid(), mName });
		}

		/**
		 * 彻底删除本文件夹中的邮件
		 */
		public void emptyTrash() {
			deleteMessageRows(folderWhere(mName), folderArgs(mAccount, mName));
		}

		/**
		 * 本文件夹中邮件的mailId, 新邮件在前
		 */
		public ArrayList getAllUidForInbox() {
			ArrayList<String> uids = new ArrayList<String>();
			Cursor cursor = getDb().query("messages", new String[] { "mail_id" }, folderWhere(mName),
					folderArgs(mAccount, mName), null, null, ORDER);
			try {
				while (cursor.moveToNext()) {
					uids.add(cursor.getString(0));
				}
			} finally {
				cursor.close();
			}
			return uids;
		}
	}
}
