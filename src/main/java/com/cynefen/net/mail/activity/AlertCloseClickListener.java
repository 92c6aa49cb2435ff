/*
 * Click handler that closes the owning C35AlertActivity by calling finish() whenever the attached
 * view is clicked.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

/**
 * 提示框关闭按钮点击事件
 */
final class AlertCloseClickListener implements android.view.View.OnClickListener {
	final C35AlertActivity activity;

	AlertCloseClickListener(C35AlertActivity c35AlertActivity) {
		this.activity = c35AlertActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
