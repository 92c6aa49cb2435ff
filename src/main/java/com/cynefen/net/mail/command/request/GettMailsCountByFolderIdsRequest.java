/*
 * Carries a list of folder ids, kept by reference exactly as the caller passed it.
 */
package com.cynefen.net.mail.command.request;

import java.util.List;

public class GettMailsCountByFolderIdsRequest extends BaseRequest {
	private List folderIds;

	public List getFolderIds() {
		return folderIds;
	}

	public void setFolderIds(List folderIds) {
		this.folderIds = folderIds;
	}
}
