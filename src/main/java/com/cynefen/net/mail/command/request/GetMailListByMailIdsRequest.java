package com.cynefen.net.mail.command.request;

import java.util.List;

//根据邮件id 列表 获取邮件列表

public class GetMailListByMailIdsRequest extends BaseRequest {

	List mailIds; // 邮件ID列表

	private int previewSize; // 预览邮件的大小

	/**
	 * @return mailIds
	 */

	public List getMailIds() {
		return mailIds;
	}

	/**
	 * @return previewSize
	 */
	public int getPreviewSize() {
		// Stays 0 until setPreviewSize is called.
		return previewSize;
	}

	/**
	 * @param mailIds
	 *            要设置的 mailIds
	 */
	public void setMailIds(List mailIds) {
		// Keeps the caller's list itself, not a copy, so later changes to it show through.
		this.mailIds = mailIds;
	}

	/**
	 * @param previewSize
	 *            要设置的 previewSize
	 */
	public void setPreviewSize(int previewSize) {
		this.previewSize = previewSize;
	}

}
