/*
 * Carries the parameters for fetching one mail by its id; as for every BaseRequest, the field
 * names become the JSON keys.
 */
package com.cynefen.net.mail.command.request;

public class GetMailByIdRequest extends BaseRequest {

	private String mailId;

	private int returnParam;

	/**
	 * startByte and endByte are ints, so a byte range can't reach past 2147483647; both stay 0
	 * unless set.
	 */
	private int startByte;

	private int endByte;

	private int assemblePicture;

	public int getAssemblePicture() {
		return assemblePicture;
	}

	public int getEndByte() {
		return endByte;
	}

	public String getMailId() {
		return mailId;
	}

	public int getReturnParam() {
		return returnParam;
	}

	public int getStartByte() {
		return startByte;
	}

	public void setAssemblePicture(int assemblePicture) {
		this.assemblePicture = assemblePicture;
	}

	public void setEndByte(int endByte) {
		this.endByte = endByte;
	}

	public void setMailId(String mailId) {
		this.mailId = mailId;
	}

	public void setReturnParam(int returnParam) {
		this.returnParam = returnParam;
	}

	public void setStartByte(int startByte) {
		this.startByte = startByte;
	}
}
