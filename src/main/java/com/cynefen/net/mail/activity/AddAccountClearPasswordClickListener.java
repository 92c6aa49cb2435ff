/*
 * Clears the password field of the add-account dialog when its clear icon is tapped;
 * ClearPasswordWatcher then hides the icon because the field is empty again.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class AddAccountClearPasswordClickListener implements android.view.View.OnClickListener {
	final AddAccountDialog dialog;

	AddAccountClearPasswordClickListener(AddAccountDialog addAccountDialog) {

		dialog = addAccountDialog;
	}

	@Override
	public final void onClick(View view) {

		dialog.passwordEdit.setText("");
	}
}
