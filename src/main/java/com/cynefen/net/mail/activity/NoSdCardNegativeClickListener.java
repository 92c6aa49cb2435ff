/*
 * Dialog button that only dismisses the dialog it belongs to; which button was pressed is not
 * checked.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class NoSdCardNegativeClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	NoSdCardNegativeClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
