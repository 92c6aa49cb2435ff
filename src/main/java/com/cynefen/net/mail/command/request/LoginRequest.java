package com.cynefen.net.mail.command.request;

/**
 * user and pwd are sent DES-encrypted with the server's login key, in hex.
 */
public class LoginRequest extends BaseRequest {

	private String pwd;

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
