/*
 * Keeps the password field's clear icon in step with its content; only afterTextChanged acts, and
 * the other two callbacks do nothing.
 */
package com.cynefen.net.mail.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class PasswordTextWatcher implements TextWatcher {
	final LoginActivity activity;

	PasswordTextWatcher(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	/**
	 * The clear icon shows only while the password field has text.
	 */
	@Override
	public final void afterTextChanged(Editable editable) {
		// The field is read directly rather than through the Editable passed in, and GONE leaves
		// no empty gap while the icon is hidden.
		if (TextUtils.isEmpty(activity.mEmailPasswordEdit.getText()))
			activity.imgEmptyPwd.setVisibility(View.GONE);
		else
			activity.imgEmptyPwd.setVisibility(View.VISIBLE);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
