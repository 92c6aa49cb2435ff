package com.cynefen.net.mail.activity;

import android.view.View;

/**
 * Checks and dedupes the To field when it loses focus.
 */
final class ToFocusChangeListener implements View.OnFocusChangeListener {
	final MessageCompose compose;

	ToFocusChangeListener(MessageCompose compose) {
		this.compose = compose;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		compose.onFocusChangeMultiplexing(view, hasFocus, compose.mToView);
	}
}
