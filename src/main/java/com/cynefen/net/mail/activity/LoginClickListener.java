/*
 * Handles the login button. It hides the keyboard, then checks in a fixed order and stops at the
 * first failure: empty fields and a malformed address each show a toast, and a missing network
 * opens the no-connection screen. Only after all three pass does it store the password and start
 * validation.
 */
package com.cynefen.net.mail.activity;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.MailToast;
import com.cynefen.net.mail.util.Regex;

final class LoginClickListener implements android.view.View.OnClickListener {
	final LoginActivity activity;

	LoginClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	/**
	 * Both fields filled and a well-formed address, then a network: the form's values are validated.
	 * As in onCreate, a missing SD card only shows a dialog.
	 */
	@Override
	public final void onClick(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before any check, so it also goes away when a check fails.
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		if (TextUtils.isEmpty(activity.mEmailAddressEdit.getText())
				|| TextUtils.isEmpty(activity.mEmailPasswordEdit.getText())) {
			MailToast.makeText(activity, R.string.login_user_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// This runs only after the emptiness test, so an empty address gets the empty-field
		// message, not the format one.
		if (!Regex.EMAIL_ADDRESS_PATTERN.matcher(activity.mEmailAddressEdit.getText()).matches()) {
			MailToast.makeText(activity, R.string.login_user_error, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!ShowNoConnectionActivity.isConnectInternet(activity)) {
			ShowNoConnectionActivity.setAlive(false);
			Debug.e("LoginActivity", "No available network =====================================");
			GlobalVariable.setAlert(false);
			// The no-connection screen starts from the application context, after both flags are
			// cleared.
			ShowNoConnectionActivity.actionShowNoConnectionActivity(activity.getApplicationContext());
			return;
		}
		if (!(Environment.MEDIA_MOUNTED).equals(Environment.getExternalStorageState())) {
			activity.showNoSDCardDialog().show();
		}
		activity.validateFields();
		// The password reaches the static field after validateFields and before doValidate is
		// called.
		LoginActivity.password = activity.mEmailPasswordEdit.getText().toString();
		activity.doValidate();
	}
}
