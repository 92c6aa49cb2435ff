/*
 * Toggles LoginActivity's imgEmptyEmail after every edit, reading mEmailAddressEdit from the
 * activity rather than the Editable passed in; the before and during callbacks do nothing.
 */
package com.cynefen.net.mail.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class EmailTextWatcher implements TextWatcher {
	final LoginActivity activity;

	EmailTextWatcher(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	/**
	 * The clear icon shows only while the address field has text.
	 */
	@Override
	public final void afterTextChanged(Editable editable) {
		// GONE also frees the icon's space in the layout, unlike INVISIBLE.
		if (TextUtils.isEmpty(activity.mEmailAddressEdit.getText()))
			activity.imgEmptyEmail.setVisibility(View.GONE);
		else
			activity.imgEmptyEmail.setVisibility(View.VISIBLE);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
