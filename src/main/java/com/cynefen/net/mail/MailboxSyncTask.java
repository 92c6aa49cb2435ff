/*
 * Runnable that asks the controller to synchronize the queued messages of one named folder of an
 * account; a MessagingException is not thrown on but handed back to the controller as a failed
 * mailbox sync.
 */
package com.cynefen.net.mail;

import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.exception.MessagingException;

final class MailboxSyncTask implements Runnable
{
	final MessagingController controller;
	private final Account account;
	private final String folderName;
	MailboxSyncTask(final MessagingController controller,
			final Account account, final String folderName)
	{
		this.controller = controller;
		this.account = account;
		this.folderName = folderName;
	};

	@Override
	public final void run()
	{
		try
		{
			controller.synchronizeMessagesInqueue(account, folderName);
		}
		catch (final MessagingException e)
		{
			controller.synchronizedMailboxFailed(account, folderName, e);
		}
	}
};
