/*
 * Carries one OA reminder's fields, all set once by the constructor. Only the email address,
 * import level and preview have getters; sender name, affairs number and date are package-private
 * fields reachable only from this package.
 */
package com.cynefen.net.mail.beans;

/**
 * OA提醒的内容 (广播com.cynefen.net.toast, 类型35oa)
 */
public class OABean {
	String importLevel;
	String senderName;
	String affairsNumber;
	long date;
	String emailAddress;
	String preView;

	/**
	 * Five of the six parameters are Strings, so the compiler won't catch two swapped arguments.
	 * The last argument is stored in preView.
	 */
	public OABean(String importLevel, String senderName, String affairsNumber, long date, String emailAddress,
			String preview) {
		this.importLevel = importLevel;
		this.senderName = senderName;
		this.affairsNumber = affairsNumber;
		this.date = date;
		this.emailAddress = emailAddress;
		this.preView = preview;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public String getImportLevel() {
		return importLevel;
	}

	public String getPreView() {
		return preView;
	}
}
