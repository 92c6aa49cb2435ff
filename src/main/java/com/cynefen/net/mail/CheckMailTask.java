/*
 * Runnable that runs one check-mail pass for an account: it tells the controller checking started,
 * synchronizes the "inbox" folder, then tells it checking finished, in that fixed order on
 * whatever thread runs it.
 */
package com.cynefen.net.mail;

import android.content.Context;

import com.cynefen.net.mail.beans.Account;

final class CheckMailTask implements Runnable
{
	final MessagingController controller;

	private final Context context;

	private final Account account;

	CheckMailTask(final MessagingController controller,
			final Context context, final Account account)
	{
		this.controller = controller;
		this.context = context;
		this.account = account;
	};

	@Override
	public final void run()
	{
		Debug.v("MessagingController", "checkMail()");
		controller.synchronizedCheckMailStarted(context, account);
		controller.synchronizeMailBoxGeneric(account, "inbox", null,
				true);
		controller.synchronizedCheckMailFinished(context, account);
	}
}
