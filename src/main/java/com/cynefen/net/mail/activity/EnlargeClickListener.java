/*
 * Click handler that forwards a click to ImageFullActivity.enlarge.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class EnlargeClickListener implements android.view.View.OnClickListener{

	final ImageFullActivity activity;

	EnlargeClickListener(ImageFullActivity imageFullActivity) {
		activity = imageFullActivity;
	}

	public final void onClick(View view) {
		activity.enlarge();
	}
}
