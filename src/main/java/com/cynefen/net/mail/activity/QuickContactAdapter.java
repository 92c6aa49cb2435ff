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

	QuickContactAdapter(QuickContact paramQuickContact)
	{
		this.contact = paramQuickContact;
	}

	/**
	 * Positions index quickContactInfolist directly; the cast expects every element to be a
	 * QuickContactInfo.
	 */
	private QuickContactInfo getInfo(int paramInt)
	{
		return (QuickContactInfo) this.contact.quickContactInfolist
				.get(paramInt);
	}

	public int getCount()
	{
		return this.contact.quickContactInfolist.size();
	}

	public Object getItem(int paramInt)
	{
		return getInfo(paramInt);
	}

	public long getItemId(int paramInt)
	{
		// The position doubles as the id, so ids change when the list changes.
		return paramInt;
	}

	public View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup)
	{
		// Recycled rows are reused; only a null convertView inflates a new row.
		if (paramView == null)
			paramView = this.contact.mInflater.inflate(
					R.layout.quick_contact_listview_item, null);
		QuickContactViewHolder localQuickContactViewHolder = (QuickContactViewHolder) paramView
				.getTag();
		// The holder is attached once per inflated row, so findViewById runs only the first time.
		if (localQuickContactViewHolder == null)
		{
			localQuickContactViewHolder = new QuickContactViewHolder(
					this.contact);
			localQuickContactViewHolder.title = ((TextView) paramView
					.findViewById(R.id.contacts_item_title));
			localQuickContactViewHolder.icon = ((ImageView) paramView
					.findViewById(R.id.contacts_item_icon));
			paramView.setTag(localQuickContactViewHolder);
		}
		QuickContactInfo localQuickContactInfo = getInfo(paramInt);
		// Title and icon are reset on every call, so recycled rows never show a previous contact.
		localQuickContactViewHolder.title.setText(localQuickContactInfo
				.getOperate());
		localQuickContactViewHolder.icon.setImageResource(localQuickContactInfo
				.getPicture());
		return paramView;
	}
}
