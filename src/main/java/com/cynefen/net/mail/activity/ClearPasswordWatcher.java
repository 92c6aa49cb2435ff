/*
 * Keeps the password clear icon in step with the password field. The icon is GONE, taking no
 * layout space, while the field is empty, and VISIBLE otherwise. Only afterTextChanged acts, so
 * the icon updates after each edit. This includes the setText("") done by
 * AddAccountClearPasswordClickListener.
 */
package com.cynefen.net.mail.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class ClearPasswordWatcher implements TextWatcher {
	final AddAccountDialog dialog;

	ClearPasswordWatcher(AddAccountDialog addAccountDialog) {

		dialog = addAccountDialog;
	}

	@Override
	public final void afterTextChanged(Editable editable) {

		// Reads the field rather than the editable argument.
		if (TextUtils.isEmpty(dialog.passwordEdit.getText()))
			dialog.clearPasswordButton.setVisibility(View.GONE);
		else
			dialog.clearPasswordButton.setVisibility(View.VISIBLE);

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
