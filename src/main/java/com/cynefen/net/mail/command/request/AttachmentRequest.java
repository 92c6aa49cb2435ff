/*
 * Carries the parameters of one attachment request as a mutable bean on top of BaseRequest.
 * Callers fill it through the setters and read it back through the getters, with no checks or
 * derived values in between.
 */
package com.cynefen.net.mail.command.request;

public class AttachmentRequest extends BaseRequest {
	private String attachId;

	private String mailId;

	/**
	 * Plain int, so it reads as 0 until setType is called.
	 */
	private int type;

	private String url;

	private String path;

	private String cid;

	private String fileName;

	public String getAttachId() {
		return attachId;
	}

	public String getCid() {
		return cid;
	}

	public String getFileName() {
		return fileName;
	}

	public String getMailId() {
		return mailId;
	}

	public String getPath() {
		return path;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setAttachId(String attachId) {
		this.attachId = attachId;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setMailId(String mailId) {
		this.mailId = mailId;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
