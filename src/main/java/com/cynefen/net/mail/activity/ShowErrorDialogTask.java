/*
 * Runnable the listener runs on the UI thread for exception type 313. It builds and shows an alert
 * with the deleted-message title and text and one OK button, whose listener does nothing extra.
 */
package com.cynefen.net.mail.activity;

import android.app.AlertDialog;

import com.cynefen.net.mail.R;

final class ShowErrorDialogTask implements Runnable {

	final MessageViewListener messageListener;

	ShowErrorDialogTask(MessageViewListener listener) {
		this.messageListener = listener;
	}

	@Override
	public final void run() {
		(new AlertDialog.Builder(this.messageListener.messageView))
			.setTitle(R.string.load_deleted_message_dialog_title)
			.setMessage(R.string.load_deleted_message_dialog_content)
			.setNegativeButton(R.string.okay_action, new ErrorDialogClickListener(this))
			.show();
	}
}
