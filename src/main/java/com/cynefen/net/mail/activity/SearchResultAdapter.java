/*
 * Backs the search result list with a synchronized list of messages that grows page by page
 * through addMessages. That method skips mail ids already shown, then tells the list to redraw.
 * Each row shows the sender, the subject, a grey preview and a date, plus an attachment icon when
 * the attachment size is positive; unread rows keep an opaque background. The formatters are built
 * once in the constructor from the activity's context, so the date and time shown follow the
 * device's format settings.
 */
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
	 * Holds C35Message objects; getView and addMessages cast every entry to that type.
	 */
	List items = Collections.synchronizedList(new ArrayList());

	/**
	 * Parses each message's send time text, which must match the pattern set in the constructor or
	 * the row falls back to the current time.
	 */
	DateFormat sendTimeFormat;
	DateFormat timeFormat;
	final SearchActivity activity;

	public SearchResultAdapter(SearchActivity activity)
	{
		this.activity = activity;
		this.dateFormat = android.text.format.DateFormat
				.getDateFormat(activity.mContext);
		this.timeFormat = android.text.format.DateFormat
				.getTimeFormat(activity.mContext);
		sendTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		this.attachIcon = activity.getResources().getDrawable(
				R.drawable.ic_attachment_small);
	}

	public List getItems()
	{
		return this.items;
	}

	/** Appends the messages whose mail id is not listed yet. */
	public void addMessages(List messages)
	{
		// Null or empty input returns early, without notifying the list.
		if ((messages == null) || (messages.size() <= 0))
			return;
		// Only existing rows go into this map, so duplicates within messages itself are all
		// appended.
		HashMap listed = new HashMap();
		Iterator iterator = this.items.iterator();
		while (true)
		{
			if (!iterator.hasNext())
			{
				// The same iterator variable is reused for the second pass over messages.
				iterator = messages.iterator();
				break;
			}
			C35Message message = (C35Message) iterator.next();
			// A later row with the same mail id overwrites the map entry, which changes nothing
			// since only presence is tested.
			listed.put(message.getMailId(), message);
		}
		while (true)
		{
			if (!iterator.hasNext())
			{
				// Called once after all appends, even when nothing was added.
				notifyDataSetChanged();
				return;
			}
			C35Message message = (C35Message) iterator.next();
			// Example: with rows A and B and incoming messages B, C, C, the rows become A, B, C,
			// C.
			if (listed.get(message.getMailId()) != null)
				continue;
			this.items.add(message);
		}
	}

	public int getCount()
	{
		return this.items.size();
	}

	public Object getItem(int position)
	{
		return this.items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView,
			ViewGroup parent)
	{
		if (convertView == null)
			convertView = this.activity.mInflater.inflate(
					R.layout.search_list_item, null);
		SearchResultViewHolder holder = (SearchResultViewHolder) convertView
				.getTag();
		if (holder == null)
		{
			holder = new SearchResultViewHolder(
					this.activity);
			holder.rowBackground = convertView
					.findViewById(R.id.search_item);
			holder.dateView = ((TextView) convertView
					.findViewById(R.id.mail_item_date));
			holder.senderView = ((TextView) convertView
					.findViewById(R.id.mail_item_sender));
			holder.subjectView = ((TextView) convertView
					.findViewById(R.id.mail_item_subject));
			holder.previewView = ((TextView) convertView
					.findViewById(R.id.mail_item_preview));
			convertView.setTag(holder);
		}
		C35Message message = (C35Message) getItem(position);
		// mutate() gives this row its own drawable state, so the alpha change does not spread to
		// other views sharing the same background.
		Drawable background = holder.rowBackground
				.getBackground().mutate();
		// read messages get a transparent background
		background.setAlpha(message.getRead().intValue() == 1 ? 0 : 255);
		// sender name is the part before '<' or, failing that, before '@'
		String sender = "";
		if ((message.getFrom() != null)
				&& (!message.getFrom().equals("")))
		{
			// A From value of a name followed by a bracketed address gives the name with its
			// trailing space kept, since nothing is trimmed; with neither character present, the
			// sender stays empty.
			int end = message.getFrom().indexOf(60);
			if (end == -1)
				end = message.getFrom().indexOf(64);
			if (end != -1)
				sender = message.getFrom().substring(0, end);
		}
		holder.senderView.setText(sender);
		holder.senderView.setTextSize(18.0F);
		holder.subjectView.setText(message
				.getSubject());
		holder.subjectView.setTextSize(15.0F);
		holder.previewView.setText(message
				.getPreview());
		holder.previewView
				.setTextColor(Color.GRAY);
		// If parsing fails, the current time is shown because sendDate keeps this value.
		Date sendDate = new Date();
		try
		{
			sendDate = sendTimeFormat.parse(message
					.getSendTime());
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		// Today's messages show only the time and older ones only the date, each in the device's
		// format.
		String dateText = Utility.isDateToday(sendDate) ? timeFormat
				.format(sendDate) : dateFormat.format(sendDate);
		holder.dateView.setText(dateText);
		// Both branches set the drawables, so a recycled row never keeps the icon from its
		// previous message.
		if (message.getAttachSize().intValue() > 0)
			holder.dateView
					.setCompoundDrawablesWithIntrinsicBounds(
							attachIcon,
							null,
							null,
							null);
		else
			holder.dateView
					.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							null,
							null);
		return convertView;
	}
}
