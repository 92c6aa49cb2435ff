/*
 * Feeds a list view with only the FetchContacts entries whose matched flag is set, mapping each
 * position to the n-th matched entry. Rows are recycled through a ContactViewHolder kept in the
 * row tag. Each row's views get the position as their id, so ContactCheckListener can find the
 * entry and store the checkbox state on it, and getView restores that state when the row is bound
 * again.
 */
package com.cynefen.net.mail.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.R;

import java.util.Iterator;

final class ContactsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Drawable defaultIcon;

	final FetchContacts contacts;

	public ContactsAdapter(FetchContacts fetchContacts, Context context) {
		contacts = fetchContacts;
		inflater = LayoutInflater.from(context);
		defaultIcon = context.getResources().getDrawable(
				 R.drawable.default_contact);
	}

	public final int getCount() {
		// The count comes from mMarchCount rather than from mContacts; if it is larger than the
		// number of matched entries, getItem returns null for the tail positions.
		return contacts.mMarchCount;
	}

	// Position counts only the matched contacts.
	public final Object getItem(int position) {
		// Linear walk on every call. With entries A (matched), B (not matched) and C (matched),
		// position 1 skips A to reach index 1 and returns C. A position past the last match, or an
		// exception, gives null.
		try {
			Iterator iterator = contacts.mContacts.iterator();
			int index = 0;
			while (iterator.hasNext()) {
				ContactEntry entry = (ContactEntry) iterator.next();
				if (entry.matched) {
					if (index != position) {
						index++;
						continue;
					}
					return entry;
				}
			}
		} catch (Exception exception) {
			Debug.e("FetchContacts", exception.getMessage());
		}
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ContactEntry entry;
		try {
			entry = (ContactEntry) getItem(position);
		} catch (Exception exception) {
			Debug.e("FetchContacts", exception.getMessage());
			entry = null;
		}
		View row;
		// A null entry (position past the matches) or an unmatched one produces no row, and null
		// is returned to the list.
		if (entry != null && entry.matched) {
			ContactViewHolder holder;
			if (convertView == null) {
				
				row = inflater
						.inflate(R.layout.browse_list_item, parent, false);
				holder = new ContactViewHolder(this);
				holder.icon = (ImageView) row
						.findViewById(R.id.contact_icon);
				holder.nameView = (TextView) row
						.findViewById(R.id.contact_name);
				holder.addressView = (TextView) row
						.findViewById(R.id.contact_address);
				holder.checkBox = (CheckBox) row
						.findViewById(R.id.contact_checkbox);
				row.setTag(holder);
			} 
			else {
				row = convertView;
				holder = (ContactViewHolder) row.getTag();
			}
			// Ids are set again on every bind because a recycled row still carries the position of
			// the item it last showed.
			if (holder != null) {
				holder.icon.setId(position);
				holder.nameView.setId(position);
				holder.addressView.setId(position);
				holder.checkBox.setId(position);
				row.setId(position);
				holder.icon.setImageDrawable(defaultIcon);
				holder.nameView.setText(entry.name);
				holder.addressView.setText(entry.address);
				holder.checkBox.setChecked(entry.checked);
				// A fresh listener is attached on each bind; it relies on the checkbox id set
				// above to find the entry.
				holder.checkBox
						.setOnClickListener(new ContactCheckListener(this));
			}
		} 
		else {
			row = null;
		}
		return row;
	}
}
