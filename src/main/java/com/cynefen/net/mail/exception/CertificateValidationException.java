/*
 * Reports a certificate check failure; the message-only super constructor gives it type 909.
 */
package com.cynefen.net.mail.exception;

public class CertificateValidationException extends MessagingException {

	private static final long serialVersionUID = 1L;

	public CertificateValidationException(String message) {
		super(message);
	}
}
