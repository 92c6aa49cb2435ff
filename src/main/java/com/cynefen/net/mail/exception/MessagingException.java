package com.cynefen.net.mail.exception;

/**
 * Failure of a mail command. The type is the server's error code (902 login failed, 903 ticket
 * expired, ...) or a local one (35 bad store URI, 36 communication failed, 39 missing arguments).
 */
public class MessagingException extends Exception {

	private static final long serialVersionUID = 1L;

	private int exceptionType;

	public MessagingException(int type) {
		super(String.valueOf(type));
		exceptionType = type;
	}

	public MessagingException(int type, String message) {
		super(message);
		exceptionType = type;
	}

	/** Untyped: reported as 909, the code's "program error". */
	public MessagingException(String message) {
		this(909, message);
	}

	public int getExceptionType() {
		return exceptionType;
	}
}
