package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

/**
 * The positive button ("save draft") of the dialog shown on back with unsaved changes.
 */
final class DiscardConfirmListener implements DialogInterface.OnClickListener {
	final MessageCompose compose;

	DiscardConfirmListener(MessageCompose compose) {
		this.compose = compose;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		compose.onSave();
	}
}
