package com.cynefen.net.mail.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class ClearEmailWatcher implements TextWatcher {
	final AddAccountDialog dialog;

	ClearEmailWatcher(AddAccountDialog addaccountdialog) {

		dialog = addaccountdialog;
	}

	@Override
	public final void afterTextChanged(Editable editable) {

		// Reads the field rather than the editable argument; 8 is View.GONE for an empty field, 0
		// is View.VISIBLE otherwise.
		if (TextUtils.isEmpty(dialog.emailEdit.getText()))
			dialog.clearEmailButton.setVisibility(8);
		else
			dialog.clearEmailButton.setVisibility(0);
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}
}
