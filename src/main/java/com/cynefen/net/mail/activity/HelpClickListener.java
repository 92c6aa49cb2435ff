/*
 * Click handler that passes its login screen to the static LoginActivity.actionNavi; the clicked
 * view is not used.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

/**
 * Opens the app's guide.
 */
final class HelpClickListener implements android.view.View.OnClickListener {
	final LoginActivity activity;

	HelpClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public final void onClick(View view) {
		LoginActivity.actionNavi(activity);
	}
}
