/*
 * Reports a failed login; its type is always 902, together with the given message.
 */
package com.cynefen.net.mail.exception;

public class AuthenticationFailedException extends MessagingException {

	private static final long serialVersionUID = 1L;

	public AuthenticationFailedException(String message) {
		super(902, message);
	}
}
