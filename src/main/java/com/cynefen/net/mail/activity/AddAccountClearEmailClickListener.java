/*
 * Clears the email field of the add-account dialog when its clear icon is tapped;
 * ClearEmailWatcher then hides the icon because the field is empty again.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class AddAccountClearEmailClickListener implements android.view.View.OnClickListener {
	final AddAccountDialog dialog;

	AddAccountClearEmailClickListener(AddAccountDialog addAccountDialog) {

		dialog = addAccountDialog;
	}

	@Override
	public final void onClick(View view) {

		dialog.emailEdit.setText("");
	}
}
