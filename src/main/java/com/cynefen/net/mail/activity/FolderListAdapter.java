/*
 * Binds FolderList's folder cursor to rows that show a folder icon and a styled label: the
 * localized folder name, the unread count in parentheses and, for the inbox only, the time or date
 * from column 3. The cursor starts null and is supplied later through changeCursor. CursorAdapter
 * inflates rows with newView and fills them with bindView.
 */
package com.cynefen.net.mail.activity;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.Utility;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class FolderListAdapter extends CursorAdapter {
	private LayoutInflater inflater;
	/**
	 * Keyed by the folder key strings that bindView reads from cursor column 1; a key missing here
	 * gives no icon.
	 */
	private Map folderIcons;

	final FolderList folderList;

	public FolderListAdapter(FolderList activity, Context context) {
		super(context, null);
		folderList = activity;
		// The constructor also stores the context on the activity, where FolderListHandler uses it
		// for toasts and as a condition for the error dialog.
		activity.mContext = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		folderIcons = new HashMap();
		Resources resources = context.getResources();
		folderIcons.put("inbox", resources.getDrawable(R.drawable.folder_inbox));
		folderIcons.put("favorite", resources
				.getDrawable(R.drawable.folder_collect));
		folderIcons.put("outbox", resources
				.getDrawable(R.drawable.folder_outbox));
		folderIcons.put("sent", resources.getDrawable(R.drawable.folder_send));
		folderIcons.put("drafts", resources.getDrawable(
				R.drawable.folder_draft));
		folderIcons.put("trash", resources
				.getDrawable(R.drawable.folder_delete));
	}

	public final void bindView(View view, Context context, Cursor cursor) {
		TextView textView = (TextView) view.findViewById(R.id.folder_name);
		// Column 1 holds the folder key, column 2 the unread count, and column 3 a time in
		// milliseconds since the epoch.
		String folder = cursor.getString(1);
		Date date = new Date(cursor.getLong(3));
		String text = "";
		if (folder.equals("inbox")) {
			// For the inbox, a time from today is shown with mTimeFormat and any other day with
			// mDateFormat; other folders get no time text.
			if (Utility.isDateToday(date)) {
				text = folderList.mTimeFormat.format(date);
			} else {
				text = folderList.mDateFormat.format(date);
			}
		}
		// get returns null for an unknown key, which leaves the left drawable empty.
		textView.setCompoundDrawablesWithIntrinsicBounds((Drawable) folderIcons
				.get(folder), null, null, null);
		textView.setCompoundDrawablePadding(10);

		StringBuilder buf = new StringBuilder();
		// Stays empty for a key not covered by the chain below, so the label then starts with the
		// count.
		String folderName = "";
		if (folder.equals("inbox")) {
			folderName = folderList.getString(R.string.special_mailbox_name_inbox);
		} else if (folder.equals("trash")) {
			folderName = folderList.getString(R.string.special_mailbox_name_trash);
		} else if (folder.equals("drafts")) {
			folderName = folderList.getString(R.string.special_mailbox_name_draft);
		} else if (folder.equals("outbox")) {
			folderName = folderList.getString(R.string.special_mailbox_name_send);
		} else if (folder.equals("sent")) {
			folderName = folderList.getString(R.string.special_mailbox_name_sent);
		} else if (folder.equals("favorite")) {
			folderName = folderList.getString(R.string.special_mailbox_name_starred_messages);
		}

		buf.append(folderName);
		// Layout: name, two spaces, '( ', count, ' )', three spaces, then the time text. For a
		// 5-character name and 3 unread messages, the name is followed by '  ( 3 )   '.
		buf.append("  ( ");
		int noUnreadMessage = cursor.getInt(2);
		buf.append(noUnreadMessage);
		buf.append(" )   ");
		buf.append(text);

		text = buf.toString();
		SpannableStringBuilder msgBuilder = new SpannableStringBuilder(text);
		// The spans split at the end of the folder name: characters 0 up to the name length are
		// 20dip and black, the rest is 15dip and gray. With a 5-character name, the split is at
		// index 5.
		msgBuilder.setSpan(new AbsoluteSizeSpan(20, true), 0, folderName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msgBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, folderName
				.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msgBuilder.setSpan(new AbsoluteSizeSpan(15, true), folderName
				.length(), msgBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msgBuilder.setSpan(new ForegroundColorSpan(Color.GRAY), folderName
				.length(), msgBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(msgBuilder);
		// The row tag holds the folder key, not the localized name.
		view.setTag(folder);
	}

	public final View newView(Context context, Cursor cursor,
			ViewGroup parent) {
		return inflater.inflate(R.layout.folder_list_item, parent, false);
	}
}
