package com.cynefen.net.mail.command.request;

/**
 * Base of every command's request: the fields of a request are the keys of the JSON it is sent as
 * (JsonUtil.toJson). user is the account's email.
 */
public class BaseRequest {

	private String user;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
