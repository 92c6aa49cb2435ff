package com.cynefen.net.mail.activity;

import android.view.View;

final class ClearEmailClickListener2 implements android.view.View.OnClickListener {
	final AddAccountDialog dialog;

	ClearEmailClickListener2(AddAccountDialog addaccountdialog) {

		dialog = addaccountdialog;
	}

	@Override
	public final void onClick(View view) {

		// Emptying the field makes ClearEmailWatcher hide this clear icon.
		dialog.emailEdit.setText("");
	}
}
