/*
 * Builds and shows a MailDialog that asks whether to view a video, with OpenVideoClickListener on
 * the OK button and CancelClickListener on Cancel.
 */
package com.cynefen.net.mail.util;

import android.content.Context;

import com.cynefen.net.mail.R;

public class AlertDlgUtils {
	
	static final String MAIL_DEMO_VIDEO = "http://www.mailhost.example/mail/pushmail.php"; 
	
	public static void showAdVideoAlertDlg(Context context)
	{
		MailDialog.Builder builder = new MailDialog.Builder(context);
		builder.setTitle(context.getString(R.string.notice));
		builder.setMessage(context.getString(R.string.ads_video_view_ask));
		// setPositiveButton returns the builder, so the negative button chains onto the same
		// instance.
		builder.setPositiveButton(context.getString(R.string.ok), new OpenVideoClickListener(context)).setNegativeButton(context.getString(R.string.cancel), new CancelClickListener());
		builder.create().show();
	}
}
