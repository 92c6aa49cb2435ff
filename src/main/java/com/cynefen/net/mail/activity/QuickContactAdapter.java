/*
 * Lists the quick-contact activity's operation entries, each row showing an operation label and
 * its picture resource. Rows come straight from the activity's list, and the item id is the
 * position. Inflated rows keep a view holder in their tag, so recycled views skip findViewById.
 */
package com.cynefen.net.mail.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.QuickContactInfo;

/**
 * 联系人适配器
 */

final class QuickContactAdapter extends BaseAdapter
{
	final QuickContact contact;

	QuickContactAdapter(QuickContact contact)
	{
		this.contact = contact;
	}

	private QuickContactInfo getInfo(int position)
	{
		return (QuickContactInfo) this.contact.quickContactInfolist
				.get(position);
	}

	public int getCount()
	{
		return this.contact.quickContactInfolist.size();
	}

	public Object getItem(int position)
	{
		return getInfo(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView,
			ViewGroup parent)
	{
		// With a null root, the item layout's own root layout attributes are not applied from the
		// list.
		if (convertView == null)
			convertView = this.contact.mInflater.inflate(
					R.layout.quick_contact_listview_item, null);
		QuickContactViewHolder holder = (QuickContactViewHolder) convertView
				.getTag();
		// A recycled view already carries its holder, so the lookups happen only once per inflated
		// row.
		if (holder == null)
		{
			holder = new QuickContactViewHolder(
					this.contact);
			holder.title = ((TextView) convertView
					.findViewById(R.id.contacts_item_title));
			holder.icon = ((ImageView) convertView
					.findViewById(R.id.contacts_item_icon));
			convertView.setTag(holder);
		}
		QuickContactInfo info = getInfo(position);
		holder.title.setText(info
				.getOperate());
		holder.icon.setImageResource(info
				.getPicture());
		return convertView;
	}
}
