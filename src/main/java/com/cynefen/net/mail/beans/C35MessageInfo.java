package com.cynefen.net.mail.beans;

/**
 * Holds a mail id and a send time, both kept exactly as the strings that were set, with no
 * parsing.
 */
public class C35MessageInfo {

	private String mailId;
	
	private String sendTime;

	/**
	 * @return the mailId
	 */
	public String getMailId() {
		return mailId;
	}

	/**
	 * @return the sendTime
	 */
	public String getSendTime() {
		return sendTime;
	}

	/**
	 * @param mailId the mailId to set
	 */
	public void setMailId(String mailId) {
		this.mailId = mailId;
	}

	/**
	 * @param sendTime the sendTime to set
	 */
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	
	
}
