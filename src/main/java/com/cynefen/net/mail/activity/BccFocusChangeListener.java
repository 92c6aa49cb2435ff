package com.cynefen.net.mail.activity;

import android.view.View;

/**
 * Checks and dedupes the Bcc field when it loses focus; an empty Bcc is allowed.
 */
final class BccFocusChangeListener implements View.OnFocusChangeListener {
	final MessageCompose compose;

	BccFocusChangeListener(MessageCompose compose) {
		this.compose = compose;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (compose.mBccView.length() > 0) {
			compose.onFocusChangeMultiplexing(view, hasFocus, compose.mBccView);
		}
	}
}
