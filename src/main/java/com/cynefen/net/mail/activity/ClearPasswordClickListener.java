/*
 * Click handler that empties LoginActivity's password field.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class ClearPasswordClickListener implements android.view.View.OnClickListener {
	final LoginActivity activity;

	ClearPasswordClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public final void onClick(View view) {
		// Only the text is cleared; no other login state is touched.
		activity.mEmailPasswordEdit.setText("");
	}
}
