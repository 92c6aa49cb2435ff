package com.cynefen.net.mail.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the draft as changed whenever a field of the compose screen is edited.
 */
final class ComposeTextWatcher implements TextWatcher {
	final MessageCompose compose;

	ComposeTextWatcher(MessageCompose compose) {
		this.compose = compose;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		MessageCompose.mDraftNeedsSaving = true;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
