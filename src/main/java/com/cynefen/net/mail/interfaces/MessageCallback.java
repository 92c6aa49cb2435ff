/*
 * Reports whether the work on one message, named by its uid, failed or finished.
 */
package com.cynefen.net.mail.interfaces;

public interface MessageCallback {

	void messageFailed(String uid);

	void messageFinished(String uid);
}
