/*
 * Forwards a click to FetchContacts.onOk. Beyond the activity reference it holds no state.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class FetchContactsOkListener implements android.view.View.OnClickListener{

	@Override
	public final void onClick(View view)
	{
		fetchContacts.onOk();
	}

	final FetchContacts fetchContacts;

	FetchContactsOkListener(FetchContacts contacts)
	{
		fetchContacts = contacts;
	}
}
