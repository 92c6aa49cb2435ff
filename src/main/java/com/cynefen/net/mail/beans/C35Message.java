/*
 * Holds every field of one mail as plain serializable state, each with a getter and setter, and
 * orders mails for sorting. The list fields start as empty ArrayLists, so a fresh message can be
 * iterated or filled without null checks. Their setters store the caller's list itself, not a
 * copy, and accept null. compressItems has no setter, so its contents change only through the list
 * getCompressItems returns. compareTo orders by the sendTime text and then by the mailId text, so
 * sorting a list puts earlier sends first.
 */
package com.cynefen.net.mail.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
/**
 * One mail: the head (list and search), the bodies and attachments (full mail), and local state.
 * reMailId is "" for a new mail; read and attachSize are never null.
 */
public class C35Message implements Serializable, Comparable<C35Message> {

	/**
	 * Fixed serialization version; changing it makes stored messages unreadable by this class.
	 */
	private static final long serialVersionUID = 1L;

	private String mailId;
	private String folderId;
	private String folderName;
	private String from;
	private String senderEmail;
	/**
	 * Starts empty. getTo returns this same list, so adding to the result changes the message.
	 */
	private List<String> to = new ArrayList<String>();
	private List<String> cc = new ArrayList<String>();
	private List<String> bcc = new ArrayList<String>();
	private String subject;
	private String sendTime;
	/**
	 * Boxed, but setRead takes an int, so no setter call can store null and unboxing getRead's
	 * result never throws.
	 */
	private Integer read = 0;
	private Integer attachSize = 0;
	private String preview;
	private int priority;
	private String isImportantFrom;
	private List<Label> labels = new ArrayList<Label>();
	private String hyperText;
	private String plainText;
	private String hyperTextCharset;
	private String plainTextCharset;
	/**
	 * Holds the attachment objects themselves, so a caller that edits one edits the attachment
	 * this message lists.
	 */
	private List<C35Attachment> attachs = new ArrayList<C35Attachment>();
	private List<C35CompressItem> compressItems = new ArrayList<C35CompressItem>();
	private String replyTo;
	private int acknowledgme;
	private String signId;
	private String sourceSystem;
	private int sourceProcessState;
	private String sourceSystemData;
	private String calendarLocation;
	private String calendarStartTime;
	private String calendarEndTime;
	private String calendarRemindTime;
	private String reMailId = "";
	private int sendType;
	private int downFalg;

	public String getMailId() {
		return mailId;
	}

	public void setMailId(String mailId) {
		this.mailId = mailId;
	}

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getSenderEmail() {
		return senderEmail;
	}

	public void setSenderEmail(String senderEmail) {
		this.senderEmail = senderEmail;
	}

	public List<String> getTo() {
		return to;
	}

	/**
	 * Stores the reference as given. Later changes to the caller's list show here, and passing
	 * null replaces the empty default with null.
	 */
	public void setTo(List<String> to) {
		this.to = to;
	}

	public List<String> getCc() {
		return cc;
	}

	public void setCc(List<String> cc) {
		this.cc = cc;
	}

	public List<String> getBcc() {
		return bcc;
	}

	public void setBcc(List<String> bcc) {
		this.bcc = bcc;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public Integer getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public Integer getAttachSize() {
		return attachSize;
	}

	public void setAttachSize(int attachSize) {
		this.attachSize = attachSize;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getIsImportantFrom() {
		return isImportantFrom;
	}

	public void setIsImportantFrom(String isImportantFrom) {
		this.isImportantFrom = isImportantFrom;
	}

	public List<Label> getLabels() {
		return labels;
	}

	public void setLabels(List<Label> labels) {
		this.labels = labels;
	}

	public String getHyperText() {
		return hyperText;
	}

	public void setHyperText(String hyperText) {
		this.hyperText = hyperText;
	}

	public String getPlainText() {
		return plainText;
	}

	public void setPlainText(String plainText) {
		this.plainText = plainText;
	}

	public String getHyperTextCharset() {
		return hyperTextCharset;
	}

	public void setHyperTextCharset(String hyperTextCharset) {
		this.hyperTextCharset = hyperTextCharset;
	}

	public String getPlainTextCharset() {
		return plainTextCharset;
	}

	public void setPlainTextCharset(String plainTextCharset) {
		this.plainTextCharset = plainTextCharset;
	}

	public List<C35Attachment> getAttachs() {
		return attachs;
	}

	/**
	 * Replaces the list object, so attachments added to the old list are not carried over.
	 */
	public void setAttachs(List<C35Attachment> attachs) {
		this.attachs = attachs;
	}

	/**
	 * Returns the live list, which is the only way to add archive entries to this message.
	 */
	public List<C35CompressItem> getCompressItems() {
		return compressItems;
	}

	public String getReplyTo() {
		return replyTo;
	}

	public void setReplyTo(String replyTo) {
		this.replyTo = replyTo;
	}

	public int getAcknowledgme() {
		return acknowledgme;
	}

	public void setAcknowledgme(int acknowledgme) {
		this.acknowledgme = acknowledgme;
	}

	public String getSignId() {
		return signId;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}

	public String getSourceSystem() {
		return sourceSystem;
	}

	public void setSourceSystem(String sourceSystem) {
		this.sourceSystem = sourceSystem;
	}

	public int getSourceProcessState() {
		return sourceProcessState;
	}

	public void setSourceProcessState(int sourceProcessState) {
		this.sourceProcessState = sourceProcessState;
	}

	public String getSourceSystemData() {
		return sourceSystemData;
	}

	public void setSourceSystemData(String sourceSystemData) {
		this.sourceSystemData = sourceSystemData;
	}

	public String getCalendarLocation() {
		return calendarLocation;
	}

	public void setCalendarLocation(String calendarLocation) {
		this.calendarLocation = calendarLocation;
	}

	public String getCalendarStartTime() {
		return calendarStartTime;
	}

	public void setCalendarStartTime(String calendarStartTime) {
		this.calendarStartTime = calendarStartTime;
	}

	public String getCalendarEndTime() {
		return calendarEndTime;
	}

	public void setCalendarEndTime(String calendarEndTime) {
		this.calendarEndTime = calendarEndTime;
	}

	public String getCalendarRemindTime() {
		return calendarRemindTime;
	}

	public void setCalendarRemindTime(String calendarRemindTime) {
		this.calendarRemindTime = calendarRemindTime;
	}

	public String getReMailId() {
		return reMailId;
	}

	public void setReMailId(String reMailId) {
		this.reMailId = reMailId;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public int getDownFalg() {
		return downFalg;
	}

	public void setDownFalg(int downFalg) {
		this.downFalg = downFalg;
	}

	/** Older mails first: by send time ("yyyy-MM-dd HH:mm:ss"), then by mail id. */
	@Override
	public int compareTo(C35Message another) {
		// String.valueOf turns a null sendTime into the text "null", so this comparison never
		// throws on it. In the zero-padded "yyyy-MM-dd HH:mm:ss" form, text order is time order:
		// on the same day "09:30:00" sorts before "10:05:00" because the first hour digit '0' is
		// less than '1'.
		int c = String.valueOf(sendTime).compareTo(String.valueOf(another.sendTime));
		// Equal send times fall back to mailId, so two mails sent in the same second keep a fixed
		// order. Ids compare as text, so "10" sorts before "9".
		return c != 0 ? c : String.valueOf(mailId).compareTo(String.valueOf(another.mailId));
	}

}
