/*
 * Loads the contact data between show-dialog and dismiss-dialog messages on the activity's
 * handler. The list is refreshed after initData returns, so the progress dialog covers the whole
 * load.
 */
package com.cynefen.net.mail.activity;

final class FetchContactsInitRunnable implements Runnable {

	@Override
	public final void run()
	{
		fetchContacts.mHandler.sendShowDialog();
		fetchContacts.initData();
		fetchContacts.mHandler.sendNotifyDataChanged();
		fetchContacts.mHandler.sendDismissDialog();
	}

	final FetchContacts fetchContacts;

	FetchContactsInitRunnable(FetchContacts activity)
	{
		fetchContacts = activity;
	}
}
