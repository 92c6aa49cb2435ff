/*
 * Toggles the checked flag of the tapped contact and redraws the list.
 */
package com.cynefen.net.mail.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class FetchContactsItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		Log.e("xxxx", "click");
		// The bounds check uses mContacts while the entry is read from contactAdapter, so both
		// must hold the same rows in the same order.
		if(fetchContacts.mContacts != null && fetchContacts.mContacts.size() > position){
			if(((ContactEntry)fetchContacts.contactAdapter.getItem(position)).checked){
				((ContactEntry)fetchContacts.contactAdapter.getItem(position)).checked = false;
				Log.e("xxxx", "false");
			}else{
				((ContactEntry)fetchContacts.contactAdapter.getItem(position)).checked = true;
				Log.e("xxxx", "true");
			}
			// The entry's flag is changed in place, so the adapter must be told in order to redraw
			// the check mark.
			fetchContacts.contactAdapter.notifyDataSetChanged();
		}
	}

	final FetchContacts fetchContacts;

	FetchContactsItemClickListener(FetchContacts activity)
	{
		fetchContacts = activity;
	}
}
