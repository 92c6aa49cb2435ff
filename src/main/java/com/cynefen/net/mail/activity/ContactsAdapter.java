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

/**
 * Adapter over the contacts whose matched flag is set; positions skip unmatched entries.
 */
final class ContactsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Drawable defaultIcon;

	final FetchContacts contacts;

	public ContactsAdapter(FetchContacts fetchcontacts, Context context) {
		contacts = fetchcontacts;
		inflater = LayoutInflater.from(context);
		defaultIcon = context.getResources().getDrawable(
				 R.drawable.default_contact);
	}

	/**
	 * Must equal the number of matched entries, or getItem returns null for the last positions.
	 */
	public final int getCount() {
		return contacts.mMarchCount;
	}

	// Position counts only the matched contacts.
	public final Object getItem(int i) {
		// Walks the whole list on every call, so each lookup costs the full list length. Example:
		// entries [A matched, B unmatched, C matched]; position 1 returns C.
		try {
			Iterator iterator = contacts.mContacts.iterator();
			int j = 0;
			while (iterator.hasNext()) {
				ContactEntry contactentry = (ContactEntry) iterator.next();
				if (contactentry.matched) {
					if (j != i) {
						j++;
						continue;
					}
					return contactentry;
				}
			}
		} catch (Exception exception) {
			// Any failure, such as the list changing during iteration, is logged and the method
			// returns null.
			Debug.e("FetchContacts", exception.getMessage());
		}
		return null;
	}

	public final long getItemId(int i) {
		return (long) i;
	}

	/**
	 * Rows are recycled, so every field below is rewritten on each bind instead of only when the
	 * row is inflated.
	 */
	public final View getView(int i, View view, ViewGroup viewgroup) {
		ContactEntry contactentry;
		try {
			contactentry = (ContactEntry) getItem(i);
		} catch (Exception exception) {
			Debug.e("FetchContacts", exception.getMessage());
			contactentry = null;
		}
		View view1;
		if (contactentry != null && contactentry.matched) {
			ContactViewHolder contactviewholder;
			if (view == null) {
				
				view1 = inflater
						.inflate(R.layout.browse_list_item, viewgroup, false);
				contactviewholder = new ContactViewHolder(this);
				contactviewholder.icon = (ImageView) view1
						.findViewById(R.id.contact_icon);
				contactviewholder.nameView = (TextView) view1
						.findViewById(R.id.contact_name);
				contactviewholder.addressView = (TextView) view1
						.findViewById(R.id.contact_address);
				contactviewholder.checkBox = (CheckBox) view1
						.findViewById(R.id.contact_checkbox);
				// The holder is kept as the row's tag, so recycled rows skip findViewById.
				view1.setTag(contactviewholder);
			} 
			else {
				view1 = view;
				contactviewholder = (ContactViewHolder) view1.getTag();
			}
			if (contactviewholder != null) {
				contactviewholder.icon.setId(i);
				contactviewholder.nameView.setId(i);
				contactviewholder.addressView.setId(i);
				// ContactCheckListener reads this id as the list position, so it must be reset on
				// every bind.
				contactviewholder.checkBox.setId(i);
				view1.setId(i);
				contactviewholder.icon.setImageDrawable(defaultIcon);
				contactviewholder.nameView.setText(contactentry.name);
				contactviewholder.addressView.setText(contactentry.address);
				// Set from the entry because a recycled checkbox still shows the previous row's
				// state.
				contactviewholder.checkBox.setChecked(contactentry.checked);
				contactviewholder.checkBox
						.setOnClickListener(new ContactCheckListener(this));
			}
		} 
		else {
			view1 = null;
		}
		return view1;
	}
}
