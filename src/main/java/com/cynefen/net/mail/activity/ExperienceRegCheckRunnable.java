/*
 * Runs the account check for ExperienceRegActivity. The email first goes through
 * convert35CNToChinaChannel. If that address counts as external mail, or checkPush returns false,
 * or checkPush throws, the handler gets message 4945 and externalAccount runs. Only a true
 * checkPush result leads to checkProxyMailServer instead.
 */
package com.cynefen.net.mail.activity;

import android.os.Message;

import com.cynefen.net.mail.util.C35ServerUtil;
import com.cynefen.net.mail.util.MailUtil;

final class ExperienceRegCheckRunnable
	implements Runnable
{

	@Override
	public final void run()
	{
		String address = MailUtil.convert35CNToChinaChannel(activity.mStrEmail);
		if(MailUtil.ifexternalmail(activity.context, address)){
			Message message = new Message();
			message.what = 4945;
			activity.myMessageHandler.sendMessage(message);
			activity.externalAccount();
		}else{
			try
			{
				// The original mStrEmail, not the converted address, is what checkPush receives.
				if(C35ServerUtil.checkPush(activity.context, activity.account, activity.mStrEmail, false))
					activity.checkProxyMailServer();
				else{
					Message message = new Message();
					message.what = 4945;
					activity.myMessageHandler.sendMessage(message);
					activity.externalAccount();
				}
			}
			catch(Exception exception)
			{
				Message message = new Message();
				message.what = 4945;
				activity.myMessageHandler.sendMessage(message);
				activity.externalAccount();
			}
		}
	}

	final ExperienceRegActivity activity;

	ExperienceRegCheckRunnable(ExperienceRegActivity experienceRegActivity)
	{
		activity = experienceRegActivity;
	}
}
