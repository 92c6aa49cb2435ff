package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

/**
 * The negative button ("discard") of the dialog shown on back with unsaved changes.
 */
final class DiscardCancelListener implements DialogInterface.OnClickListener {
	final MessageCompose compose;

	DiscardCancelListener(MessageCompose compose) {
		this.compose = compose;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		compose.onDiscard();
	}
}
