/*
 * Binds rows of a message cursor to MessageListItem rows and can show only a filtered subset of
 * that cursor. When the owning MessageList's mFilter is nonzero, refreshPositionMap scans the
 * cursor and stores the raw positions of matching rows in positions. getCount, getItem, getItemId
 * and getView then translate list positions through that map, while getRealCount still reports the
 * whole cursor. bindView reads fixed column indexes together with the folder name, preview setting
 * and send flag held on MessageList to pick icons, fonts and text. mChecked holds selected message
 * ids across rebinds, and changeCursor and doRequery rebuild the position map after the cursor
 * changes.
 */
package com.cynefen.net.mail.activity;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.Address;
import com.cynefen.net.mail.util.MailToast;
import com.cynefen.net.mail.util.StringUtil;
import com.cynefen.net.mail.util.Utility;
import com.cynefen.net.mail.view.MessageListItem;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MessageAdapter extends CursorAdapter
{
    /**
     * Column indexes are read by position, so they must match the column order of every cursor
     * passed to changeCursor; note they are not declared in index order.
     */
    public static final int COLUMN_ID = 0;

    public static final int COLUMN_READ_FLAG = 5;

    /**
     * refreshPositionMap's filter 2 keeps only rows whose value in this column is 1.
     */
    public static final int COLUMN_TO = 9;

    public static final int COLUMN_STATE = 10;

    public static final int COLUMN_FAVORITE = 7;

    public static final int COLUMN_DATE = 3;

    public static final int COLUMN_SUBJECT = 2;

    public static final int COLUMN_UID = 1;

    public static final int COLUMN_SENDER = 4;

    public static final int COLUMN_ATTACHMENT_COUNT = 6;

    public static final int COLUMN_PREVIEW = 8;

    /**
     * All icons are loaded once in the constructor and shared by every bound row.
     */
    private Drawable mFavoriteIconOn;

    private Drawable mSelectedIconOn;

    private Drawable mAttachmentIcon;

    private Drawable mFavoriteIconOff;

    private Drawable mSelectedIconOff;

    private Drawable mUnreadIcon;

    private Drawable mReadIcon;

    private Drawable mReplyedIcon;

    private Drawable mForwardIcon;

    private Drawable mMailisSenddingIcon;

    private Drawable mMailSendFailIcon;

    private Drawable mMailSendWaitIco;

    /**
     * Owning activity: the adapter reads its mFilter, mFolderName, mPreviewLines and mController,
     * and writes its bAfterSendingMsg flag.
     */
    final MessageList messageList;

    /**
     * Used for messages not dated today; mTimeFormat is used for today's messages.
     */
    private DateFormat mDateFormat;

    private DateFormat mTimeFormat;

    /**
     * Selected messages are kept by id rather than by list position, so a selection survives
     * filtering and cursor swaps; refreshChecked drops ids that are no longer visible.
     */
    Set<Long> mChecked = Collections.synchronizedSet(new HashSet<Long>());

    /**
     * Raw cursor positions of the rows that pass the filter, kept in cursor order; the map is
     * consulted only while mFilter is nonzero.
     */
    private List<Integer> positions = Collections.synchronizedList(new ArrayList<Integer>());

    public MessageAdapter(MessageList messageList, Context context)
    {
        // The adapter starts with no cursor; rows appear once changeCursor supplies one.
        super(context, null);
        this.messageList = messageList;
        Resources resources = context.getResources();
        mFavoriteIconOn = resources.getDrawable(R.drawable.fav_star_on);
        mFavoriteIconOff = resources.getDrawable(R.drawable.fav_star_off);
        mSelectedIconOn = resources.getDrawable(R.drawable.btn_check_on);
        mSelectedIconOff = resources.getDrawable(R.drawable.btn_check_off);
        mAttachmentIcon = resources.getDrawable(R.drawable.ic_attachment_small);
        mReadIcon = resources.getDrawable(R.drawable.item_read);
        mUnreadIcon = resources.getDrawable(R.drawable.item_unread);
        mReplyedIcon = resources.getDrawable(R.drawable.item_reply);
        mForwardIcon = resources.getDrawable(R.drawable.item_forward);
        // The date and time formats are taken from the context's locale and user settings once,
        // when the adapter is built.
        mDateFormat = android.text.format.DateFormat.getDateFormat(context);
        mTimeFormat = android.text.format.DateFormat.getTimeFormat(context);
        mMailisSenddingIcon = resources.getDrawable(R.drawable.ico_outbox_mailsend_ing);
        mMailSendFailIcon = resources.getDrawable(R.drawable.ico_outbox_mailsend_fail);
        mMailSendWaitIco = resources.getDrawable(R.drawable.ico_outbox_maisend_wait);
    }

    /**
     * Maps a list position to a raw cursor position. With a filter active, an out-of-range index
     * falls back to row 0. Example: positions [1, 4, 7] maps list position 2 to 7 and list
     * position 5 to 0.
     */
    private int getVisiblePosition(int position)
    {
        if (messageList.mFilter != 0)
        {
            position = (position >= 0 && position < positions.size()) ? positions.get(position) : 0;
        }
        return position;
    }

    /**
     * Rebuilds positions from the current cursor. The bottom buttons are refreshed first, while
     * getCount still reflects the previous map, and the outbox send flag is cleared so that
     * bindView recomputes the send icons.
     */
    final void refreshPositionMap()
    {
        messageList.refeshBottomBtns();
        messageList.bAfterSendingMsg = false;
        Cursor cursor = getCursor();
        // With no filter, or with a null or closed cursor, positions is left as it was; getCount
        // ignores the map in unfiltered mode.
        if (messageList.mFilter != 0 && cursor != null
                && !cursor.isClosed())
        {
            // Rewinding to -1 makes the first moveToNext land on row 0. The scan leaves the cursor
            // after its last row.
            cursor.moveToPosition(-1);
            positions.clear();
            // Filter 1 keeps unread rows, those with read flag 0. Example: read flags [1, 0, 0, 1]
            // give positions [1, 2] and a count of 2.
            if (messageList.mFilter == 1)
            {
                while (cursor.moveToNext())
                {
                    if (cursor.getInt(COLUMN_READ_FLAG) == 0)
                    {
                        positions.add(cursor.getPosition());
                    }
                }
            }
            else if (messageList.mFilter == 2)
            {
                // Any nonzero filter value other than 1 or 2 leaves positions empty, so the list
                // shows no rows.
                while (cursor.moveToNext())
                {
                    if (cursor.getInt(COLUMN_TO) == 1)
                    {
                        positions.add(cursor.getPosition());
                    }
                }
            }
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        // The cast requires message_list_item's root view to be a MessageListItem, as inflated by
        // newView.
        MessageListItem messageListItem = (MessageListItem) view;

        // The two flags passed to bindViewInit depend only on whether the folder is trash, outbox
        // or any other folder.
        if (messageList.mFolderName.equals("trash"))
        {
            messageListItem.bindViewInit(this, false, true);
        }
        else if (messageList.mFolderName.equals("outbox"))
        {
            messageListItem.bindViewInit(this, true, false);
        }
        else
        {
            messageListItem.bindViewInit(this, true, true);
        }
        // Copying the id and flags onto the row lets updateFavorite and updateSelected act on the
        // row later without reopening the cursor.
        messageListItem.mMessageId = cursor.getLong(COLUMN_ID);
        messageListItem.mRead = (cursor.getInt(COLUMN_READ_FLAG) == 1) ? true : false;
        messageListItem.mFavorite = (cursor.getInt(COLUMN_FAVORITE) == 1) ? true : false;
        // Selection is looked up by id in mChecked on every bind, so a recycled view shows the
        // check state of its new message.
        messageListItem.mSelected = mChecked.contains(messageListItem.mMessageId);

        // State column: 0 unchanged, 1 replied, otherwise forwarded.
        ImageView readStateView = (ImageView) view.findViewById(R.id.read_state);
        readStateView.setImageDrawable(cursor.getInt(MessageAdapter.COLUMN_STATE) == 0 ? (messageListItem.mRead ? mReadIcon
                : mUnreadIcon) : (cursor.getInt(MessageAdapter.COLUMN_STATE) == 1 ? mReplyedIcon
                : mForwardIcon));

        TextView from = (TextView) view.findViewById(R.id.sender);

        // Unread senders get both a bold typeface and fake-bold paint; read rows reset both,
        // because views are recycled.
        if (!messageListItem.mRead)
        {
            from.setTypeface(Typeface.DEFAULT_BOLD);
            from.getPaint().setFakeBoldText(true);
        }
        else
        {
            from.setTypeface(Typeface.DEFAULT);
            from.getPaint().setFakeBoldText(false);
        }

        // The display name is cut at the first "@". Example: a friendly name of "user@host" is
        // shown as "user". A null name is shown as empty text.
        Address[] fromAddrs = Address.parse(cursor.getString(MessageAdapter.COLUMN_SENDER));
        String displayName = Address.toFriendly(fromAddrs);

        if (displayName == null)
        {
            displayName = "";
        }
        else
        {
            displayName = displayName.contains("@") ? displayName.substring(0, displayName
                    .indexOf("@")) : displayName;
        }

        from.setText(displayName);

        // Passing null for the right drawable clears an attachment icon left on a recycled view.
        from
                .setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        cursor.getInt(MessageAdapter.COLUMN_ATTACHMENT_COUNT) > 0 ? mAttachmentIcon
                                : null, null);

        TextView subjectView = (TextView) view.findViewById(R.id.subject);
        String subject = cursor.getString(MessageAdapter.COLUMN_SUBJECT);

        // A null or empty subject is replaced by the no_subject string, so subject.length() below
        // is always defined.
        if (subject == null || "".equals(subject))
        {
            subject = messageList.getString(R.string.no_subject);
        }

        // In preview mode the subject and preview are joined with one space and shown as a single
        // text of mPreviewLines lines.
        if (messageList.mPreviewLines > 0)
        {
            String preview;

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(subject);


            preview = cursor.getString(MessageAdapter.COLUMN_PREVIEW);
            // After the StringUtil clean-up, a null preview takes the failure branch below.
            preview = StringUtil.deleteEmptyLine(preview);
            preview = StringUtil.combineBlank(preview);
            
            SpannableStringBuilder sb;
            if (preview != null)
            {
                stringBuilder.append(" ").append(preview);

                sb = new SpannableStringBuilder(stringBuilder.toString());

                // The span covers the subject plus the joining space, from 0 to subject.length() +
                // 1, and is bold only when the message is unread. Example: subject "Hi" gives a
                // span over "Hi ".
                sb.setSpan(new TextAppearanceSpan(null, messageListItem.mRead ? 0
                        : Typeface.BOLD, (int) subjectView.getTextSize(), from.getTextColors(),
                        from.getLinkTextColors()), 0, subject.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else
            {
                // When there is no preview, the getpreview_fail text is appended instead and
                // coloured green, from the space after the subject to the end.
                stringBuilder.append(" ").append(messageList.getString(R.string.getpreview_fail));

                sb = new SpannableStringBuilder(stringBuilder.toString());

                sb.setSpan(new TextAppearanceSpan(null, messageListItem.mRead ? 0
                        : Typeface.BOLD, (int) subjectView.getTextSize(), from.getTextColors(),
                        from.getLinkTextColors()), 0, subject.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                
				sb.setSpan(new ForegroundColorSpan(Color.GREEN), subject.length(),
						stringBuilder.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            }

            // The number of lines is fixed to the preview line count so that every row has the
            // same height.
            subjectView.setLines(messageList.mPreviewLines);
            subjectView.setText(sb);
        }
        else
        {
            subjectView.setLines(1);
            // valueOf("END") yields TextUtils.TruncateAt.END, which ellipsizes a long subject at
            // its end.
            subjectView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            subjectView.setText(subject);
        }

        TextView dateView = (TextView) view.findViewById(R.id.date);
        dateView.setTypeface(messageListItem.mRead ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
        // The date column holds epoch milliseconds. A message from today shows only its time; any
        // other day shows only its date.
        Date date = new Date(cursor.getLong(MessageAdapter.COLUMN_DATE));
        if (Utility.isDateToday(date))
        {
            dateView.setText(mTimeFormat.format(date));
        }
        else
        {
            dateView.setText(mDateFormat.format(date));
        }

        // Rows in the trash leave the favorite icon untouched.
        if (!messageList.mFolderName.equals("trash"))
        {
            ImageView favorite = (ImageView) view.findViewById(R.id.favorite);
            favorite.setImageDrawable(messageListItem.mFavorite ? mFavoriteIconOn
                    : mFavoriteIconOff);
        }

        // In the outbox this image shows the send state; in other folders it serves as the
        // selection check box.
        ImageView stateView = (ImageView) view.findViewById(R.id.mail_attachment);
        if (messageList.mFolderName.equals("outbox"))
        {
            // Each outbox row shows the wait icon while the controller is sending and no earlier
            // bind has found the message in flight; once such a row is bound, bAfterSendingMsg
            // makes later rows show the fail icon. The flag is reset by changeCursor,
            // refreshPositionMap and configuration changes.
            if (messageList.mController.isSendingMessage() && !messageList.bAfterSendingMsg)
            {
                stateView.setImageDrawable(mMailSendWaitIco);
            }
            else
            {
                stateView.setImageDrawable(mMailSendFailIcon);
            }

            // A row whose uid is in the controller's sending set gets the sending icon, overriding
            // the choice made above.
            if (messageList.mailIsSendding(cursor.getString(MessageAdapter.COLUMN_UID)))
            {
                messageList.bAfterSendingMsg = true;
                stateView.setImageDrawable(mMailisSenddingIcon);
            }
        }
        else
        {
            stateView.setImageDrawable(messageListItem.mSelected ? mSelectedIconOn
                    : mSelectedIconOff);
            // The transparent colour clears a highlight left on a recycled view.
            messageListItem.setBackgroundColor(messageListItem.mSelected ? 0xFFD6EEFC : 0x00000000);

        }

    }

    @Override
    public void changeCursor(Cursor cursor)
    {
        // Sets the footer to 0 (load more) when there are rows and to 2 (empty view) otherwise,
        // then swaps the cursor, rebuilds positions and lets compareVisibleCountAndTotalCount
        // switch the footer to finished. That call must come last so its footer state wins.
        messageList.bAfterSendingMsg = false;
        Debug.e("MessageList", "msg list cursor changed!");
        if (cursor != null && cursor.getCount() != 0)
        {
            messageList.updateFooterView(0);
        }
        else
        {
            Log.i(
                    "MessageList",
                    "seem exception! cursor row size : "
                            + (cursor == null ? "null" : cursor.getCount() + "    row num: "
                                    + cursor.getPosition()));
            messageList.updateFooterView(2);
        }

        // CursorAdapter.changeCursor closes the previous cursor unless it is the same object as
        // the new one.
        super.changeCursor(cursor);
        refreshPositionMap();
        messageList.compareVisibleCountAndTotalCount(cursor);
    }

    public void doRequery()
    {
        // The CursorAdapter base class requeries the current cursor here; positions is then
        // rebuilt from the fresh rows so that filtered indexes don't point at stale rows.
        super.onContentChanged();
        refreshPositionMap();
    }

    /** The cursor's mail changed: requeried as doRequery does, so that the filter's positions follow. */
    @Override
    protected void onContentChanged()
    {
        doRequery();
    }

    @Override
    public int getCount()
    {
        // The ListView's footer is not counted here; the list adds it on top of this count.
        return (messageList.mFilter != 0) ? positions.size() : super.getCount();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        // The position is passed on unmapped, unlike in getView.
        return super.getDropDownView(position, convertView, parent);
    }

    @Override
    public Object getItem(int position)
    {
        // CursorAdapter.getItem returns the cursor moved to the mapped row; onItemLongClick reads
        // the columns from it.
        return (messageList.mFilter != 0) ? super.getItem(getVisiblePosition(position))
                : super.getItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Uses the mapped row, so markAllSelected collects only the ids of visible rows.
        return (messageList.mFilter != 0) ? super.getItemId(getVisiblePosition(position))
                : super.getItemId(position);
    }

    public List<Integer> getPositionsList()
    {
        // Returns the live list, not a copy, so callers see later rebuilds.
        return positions;
    }

    public int getRealCount()
    {
        // Counts the whole cursor regardless of the filter; MessageList bases its load limits on
        // this count.
        return super.getCount();
    }

    public Set<Long> getSelectedSet()
    {
        // Returns the live set, so clearing it, as onBackPressed does, clears the selection
        // directly.
        return mChecked;
    }

    /**
     * Counts rows with read flag 0, only over the mapped rows when a filter is on; without a
     * usable cursor it returns 0. Example: with filter 1 every mapped row is unread, so the result
     * equals positions.size().
     */
    public int getUnreadMessagesCount()
    {
        int unreadCount = 0;
        Cursor cursor = getCursor();
        if (cursor == null || cursor.isClosed())
        {
            return unreadCount;
        }

        cursor.moveToPosition(-1);
        if (messageList.mFilter != 0)
        {
            for (int index = 0; index < positions.size(); index++)
            {
                cursor.moveToPosition(positions.get(index));
                if (cursor.getInt(COLUMN_READ_FLAG) == 0)
                {
                    unreadCount++;
                }
            }
        }
        else
        {
            while (cursor.moveToNext())
            {
                if (cursor.getInt(COLUMN_READ_FLAG) == 0)
                {
                    unreadCount++;
                }
            }
        }
        return unreadCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        position = (messageList.mFilter != 0) ? getVisiblePosition(position) : position;
        // CursorAdapter.getView moves the cursor to the raw row before binding it.
        return super.getView(position, convertView, parent);
    }

    /**
     * Returns uids in list order, filtered or not. onOpenMessage indexes this list by the clicked
     * position, and onLoadMoreMessages uses its last entry as the start point for fetching.
     */
    public List<String> getVisibleUids()
    {
        Cursor cursor = getCursor();
        List<String> uidSet = new ArrayList<String>();
        if (cursor == null || cursor.isClosed())
        {
            return uidSet;
        }

        cursor.moveToPosition(-1);
        if (messageList.mFilter != 0)
        {
            for (int index = 0; index < positions.size(); index++)
            {
                cursor.moveToPosition(positions.get(index));
                uidSet.add(cursor.getString(COLUMN_UID));
            }
        }
        else
        {
            while (cursor.moveToNext())
            {
                uidSet.add(cursor.getString(COLUMN_UID));
            }
        }
        return uidSet;
    }

    public int markAllSelected(boolean isSelected)
    {
        // Clears the selection and then, when selecting, adds the id of each visible row through
        // getCount and getItemId, so with a filter on only filtered rows become selected. The
        // return value is the new selection size, which is 0 when deselecting.
        mChecked.clear();
        if (isSelected)
        {
            for (int i = 0; i < getCount(); i++)
            {
                mChecked.add(getItemId(i));
            }
        }
        notifyDataSetChanged();
        return mChecked.size();

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        // The inflated root is not attached here; the ListView attaches it.
        return messageList.mInflater.inflate(R.layout.message_list_item, parent, false);
    }

    /**
     * Removes selected ids that no longer appear among the visible rows, rescanning the cursor
     * once per id, and then shows the multi panel only if something is still selected.
     */
    public void refreshChecked()
    {
        Cursor cursor = getCursor();
        if (mChecked.size() != 0 && cursor != null && !cursor.isClosed())
        {
            Iterator<Long> iterator = mChecked.iterator();
            while (iterator.hasNext())
            {
                cursor.moveToPosition(-1);
                boolean isMailDelete = true;
                Long id = iterator.next();
                if (messageList.mFilter != 0)
                {
                    for (int index = 0; index < positions.size(); index++)
                    {
                        cursor.moveToPosition(positions.get(index));
                        // The boxed id is unboxed to long for this comparison.
                        if (cursor.getLong(COLUMN_ID) == id)
                        {
                            isMailDelete = false;
                            break;
                        }
                    }
                }
                else
                {
                    while (cursor.moveToNext())
                    {
                        if (cursor.getLong(COLUMN_ID) == id)
                        {
                            isMailDelete = false;
                            break;
                        }
                    }
                }
                if (isMailDelete)
                {
                    iterator.remove();
                }
            }
        }
        messageList.showMultiPanel(mChecked.size() > 0 ? true : false);
    }

    /**
     * While the outbox is sending, only a toast is shown. Otherwise the icon changes at once and
     * the controller stores the flag. Unstarring inside the favorite folder drops the id from the
     * selection and reloads one row fewer; for example, 20 loaded rows become a limit of 19.
     */
    public void updateFavorite(MessageListItem messageListItem, boolean checked)
    {

        if (messageList.mFolderName.equals("outbox")
                && messageList.mController.isSendingMessage())
        {
            MailToast.makeText(messageList.mContext, R.string.sending_mail_notice,
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
            ImageView favorite = (ImageView) messageListItem.findViewById(R.id.favorite);
            favorite.setImageDrawable(checked ? mFavoriteIconOn : mFavoriteIconOff);
            messageList.onSetMessageFavorite(messageListItem.mMessageId, checked);

            if (messageList.mFolderName.equals("favorite") && !checked)
            {
                mChecked.remove(Long.valueOf(messageListItem.mMessageId));
                messageList.onLoadLocalMessages(-1);
            }
            else
            {
                messageList.mHandler.refreshListView();
            }

        }
    }

    public void updateSelected(MessageListItem messageListItem, boolean selected)
    {
        // The background follows the item's mSelected field, while the icon and mChecked follow
        // the argument, so the two match only when mSelected has already been set to the same
        // value.
        messageListItem.setBackgroundColor(messageListItem.mSelected ? 0xFFD6EEFC : 0x00000000);

        ImageView selectView = (ImageView) messageListItem.findViewById(R.id.mail_attachment);
        selectView.setImageDrawable(selected ? mSelectedIconOn : mSelectedIconOff);

        Long id = messageListItem.mMessageId;
        if (selected)
        {
            mChecked.add(id);
        }
        else
        {
            mChecked.remove(id);
        }
        // The first selection records its list position, bottom edge and height for
        // updateListPosition; any other change sets the position to -1, which turns that scrolling
        // off.
        if (mChecked.size() == 1 && selected)
        {
            messageList.mFirstSelectedItemPosition = messageList.getListView().getPositionForView(
                    messageListItem);
            messageList.mFirstSelectedItemTop = messageListItem.getBottom();
            messageList.mFirstSelectedItemHeight = messageListItem.getHeight();
        }
        else
        {
            messageList.mFirstSelectedItemPosition = -1;
        }
        // Shows the panel when at least one message is selected and hides it otherwise.
        messageList.showMultiPanel();
    }
}
