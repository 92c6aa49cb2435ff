/*
 * Dialog button that opens the system's storage-settings screen from the login activity; the
 * dialog itself is not dismissed here.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system's storage settings.
 */
final class NoSdCardPositiveClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	NoSdCardPositiveClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS));
	}
}
