/*
 * Packs the folder, paging, sort, time-window and preview-size values for a mail list query into a
 * mutable bean. It mirrors GetMailIdsByFolderRequest but has a preview size in place of the filter
 * fields.
 */
package com.cynefen.net.mail.command.request;

public class GetMailInfoListRequest extends BaseRequest {

	private String folderId;

	private String user;

	private int limit;

	private int ascending;

	private int sortFieldNo;

	private String endTime;

	private String startTime;

	/**
	 * An int that stays 0 until setPreviewSize is called; nothing here bounds it.
	 */
	private int previewSize;

	public int getAscending() {
		return ascending;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getFolderId() {
		return folderId;
	}

	public int getLimit() {
		return limit;
	}

	public int getPreviewSize() {
		return previewSize;
	}

	public int getSortFieldNo() {
		return sortFieldNo;
	}

	public String getStartTime() {
		return startTime;
	}

	/**
	 * The user override stores into this class's own field and never calls the inherited accessor.
	 */
	@Override
	public String getUser() {
		return user;
	}

	public void setAscending(int ascending) {
		this.ascending = ascending;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setPreviewSize(int previewSize) {
		this.previewSize = previewSize;
	}

	public void setSortFieldNo(int sortFieldNo) {
		this.sortFieldNo = sortFieldNo;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	@Override
	public void setUser(String user) {
		this.user = user;
	}

}
