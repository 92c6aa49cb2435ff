/*
 * Holds a folder's id, name and mail counts as plain serializable fields; GetFolderListResponse
 * fills one folder per entry of the server's folder list.
 */
package com.cynefen.net.mail.beans;

import java.io.Serializable;
/**
 * A server folder with its mail counts.
 */
public class C35Folder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String folderId;
	private String folderName;
	/**
	 * Filled through optInt, so a count the server leaves out arrives as 0 rather than as an
	 * error.
	 */
	private int totalCount;
	private int unreadCount;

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

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}


}
