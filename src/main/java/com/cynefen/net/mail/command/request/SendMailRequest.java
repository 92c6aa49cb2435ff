/*
 * Carries everything needed to send one mail: sender and recipients, subject, HTML and plain
 * bodies with their charsets, calendar details and attachments. Like every BaseRequest it has only
 * fields and accessors, and the field names become the JSON keys. Unset int fields stay 0, and
 * unset Strings and lists stay null. to, cc, bcc and attachments are raw Lists, so the compiler
 * does not check what they contain.
 */
package com.cynefen.net.mail.command.request;

import java.util.List;

/**
 * A mail to send. attachments holds AttachmentRequests: uploaded files (by the path the upload
 * returned) and attachments relayed from another mail.
 */
public class SendMailRequest extends BaseRequest {

	/**
	 * An unset int field like this one stays 0; there is no separate not-set state.
	 */
	private int oversea;

	private int byOneSelf;

	private int saveSent;

	/**
	 * Null until set, unlike C35Message's reMailId, which starts as "". Copying that field over
	 * sends "" for a new mail, while never setting it leaves null.
	 */
	private String reMailId;

	private int sendType;

	private String draftMailId;

	private int priority;

	private String mailsessionId;

	private String timingSendTime;

	private String from;

	/**
	 * A raw List, so anything may be added, not only address Strings; the setter keeps the
	 * caller's list itself.
	 */
	private List to;

	private List cc;

	private List bcc;

	private String subject;

	private int ask;

	/**
	 * The HTML body and the plain body each carry their own charset field, matching the four body
	 * fields of C35Message.
	 */
	private String hyperText;

	private String hyperTextCharset;

	private String plainText;

	private String plainTextCharset;

	private String replyTo;

	private String signId;

	private String sourceSystem;

	private int sourceProcessState;

	private String sourceSystemData;

	/**
	 * These four calendar Strings mirror C35Message's calendar fields one for one, so they copy
	 * straight across.
	 */
	private String calendarLocation;

	private String calendarStartTime;

	private String calendarEndTime;

	private String calendarRemindTime;

	/**
	 * Held apart from calendarRemindTime; setting one leaves the other null.
	 */
	private String remindTime;

	/**
	 * A raw List that stays null until setAttachments is called, so readers must allow for null as
	 * well as for an empty list.
	 */
	private List attachments;

	public int getAsk() {
		return ask;
	}

	/**
	 * Returns the stored list itself, so changes made through it reach this request.
	 */
	public List getAttachments() {
		return attachments;
	}

	public List getBcc() {
		return bcc;
	}

	public int getByOneSelf() {
		return byOneSelf;
	}

	public String getCalendarEndTime() {
		return calendarEndTime;
	}

	public String getCalendarLocation() {
		return calendarLocation;
	}

	public String getCalendarRemindTime() {
		return calendarRemindTime;
	}

	public String getCalendarStartTime() {
		return calendarStartTime;
	}

	public List getCc() {
		return cc;
	}

	public String getDraftMailId() {
		return draftMailId;
	}

	public String getFrom() {
		return from;
	}

	public String getHyperText() {
		return hyperText;
	}

	public String getHyperTextCharset() {
		return hyperTextCharset;
	}

	public String getMailsessionId() {
		return mailsessionId;
	}

	public int getOversea() {
		return oversea;
	}

	public String getPlainText() {
		return plainText;
	}

	public String getPlainTextCharset() {
		return plainTextCharset;
	}

	public int getPriority() {
		return priority;
	}

	public String getReMailId() {
		return reMailId;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public String getReplyTo() {
		return replyTo;
	}

	public int getSaveSent() {
		return saveSent;
	}

	public int getSendType() {
		return sendType;
	}

	public String getSignId() {
		return signId;
	}

	public int getSourceProcessState() {
		return sourceProcessState;
	}

	public String getSourceSystem() {
		return sourceSystem;
	}

	public String getSourceSystemData() {
		return sourceSystemData;
	}

	public String getSubject() {
		return subject;
	}

	public String getTimingSendTime() {
		return timingSendTime;
	}

	public List getTo() {
		return to;
	}

	public void setAsk(int ask) {
		this.ask = ask;
	}

	/**
	 * Keeps the caller's reference, so adding to that list afterwards still changes what this
	 * request holds.
	 */
	public void setAttachments(List attachments) {
		this.attachments = attachments;
	}

	public void setBcc(List bcc) {
		this.bcc = bcc;
	}

	public void setByOneSelf(int byOneSelf) {
		this.byOneSelf = byOneSelf;
	}

	public void setCalendarEndTime(String calendarEndTime) {
		this.calendarEndTime = calendarEndTime;
	}

	public void setCalendarLocation(String calendarLocation) {
		this.calendarLocation = calendarLocation;
	}

	public void setCalendarRemindTime(String calendarRemindTime) {
		this.calendarRemindTime = calendarRemindTime;
	}

	public void setCalendarStartTime(String calendarStartTime) {
		this.calendarStartTime = calendarStartTime;
	}

	public void setCc(List cc) {
		this.cc = cc;
	}

	public void setDraftMailId(String draftMailId) {
		this.draftMailId = draftMailId;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setHyperText(String hyperText) {
		this.hyperText = hyperText;
	}

	public void setHyperTextCharset(String hyperTextCharset) {
		this.hyperTextCharset = hyperTextCharset;
	}

	public void setMailsessionId(String mailsessionId) {
		this.mailsessionId = mailsessionId;
	}

	public void setOversea(int oversea) {
		this.oversea = oversea;
	}

	public void setPlainText(String plainText) {
		this.plainText = plainText;
	}

	public void setPlainTextCharset(String plainTextCharset) {
		this.plainTextCharset = plainTextCharset;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setReMailId(String reMailId) {
		this.reMailId = reMailId;
	}

	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}

	public void setReplyTo(String replyTo) {
		this.replyTo = replyTo;
	}

	public void setSaveSent(int saveSent) {
		this.saveSent = saveSent;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}

	public void setSourceProcessState(int sourceProcessState) {
		this.sourceProcessState = sourceProcessState;
	}

	public void setSourceSystem(String sourceSystem) {
		this.sourceSystem = sourceSystem;
	}

	public void setSourceSystemData(String sourceSystemData) {
		this.sourceSystemData = sourceSystemData;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTimingSendTime(String timingSendTime) {
		this.timingSendTime = timingSendTime;
	}

	public void setTo(List to) {
		this.to = to;
	}
}
