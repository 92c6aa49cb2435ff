/*
 * Mutable data holder for a single message acknowledgement. The constructor fills every field and
 * each setter replaces one, with no checks on the values.
 */
package com.c35.ptc.as.util;

/**
 * 第三方应用消息确认接口
 */
public class AckBean {

	private String msgId; // 消息ID
	private String subscriber; // 订阅者
	private int appType;  // 应用类别
	private String receiveTime;  // 消息接收时间
	private String ackCode; // 确认返回码


	/**
	 * No value is validated, so null strings are stored as given and returned as null by the
	 * getters.
	 */
	public AckBean(String msgId, String subscriber, int appType,
			String receiveTime, String ackCode) {
		super();
		this.msgId = msgId;
		this.subscriber = subscriber;
		this.appType = appType;
		this.receiveTime = receiveTime;
		this.ackCode = ackCode;
	}

	public String getAckCode() {
		return ackCode;
	}

	public int getAppType() {
		return appType;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public String getSubscriber() {
		return subscriber;
	}

	public void setAckCode(String ackCode) {
		this.ackCode = ackCode;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public void setSubscriber(String subscriber) {
		this.subscriber = subscriber;
	}

}
