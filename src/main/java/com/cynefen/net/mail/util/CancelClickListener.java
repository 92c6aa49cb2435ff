package com.cynefen.net.mail.util;

import android.content.DialogInterface;

/**
 * Cancel of the ad-video dialog: only closes it.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
