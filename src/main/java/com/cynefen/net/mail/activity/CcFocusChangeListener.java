package com.cynefen.net.mail.activity;

import android.view.View;

/**
 * Checks and dedupes the Cc field when it loses focus; an empty Cc is allowed.
 */
final class CcFocusChangeListener implements View.OnFocusChangeListener {
	final MessageCompose compose;

	CcFocusChangeListener(MessageCompose compose) {
		this.compose = compose;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (compose.mCcView.length() > 0) {
			compose.onFocusChangeMultiplexing(view, hasFocus, compose.mCcView);
		}
	}
}
