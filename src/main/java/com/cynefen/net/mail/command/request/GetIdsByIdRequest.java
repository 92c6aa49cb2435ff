package com.cynefen.net.mail.command.request;

/**
 * Asks for the ids of a folder that are newer (type 1) or older (type 2) than id.
 */
public class GetIdsByIdRequest extends BaseRequest {

	private String folderId;

	private String id;

	private int type;

	private int limit;

	public String getFolderId() {
		return folderId;
	}

	public String getId() {
		return id;
	}

	public int getLimit() {
		return limit;
	}

	public int getType() {
		return type;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setType(int type) {
		this.type = type;
	}

	public enum GetIdsType {
		NEW, OLD
	}
}
