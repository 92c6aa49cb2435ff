/*
 * Caches a contact row's views in the row tag, so recycled rows skip findViewById.
 */
package com.cynefen.net.mail.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder {
	ImageView icon;
	TextView addressView;
	final ContactsAdapter adapter;
	TextView nameView;
	CheckBox checkBox;

	ContactViewHolder(ContactsAdapter contactsAdapter) {
		adapter = contactsAdapter;
	}
}
