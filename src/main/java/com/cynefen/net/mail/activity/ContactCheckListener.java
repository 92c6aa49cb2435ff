/*
 * Copies a contact row checkbox's state back to its ContactEntry, so the choice survives row
 * recycling and getView can restore it on the next bind.
 */
package com.cynefen.net.mail.activity;

import android.view.View;
import android.widget.CheckBox;

import com.cynefen.net.mail.Debug;

final class ContactCheckListener implements android.view.View.OnClickListener {

	final ContactsAdapter adapter;

	ContactCheckListener(ContactsAdapter contactsAdapter) {
		adapter = contactsAdapter;
	}

	public final void onClick(View view) {
		try {
			// The checkbox id is the list position set in ContactsAdapter.getView; a wrong cast or
			// a null entry ends up logged in the catch block.
			CheckBox checkBox = (CheckBox) view;
			((ContactEntry) adapter.getItem(checkBox.getId())).checked = checkBox
					.isChecked();
		} catch (Exception exception) {
			Debug.e("FetchContacts", exception.getMessage());
		}
	}
}
