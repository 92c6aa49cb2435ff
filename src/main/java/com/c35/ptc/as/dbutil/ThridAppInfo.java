/*
 * Plain holder for one subscription row, filled by DBOperateImpl.query and read back by its insert
 * and delete.
 */
package com.c35.ptc.as.dbutil;

/**
 * One third-party app subscribed to push: a row of the third-party-app database.
 */
public class ThridAppInfo {

	private String packageName;
	private String subscriber;
	private String subscriberPass;
	/**
	 * Stays -1 until set; objects built by query always get the stored column value instead.
	 */
	private int msgType = -1;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getSubscriber() {
		return subscriber;
	}

	public void setSubscriber(String subscriber) {
		this.subscriber = subscriber;
	}

	public String getSubscriberPass() {
		return subscriberPass;
	}

	public void setSubscriberPass(String subscriberPass) {
		this.subscriberPass = subscriberPass;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
}
