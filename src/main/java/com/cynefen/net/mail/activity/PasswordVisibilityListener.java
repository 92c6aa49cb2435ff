/*
 * Shows or masks the password field as the show-password box changes. Checked uses
 * HideReturnsTransformationMethod, so the text is readable, and unchecked restores
 * PasswordTransformationMethod masking.
 */
package com.cynefen.net.mail.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

final class PasswordVisibilityListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final AddAccountDialog dialog;

	PasswordVisibilityListener(AddAccountDialog addAccountDialog) {

		dialog = addAccountDialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			dialog.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			dialog.passwordEdit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
	}
}
