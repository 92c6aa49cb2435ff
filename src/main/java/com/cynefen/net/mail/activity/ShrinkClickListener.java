/*
 * Click handler that forwards a click to ImageFullActivity.small.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class ShrinkClickListener implements android.view.View.OnClickListener {

	final ImageFullActivity activity;

	ShrinkClickListener(ImageFullActivity imageFullActivity) {
		activity = imageFullActivity;
	}

	public final void onClick(View view) {
		activity.small();
	}
}
