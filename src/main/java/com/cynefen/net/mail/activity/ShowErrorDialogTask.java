package com.cynefen.net.mail.activity;

import android.app.AlertDialog;

/**
 * Shows the error dialog on the UI thread. Its only button dismisses it.
 */
final class ShowErrorDialogTask implements Runnable {

	final MessageViewListener messageListener;

	ShowErrorDialogTask(MessageViewListener listener) {
		this.messageListener = listener;
	}

	@Override
	public final void run() {
		(new AlertDialog.Builder(this.messageListener.messageView))
			.setTitle(2131427735)
			.setMessage(2131427736)
			.setNegativeButton(2131427396, new ErrorDialogClickListener(this))
			.show();
	}
}
