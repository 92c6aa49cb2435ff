/*
 * Holds a user name and password for an account lookup, and keeps the user in its own field
 * instead of the inherited one.
 */
package com.cynefen.net.mail.command.request;

public class GetAccountByMailRequest extends BaseRequest {

	private String password;

	private String user;

	public String getPassword() {
		return password;
	}

	@Override
	public String getUser() {
		return user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public void setUser(String user) {
		this.user = user;
	}
}
