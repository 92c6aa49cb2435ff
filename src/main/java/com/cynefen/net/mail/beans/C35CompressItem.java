/*
 * Holds one entry of an archive attachment as plain serializable fields, each with a getter and
 * setter and no other logic.
 */
package com.cynefen.net.mail.beans;

import java.io.Serializable;
/**
 * One entry of an archive attachment; fileName is "archiveName:innerName".
 */
public class C35CompressItem implements Serializable {

	/**
	 * Fixed serialization version, so entries stored earlier stay readable.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String attachId;
	private String fileName;
	/**
	 * A long, like C35Attachment's fileSize, so large entries fit.
	 */
	private long fileSize;
	private int downState;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAttachId() {
		return attachId;
	}

	public void setAttachId(String attachId) {
		this.attachId = attachId;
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

	public int getDownState() {
		return downState;
	}

	public void setDownState(int downState) {
		this.downState = downState;
	}


}
