/*
 * Writes an empty string into the LoginActivity's mEmailAddressEdit, which also fires any text
 * watchers attached to that field.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

/**
 * Empties the address field on click.
 */
final class ClearEmailClickListener implements android.view.View.OnClickListener {
	final LoginActivity activity;

	ClearEmailClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public final void onClick(View view) {
		activity.mEmailAddressEdit.setText("");
	}
}
