/*
 * Collects the folder, paging, sort, time-window and filter values for one query as a mutable
 * bean. Every setter just stores its argument, so callers must fill the fields before the request
 * is read.
 */
package com.cynefen.net.mail.command.request;

import java.util.List;

public class GetMailIdsByFolderRequest extends BaseRequest {

	private String folderId;

	private String user;

	private int limit;

	/**
	 * Kept as an int, not a boolean. Like the other int fields it stays 0 until set, so an unset
	 * request and an explicit 0 look the same.
	 */
	private int ascending;

	private int sortFieldNo;

	private String endTime;

	private int importantFlag;

	private int sourceProcessState;

	private String startTime;

	private int state;

	/**
	 * Raw list stored by reference, so later changes the caller makes to it show through here.
	 */
	private List sourceSystem;

	public int getAscending() {
		return ascending;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getFolderId() {
		return folderId;
	}

	public int getImportantFlag() {
		return importantFlag;
	}

	public int getLimit() {
		return limit;
	}

	public int getSortFieldNo() {
		return sortFieldNo;
	}

	public int getSourceProcessState() {
		return sourceProcessState;
	}

	public List getSourceSystem() {
		return sourceSystem;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getState() {
		return state;
	}

	/**
	 * Overrides the inherited accessors without calling them, so the user lives only in this
	 * class's field.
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

	public void setImportantFlag(int importantFlag) {
		this.importantFlag = importantFlag;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setSortFieldNo(int sortFieldNo) {
		this.sortFieldNo = sortFieldNo;
	}

	public void setSourceProcessState(int sourceProcessState) {
		this.sourceProcessState = sourceProcessState;
	}

	public void setSourceSystem(List sourceSystem) {
		this.sourceSystem = sourceSystem;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public void setUser(String user) {
		this.user = user;
	}
}
