/*
 * Forwards a click to FetchContacts.onCancel. Beyond the activity reference it holds no state.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class FetchContactsCancelListener implements android.view.View.OnClickListener {

	@Override
	public final void onClick(View view)
	{
		fetchContacts.onCancel();
	}

	final FetchContacts fetchContacts;

	FetchContactsCancelListener(FetchContacts activity)
	{
		fetchContacts = activity;
	}
}
