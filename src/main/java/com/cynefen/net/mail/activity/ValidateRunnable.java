package com.cynefen.net.mail.activity;


import com.cynefen.net.mail.util.C35ServerUtil;
import com.cynefen.net.mail.util.MailUtil;

/**
 * The login's server checks, off the UI thread: a mailbox of the service with push goes on to the
 * store check; an outside address, or any other answer, to the account look-up (309 first).
 */
final class ValidateRunnable implements Runnable {
	final LoginActivity activity;

	ValidateRunnable(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public final void run() {
		String convertedEmail = MailUtil.convert35CNToChinaChannel(LoginActivity.email);
		if (MailUtil.ifexternalmail(activity.context, convertedEmail)) {
			activity.myMessageHandler.sendEmptyMessage(LoginActivity.SHOW_EXTRA_ACCOUNT_DIALOG);
			activity.externalAccount();
		} else {
			try {
				if (C35ServerUtil.checkPush(activity.context, activity.account, LoginActivity.email, false)) {
					activity.checkProxyMailServer();
				} else {
					activity.myMessageHandler.sendEmptyMessage(LoginActivity.SHOW_EXTRA_ACCOUNT_DIALOG);
					activity.externalAccount();
				}
			} catch (Exception exception) {
				activity.myMessageHandler.sendEmptyMessage(LoginActivity.SHOW_EXTRA_ACCOUNT_DIALOG);
				activity.externalAccount();
			}
		}
	}
}
