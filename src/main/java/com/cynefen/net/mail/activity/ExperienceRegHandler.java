/*
 * Decodes, on the thread it was created on, the codes posted by ExperienceRegTryAccountTask, which
 * turns server results 0 to 5 into 1365 to 1369 and 1376. Each known code first dismisses the
 * activity's progress dialog. Then 1365 runs doValidate, 1366 to 1368 all show the same-account
 * toast, 1369 the server-failure toast and 1376 the connection-error toast. Unknown codes do
 * nothing and leave the dialog showing.
 */
package com.cynefen.net.mail.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.MailToast;

final class ExperienceRegHandler extends Handler {
	
	@SuppressWarnings("unused")
	private ExperienceRegHandler(ExperienceRegActivity experienceRegActivity)
	{
		activity = experienceRegActivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch(message.what)
		{
		case 1365: 
			activity.mpDialog.dismiss();
			activity.doValidate();
			break;
		case 1366: 
			activity.mpDialog.dismiss();
			MailToast.makeText(activity, R.string.experience_sameaccount, Toast.LENGTH_LONG).show();
			break;
		case 1367: 
			activity.mpDialog.dismiss();
			MailToast.makeText(activity, R.string.experience_sameaccount, Toast.LENGTH_LONG).show();
			break;
		case 1368: 
			activity.mpDialog.dismiss();
			MailToast.makeText(activity, R.string.experience_sameaccount, Toast.LENGTH_LONG).show();
			break;
		case 1369: 
			activity.mpDialog.dismiss();
			MailToast.makeText(activity, R.string.login_server_failed, Toast.LENGTH_LONG).show();
			break;
		case 1376: 
			activity.mpDialog.dismiss();
			MailToast.makeText(activity, R.string.connect_error, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	final ExperienceRegActivity activity;

	/**
	 * This package-visible constructor only delegates to the private one.
	 */
	ExperienceRegHandler(ExperienceRegActivity experienceRegActivity, byte accessMarker)
	{
		this(experienceRegActivity);
	}
}
