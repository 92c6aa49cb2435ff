/*
 * Runnable posted when a message load finishes; it turns off the message view's indeterminate
 * progress indicator.
 */
package com.cynefen.net.mail.activity;

final class HideProgressTask implements Runnable {

	final MessageViewListener listener;

	HideProgressTask(MessageViewListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.messageView.setProgressBarIndeterminateVisibility(false);
	}
}
