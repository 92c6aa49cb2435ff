package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

/**
 * "Cancel" of the empty-subject dialog: back to editing, with the send button usable again.
 */
final class SendCancelListener implements DialogInterface.OnClickListener {
	final MessageCompose compose;

	SendCancelListener(MessageCompose compose) {
		this.compose = compose;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		compose.mSendButton.setEnabled(true);
	}
}
