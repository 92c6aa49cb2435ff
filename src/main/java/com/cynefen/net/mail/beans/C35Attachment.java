/*
 * Holds one attachment's data as plain fields, each with a getter and setter, and adds a copy
 * operation. Because the class is Serializable, an attachment can be stored or passed whole.
 * Because it is Cloneable, clone can return a field-by-field copy. Every field is a primitive or a
 * String, so that shallow copy shares nothing a caller could change through the other object.
 */
package com.cynefen.net.mail.beans;

import java.io.Serializable;
/**
 * An attachment of a mail. cid empty or null: a normal attachment, else an inline resource.
 * downState 1: the file is at path.
 */
public class C35Attachment implements Serializable, Cloneable {

	/**
	 * Fixed serialization version; changing it makes attachments serialized earlier fail to load
	 * with this class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String mailId;
	private String fileName;
	/**
	 * A long, so sizes past the int limit of 2147483647 bytes still fit.
	 */
	private long fileSize;
	private String contentType;
	private String cid;
	private int downState;
	private int compressItemNum;
	private int isIcon;
	private String path;
	private String content_uri;
	private String sourceAttachmentId;
	private String sourceMessageUid;
	private boolean compress;
	private int sID;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMailId() {
		return mailId;
	}

	public void setMailId(String mailId) {
		this.mailId = mailId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public int getDownState() {
		return downState;
	}

	public void setDownState(int downState) {
		this.downState = downState;
	}

	public int getCompressItemNum() {
		return compressItemNum;
	}

	public void setCompressItemNum(int compressItemNum) {
		this.compressItemNum = compressItemNum;
	}

	public int getIsIcon() {
		return isIcon;
	}

	public void setIsIcon(int isIcon) {
		this.isIcon = isIcon;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getContent_uri() {
		return content_uri;
	}

	public void setContent_uri(String content_uri) {
		this.content_uri = content_uri;
	}

	public String getSourceAttachmentId() {
		return sourceAttachmentId;
	}

	public void setSourceAttachmentId(String sourceAttachmentId) {
		this.sourceAttachmentId = sourceAttachmentId;
	}

	public String getSourceMessageUid() {
		return sourceMessageUid;
	}

	public void setSourceMessageUid(String sourceMessageUid) {
		this.sourceMessageUid = sourceMessageUid;
	}

	public boolean isCompress() {
		return compress;
	}

	public void setCompress(boolean compress) {
		this.compress = compress;
	}

	public int getsID() {
		return sID;
	}

	public void setsID(int sID) {
		this.sID = sID;
	}

	@Override
	public C35Attachment clone() {
		try {
			return (C35Attachment) super.clone();
		} catch (CloneNotSupportedException e) {
			// Unreachable while the class implements Cloneable; wrapping the exception in an
			// AssertionError keeps the checked exception out of clone's signature.
			throw new AssertionError(e);
		}
	}

}
