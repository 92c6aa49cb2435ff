package com.cynefen.net.mail.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK of the ad-video dialog: opens the demo video's address.
 */
final class OpenVideoClickListener implements DialogInterface.OnClickListener {
	private final Context context;

	OpenVideoClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AlertDlgUtils.MAIL_DEMO_VIDEO));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
