/*
 * Registers a trial account on the server at serverUrl with the activity's email and password. It
 * reports the outcome as a handler code that ExperienceRegHandler decodes.
 */
package com.cynefen.net.mail.activity;

import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.util.C35ServerUtil;

final class ExperienceRegTryAccountTask
	implements Runnable
{

	@Override
	public final void run()
	{
		try
		{
			int result = C35ServerUtil.regTryAccount(serverUrl, activity.mStrEmail, activity.mStrPwd, "128000", "1");
			Debug.v("ExperienceRegActivity", "reg try account result int : " + result);
			// A result is posted only while the progress dialog still shows, so a dialog dismissed
			// in the meantime drops it. Results outside 0 to 5 post nothing.
			if(activity.mpDialog.isShowing()){
				switch(result){
				case 0:
					activity.handler.sendEmptyMessage(1365);
					break;
				case 1:
					activity.handler.sendEmptyMessage(1366);
					break;
				case 2:
					activity.handler.sendEmptyMessage(1367);
					break;
				case 3:
					activity.handler.sendEmptyMessage(1368);
					break;
				case 4:
					activity.handler.sendEmptyMessage(1369);
					break;
				case 5:
					activity.handler.sendEmptyMessage(1376);
					break;
				default:
					break;
				}
			}
		}
		catch(Exception exception)
		{
			Debug.e("ExperienceRegActivity", (new StringBuilder("ERROR:  ")).append(exception.toString()).toString());
			// On an exception, 1369 is posted without the dialog check, so the user sees the
			// server-failure toast.
			activity.handler.sendEmptyMessage(1369);
			return;
		}
	}

	final ExperienceRegActivity activity;
	private final String serverUrl;

	ExperienceRegTryAccountTask(ExperienceRegActivity experienceRegActivity, String url)
	{
		activity = experienceRegActivity;
		serverUrl = url;
	}
}
