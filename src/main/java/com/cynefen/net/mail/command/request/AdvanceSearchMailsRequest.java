/*
 * Carries the parameters of a server mail search; as with every BaseRequest, its field names
 * become the keys of the JSON it is sent as. It has only fields, each with a getter and setter, so
 * unset ints stay 0 and unset Strings stay null.
 */
package com.cynefen.net.mail.command.request;

/**
 * Server search: searchKey at the position searchKeyPosi, filtered by from, to and folderId; pageNo
 * counts from 1.
 */
public class AdvanceSearchMailsRequest extends BaseRequest {

	private String searchKey;

	private int searchKeyPosi;

	private int sortFieldNo;

	/**
	 * An int rather than a boolean; whatever number the caller sets is kept unchanged.
	 */
	private int ascending;

	/**
	 * Stays 0 unless set, which is below the first page, 1.
	 */
	private int pageNo;

	/**
	 * Also stays 0 if the caller never sets it.
	 */
	private int pageSize;

	private String from;

	private int importantFlag;

	private int fetchBodyType;

	private String to;

	private String folderId;

	public int getAscending() {
		return ascending;
	}

	public int getFetchBodyType() {
		return fetchBodyType;
	}

	public String getFolderId() {
		return folderId;
	}

	public String getFrom() {
		return from;
	}

	public int getImportantFlag() {
		return importantFlag;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public int getSearchKeyPosi() {
		return searchKeyPosi;
	}

	public int getSortFieldNo() {
		return sortFieldNo;
	}

	public String getTo() {
		return to;
	}

	public void setAscending(int ascending) {
		this.ascending = ascending;
	}

	public void setFetchBodyType(int fetchBodyType) {
		this.fetchBodyType = fetchBodyType;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setImportantFlag(int importantFlag) {
		this.importantFlag = importantFlag;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public void setSearchKeyPosi(int searchKeyPosi) {
		this.searchKeyPosi = searchKeyPosi;
	}

	public void setSortFieldNo(int sortFieldNo) {
		this.sortFieldNo = sortFieldNo;
	}

	public void setTo(String to) {
		this.to = to;
	}
}
