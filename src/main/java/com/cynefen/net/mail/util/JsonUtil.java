package com.cynefen.net.mail.util;

import com.cynefen.net.mail.beans.C35Attachment;
import com.cynefen.net.mail.beans.C35CompressItem;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.beans.Label;
import com.cynefen.net.mail.command.request.BaseRequest;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to JSON and the server's mail JSON to beans. The JSON keys are the bean property names:
 * a mail {mailId, folderId, from, to[], cc[], bcc[], subject, sendTime, read, attachSize, preview,
 * priority, isImportantFrom, labels[], hyperText, hyperTextCharset, plainText, plainTextCharset,
 * replyTo, attachs[], compressItems[]}; an attachment {id, mailId, fileName, fileSize, contentType,
 * cid, compressItemNum, isIcon}; an archive item {id, attachId, fileName, fileSize}; a label
 * {labelId, labelName, labelColor, orderValue}.
 */
public class JsonUtil {

	/**
	 * The request as one line of JSON, one key per public getter; withInherited false takes only
	 * the getters of the request's own class. Null values are left out, byte[] goes as hex.
	 */
	public static String toJson(BaseRequest request, boolean withInherited) {
		return toJsonObject(request, withInherited).toString();
	}

	private static JSONObject toJsonObject(Object request, boolean withInherited) {
		JSONObject json = new JSONObject();
		for (Method method : withInherited ? request.getClass().getMethods() : request.getClass().getDeclaredMethods()) {
			String name = method.getName();
			if (!name.startsWith("get") || name.equals("getClass") || method.getParameterTypes().length > 0
					|| !Modifier.isPublic(method.getModifiers()) || Modifier.isStatic(method.getModifiers())) {
				continue;
			}
			try {
				json.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), toJsonValue(method.invoke(request)));
			} catch (Exception e) {
				throw new IllegalArgumentException(name, e);
			}
		}
		return json;
	}

	private static Object toJsonValue(Object value) {
		if (value instanceof byte[]) {
			return HexUtil.byte2hex((byte[]) value);
		}
		if (value instanceof List) {
			JSONArray array = new JSONArray();
			for (Object item : (List) value) {
				array.put(item instanceof BaseRequest ? toJsonObject(item, true) : item);
			}
			return array;
		}
		return value;
	}

	/** A mail head (list and search rows); null when it has no mailId. */
	public static C35Message parseMessageHead(JSONObject json) throws JSONException {
		if (json.optString("mailId").length() == 0) {
			return null;
		}
		C35Message message = new C35Message();
		message.setMailId(json.getString("mailId"));
		message.setFolderId(json.optString("folderId"));
		message.setFrom(json.optString("from"));
		message.setTo(parseStrings(json.optJSONArray("to")));
		message.setCc(parseStrings(json.optJSONArray("cc")));
		message.setBcc(parseStrings(json.optJSONArray("bcc")));
		message.setSubject(json.optString("subject"));
		message.setSendTime(json.optString("sendTime"));
		message.setRead(json.optInt("read"));
		message.setAttachSize(json.optInt("attachSize"));
		message.setPreview(json.optString("preview"));
		message.setPriority(json.optInt("priority"));
		message.setIsImportantFrom(json.optString("isImportantFrom"));
		JSONArray labels = json.optJSONArray("labels");
		for (int i = 0; labels != null && i < labels.length(); i++) {
			JSONObject label = labels.getJSONObject(i);
			message.getLabels().add(new Label(label.getString("labelId"), label.optString("labelName"),
					label.optString("labelColor"), label.optLong("orderValue")));
		}
		return message;
	}

	/** Mail summaries have the form of heads. */
	public static C35Message parseMessageInfo(JSONObject json) throws JSONException {
		return parseMessageHead(json);
	}

	/** One full mail: the head, the bodies, the attachments and the items of its archives. */
	public static C35Message parseMessage(JSONObject json) throws JSONException {
		C35Message message = parseMessageHead(json);
		if (message == null) {
			return null;
		}
		message.setHyperText(json.optString("hyperText"));
		message.setHyperTextCharset(json.optString("hyperTextCharset"));
		message.setPlainText(json.optString("plainText"));
		message.setPlainTextCharset(json.optString("plainTextCharset"));
		message.setReplyTo(json.optString("replyTo"));
		JSONArray attachs = json.optJSONArray("attachs");
		for (int i = 0; attachs != null && i < attachs.length(); i++) {
			JSONObject item = attachs.getJSONObject(i);
			C35Attachment attachment = new C35Attachment();
			attachment.setId(item.getString("id"));
			attachment.setMailId(item.optString("mailId", message.getMailId()));
			attachment.setFileName(item.optString("fileName"));
			attachment.setFileSize(item.optLong("fileSize"));
			attachment.setContentType(item.optString("contentType"));
			// No cid: a normal attachment (null, as the compose and relay code expect)
			attachment.setCid(item.optString("cid").length() > 0 ? item.getString("cid") : null);
			attachment.setCompressItemNum(item.optInt("compressItemNum"));
			attachment.setIsIcon(item.optInt("isIcon"));
			message.getAttachs().add(attachment);
		}
		JSONArray compressItems = json.optJSONArray("compressItems");
		for (int i = 0; compressItems != null && i < compressItems.length(); i++) {
			JSONObject item = compressItems.getJSONObject(i);
			C35CompressItem compressItem = new C35CompressItem();
			compressItem.setId(item.getInt("id"));
			compressItem.setAttachId(item.getString("attachId"));
			compressItem.setFileName(item.getString("fileName"));
			compressItem.setFileSize(item.optLong("fileSize"));
			message.getCompressItems().add(compressItem);
		}
		return message;
	}

	private static List<String> parseStrings(JSONArray array) throws JSONException {
		List<String> strings = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++) {
			strings.add(array.getString(i));
		}
		return strings;
	}
}
