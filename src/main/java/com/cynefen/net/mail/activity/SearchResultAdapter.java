package com.cynefen.net.mail.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.util.Utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索结果适配器
 */

class SearchResultAdapter extends BaseAdapter
{
	DateFormat dateFormat;
	Drawable attachIcon;
	/**
	 * Holds C35Message rows. addMessages skips any mail id already listed.
	 */
	List items = Collections.synchronizedList(new ArrayList());

	DateFormat sendTimeFormat;
	DateFormat timeFormat;
	final SearchActivity activity;

	public SearchResultAdapter(SearchActivity paramSearchActivity)
	{
		this.activity = paramSearchActivity;
		this.dateFormat = android.text.format.DateFormat
				.getDateFormat(paramSearchActivity.mContext);
		this.timeFormat = android.text.format.DateFormat
				.getTimeFormat(paramSearchActivity.mContext);
		// getSendTime values must match this exact pattern: four-digit year, month, day, then
		// 24-hour time with seconds.
		sendTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		this.attachIcon = paramSearchActivity.getResources().getDrawable(
				R.drawable.ic_attachment_small);
	}

	public List getItems()
	{
		return this.items;
	}

	/** Appends the messages whose mail id is not listed yet. */
	public void addMessages(List paramList)
	{
		// Null or empty input returns without notifying.
		if ((paramList == null) || (paramList.size() <= 0))
			return;
		// Only existing rows go into this map, so duplicates within paramList itself are all
		// appended.
		HashMap localHashMap = new HashMap();
		Iterator localIterator = this.items.iterator();
		while (true)
		{
			if (!localIterator.hasNext())
			{
				// The same iterator variable is reused for the second pass over paramList.
				localIterator = paramList.iterator();
				break;
			}
			C35Message localMessage = (C35Message) localIterator.next();
			localHashMap.put(localMessage.getMailId(), localMessage);
		}
		while (true)
		{
			if (!localIterator.hasNext())
			{
				notifyDataSetChanged();
				return;
			}
			C35Message localMessage = (C35Message) localIterator.next();
			if (localHashMap.get(localMessage.getMailId()) != null)
				continue;
			this.items.add(localMessage);
		}
	}

	public int getCount()
	{
		return this.items.size();
	}

	public Object getItem(int paramInt)
	{
		return this.items.get(paramInt);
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
			paramView = this.activity.mInflater.inflate(
					R.layout.search_list_item, null);
		SearchResultViewHolder localSearchResultViewHolder = (SearchResultViewHolder) paramView
				.getTag();
		// The holder is attached once per inflated row, so the view lookups run only the first
		// time.
		if (localSearchResultViewHolder == null)
		{
			localSearchResultViewHolder = new SearchResultViewHolder(
					this.activity);
			localSearchResultViewHolder.rowBackground = paramView
					.findViewById(R.id.search_item);
			localSearchResultViewHolder.dateView = ((TextView) paramView
					.findViewById(R.id.mail_item_date));
			localSearchResultViewHolder.senderView = ((TextView) paramView
					.findViewById(R.id.mail_item_sender));
			localSearchResultViewHolder.subjectView = ((TextView) paramView
					.findViewById(R.id.mail_item_subject));
			localSearchResultViewHolder.previewView = ((TextView) paramView
					.findViewById(R.id.mail_item_preview));
			paramView.setTag(localSearchResultViewHolder);
		}
		C35Message localMessage = (C35Message) getItem(paramInt);
		// getRead and getAttachSize are unboxed below, so both must be non-null.
		Drawable localDrawable = localSearchResultViewHolder.rowBackground
				.getBackground().mutate();
		// read messages get a transparent background
		localDrawable.setAlpha(localMessage.getRead().intValue() == 1 ? 0 : 255);
		// sender name is the part before '<' or, failing that, before '@'
		String str2 = "";
		if ((localMessage.getFrom() != null)
				&& (!localMessage.getFrom().equals("")))
		{
			// 60 is '<' and 64 is '@'. For example "Team <t@x>" gives "Team " and "bob@x" gives
			// "bob".
			int j = localMessage.getFrom().indexOf(60);
			if (j == -1)
				j = localMessage.getFrom().indexOf(64);
			// With neither character present, the sender text stays empty.
			if (j != -1)
				str2 = localMessage.getFrom().substring(0, j);
		}
		localSearchResultViewHolder.senderView.setText(str2);
		localSearchResultViewHolder.senderView.setTextSize(18.0F);
		localSearchResultViewHolder.subjectView.setText(localMessage
				.getSubject());
		localSearchResultViewHolder.subjectView.setTextSize(15.0F);
		localSearchResultViewHolder.previewView.setText(localMessage
				.getPreview());
		localSearchResultViewHolder.previewView
				.setTextColor(Color.GRAY);
		// If parsing fails, the current time is shown because localDate keeps this value.
		Date localDate = new Date();
		try
		{
			localDate = sendTimeFormat.parse(localMessage
					.getSendTime());
		}
		catch (ParseException localParseException)
		{
			localParseException.printStackTrace();
		}
		// Messages from today show only the time; older ones show only the date.
		String localObject1 = Utility.isDateToday(localDate) ? timeFormat
				.format(localDate) : dateFormat.format(localDate);
		localSearchResultViewHolder.dateView.setText(localObject1);
		// The icon is set or cleared on every call, so a recycled row never keeps another row's
		// attachment icon.
		if (localMessage.getAttachSize().intValue() > 0)
			localSearchResultViewHolder.dateView
					.setCompoundDrawablesWithIntrinsicBounds(
							attachIcon,
							null,
							null,
							null);
		else
			localSearchResultViewHolder.dateView
					.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							null,
							null);
		return paramView;
	}
}
