/*
 * Runnable posted when a message load starts. It shows the bundled loading page in the message
 * view and turns on the indeterminate progress indicator.
 */
package com.cynefen.net.mail.activity;

final class ShowLoadingTask implements Runnable {

	final MessageViewListener listener;

	ShowLoadingTask(MessageViewListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.messageView.loadUrl("file:///android_asset/loading.html");
		this.listener.messageView.setProgressBarIndeterminateVisibility(true);
	}
}
