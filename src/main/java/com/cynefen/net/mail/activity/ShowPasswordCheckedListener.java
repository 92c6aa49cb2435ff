/*
 * Toggles password visibility by swapping the field's transformation method, so only the display
 * changes and the typed text stays the same.
 */
package com.cynefen.net.mail.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

final class ShowPasswordCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final LoginActivity activity;

	ShowPasswordCheckedListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	/**
	 * Checked shows the password as plain text; unchecked masks it again.
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both transformation methods come from getInstance as shared objects, so toggling creates
		// no new object.
		if (isChecked) {
			activity.mEmailPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			activity.mEmailPasswordEdit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
	}
}
