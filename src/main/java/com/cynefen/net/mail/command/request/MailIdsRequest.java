/*
 * Wraps a raw list of mail ids, stored and returned by reference without copying or checking.
 */
package com.cynefen.net.mail.command.request;

import java.util.List;

public class MailIdsRequest extends BaseRequest {

	private List mailIds;

	/**
	 * @return mailIds
	 */
	public List getMailIds() {
		return mailIds;
	}

	/**
	 * @param mailIds
	 *            要设置的 mailIds
	 */
	public void setMailIds(List mailIds) {
		this.mailIds = mailIds;
	}

}
