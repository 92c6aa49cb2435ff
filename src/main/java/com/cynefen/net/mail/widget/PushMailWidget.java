/*
 * Shows one inbox message of the default account at a time on a home-screen widget, with previous,
 * next and delete buttons and tap targets that open compose, the message list, the message view
 * and a contact screen. Each broadcast's "uid" extra is stored in the static mUid. Update, next
 * and prev broadcasts rebuild the layout through updateWidget, createViews and bindData2Views.
 * bindData2Views first calls prepareData, which scans the inbox, counts unread mail and resolves
 * the current position and its neighbours into instance fields that the binding then reads. A
 * delete broadcast first requests an update for the following message and then deletes the current
 * one.
 */
package com.cynefen.net.mail.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.activity.MessageCompose;
import com.cynefen.net.mail.activity.MessageView;
import com.cynefen.net.mail.activity.QuickContact;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.main.MainActivity;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.util.Address;
import com.cynefen.net.mail.util.ContactUitl;
import com.cynefen.net.mail.util.ImageSizerUitl;
import com.cynefen.net.mail.util.MailToast;

import java.util.ArrayList;
import java.util.Date;

public class PushMailWidget extends AppWidgetProvider {
	
	private static final String TAG = "PushMailWidget";
	/**
	 * These actions are put on broadcasts that the widget's own buttons send back to this provider
	 * through setSelfOnClickListener.
	 */
	public static final String ACTION_CLICK_NEXT = "com.cynefen.net.mail.ACTION_CLICK_NEXT";
	public static final String ACTION_CLICK_PREV = "com.cynefen.net.mail.ACTION_CLICK_PREV";
    public static final String ACTION_CLICK_DEL = "com.cynefen.net.mail.ACTION_CLICK_DEL";
    
	/**
	 * Static, so the selection lasts beyond one instance; onReceive overwrites it from every
	 * intent, and a missing extra makes it null, which prepareData treats as "show the first
	 * message".
	 */
	private static String mUid = null;
	/**
	 * prevUid and nextUid are the neighbours of mUid in inbox order, and are null at either end of
	 * the list; mPosition is the zero-based index of mUid.
	 */
	private String prevUid = null;
	private String nextUid = null;
	private int mPosition = 0;
	private int messagesCount = 0;
	private int unreadCount = 0;
	
    private Context mContext = null;
    private Account mAccount = null;
    /**
     * Holds the uid strings in cursor order, rebuilt by prepareData and handed to MessageView for
     * paging.
     */
    private ArrayList uids = null;
    public LocalStore localStore = null;
    
    /**
     * Column indices for cursors from getInboxMessages and getInboxMessage; they must match the
     * column order those queries return.
     */
    public static final int COLUMN_UID = 0;
    public static final int COLUMN_READ_FLAG = 1;
    public static final int COLUMN_DATE = 2;
    public static final int COLUMN_SENDER = 3;
    public static final int COLUMN_ATTACHMENT_COUNT = 4;
    public static final int COLUMN_FAVORITE = 5;
    public static final int COLUMN_PREVIEW = 6;
    public static final int COLUMN_SUBJECT = 7;
    static final String PACKAGE_NAME = "com.cynefen.net.mail";
    
    private final Object mUpdateWidgetLocker = new Object();

    /**
     * NULL means there is no default account, LOCKED means the account requires a password, and
     * NORMAL means message content is bound.
     */
    enum UpdateType {
    	NULL,
    	LOCKED,
    	NORMAL,
    }
	
    @Override
    public void onReceive(Context context, Intent in) {
    	final String action = in.getAction();
    	mUid = in.getStringExtra("uid");
    	this.mContext = context;
		 
        // getNextUid runs before the delete, while the current message still has a neighbour; the
        // update broadcast carries that uid so the rebuild selects it rather than the deleted one,
        // and a null result falls back to the first message.
        if (action.equals(ACTION_CLICK_DEL)) {
			AccountManager accountManager = AccountManager.getInstance(context);
			Account account = accountManager.getDefaultAccount();
			String uid = getNextUid(account, mUid);
			forceUpdate(context, uid);
			deleteMessage(context, mUid);
		} else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				|| action.equals(ACTION_CLICK_NEXT)
				|| action.equals(ACTION_CLICK_PREV)) {
			// Next and prev need no extra handling, because their intent's uid is the neighbour's
			// uid, already stored in mUid above.
			updateWidget(context);
		}
		super.onReceive(context, in);
    }		

	private void updateWidget(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Targets every placed instance of this provider, so the incoming intent needs no widget
		// ids.
		ComponentName component = new ComponentName(context, PushMailWidget.class);
		updateWidget(context, manager, manager.getAppWidgetIds(component));
	}
			
	private void updateWidget(final Context context, AppWidgetManager manager, int[] appWidgetIds) {
		synchronized (mUpdateWidgetLocker) {
			// With no widgets placed there is nothing to draw.
			if (appWidgetIds == null || appWidgetIds.length == 0) return;
			mAccount = AccountManager.getInstance(context).getDefaultAccount();
			UpdateType type = UpdateType.NORMAL;
			if (mAccount == null) {
				type = UpdateType.NULL;
			} else if (mAccount.isCheckPassword()) {
				type = UpdateType.LOCKED;
			}
			manager.updateAppWidget(appWidgetIds, createViews(context, type));
		}
	}
	
	public static void forceUpdate(Context context) {
		forceUpdate(context, false);
	}

	/**
	 * newAdd true sends a null uid, so the rebuild falls back to the first inbox message; false
	 * keeps the current static selection.
	 */
	public static void forceUpdate(Context context, boolean newAdd) {
		forceUpdate(context, newAdd ? null : mUid);
	}
	
	private static void forceUpdate(Context context, String uid) {
		final Intent in = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		in.putExtra("uid", uid);
		context.sendBroadcast(in);
	}
			
	private Spanned formatString(int position, int totalCount, int unReadCount) {
		// For example, position 3, total 10 and unread 2 give "3/10(2)" with the 2 in red.
		return Html.fromHtml(position + "/" + totalCount + "(<font color='#FF0000'>"+ unReadCount + "</font>)");
	}
	
	private void deleteMessage(Context context, String uid){
		// Works on the static mUid, which onReceive also passes in as uid; every exception is
		// swallowed, so a failed delete shows no toast.
		if (mUid != null) {
			try{
				AccountManager accountManager = AccountManager.getInstance(context);
				final Account account = accountManager.getDefaultAccount();
				localStore = (LocalStore)Store.getInstance(account.getLocalStoreUri(), context);
				final String folder = "trash";
				// Makes sure a folder named "trash" exists before the message is deleted.
				localStore.createFolder(account, folder);
				localStore.deleteMessage(account, mUid);
				MailToast.makeText(context, R.string.message_deleted_toast, Toast.LENGTH_SHORT).show();
			}catch(Exception e){
			}
		}
	}

	/**
	 * Returns null when the store has no next uid or the lookup throws.
	 */
	private String getNextUid(Account account, String uid) {
		String nextUid = null;
		try {
			localStore = (LocalStore)Store.getInstance(account.getLocalStoreUri(), mContext);
			nextUid = localStore.getNextUid(account, uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nextUid;
	}
	
	/**
	 * A fresh layout starts with everything hidden, and bindData2Views reveals only what it fills,
	 * so the NULL and LOCKED states show just the description text.
	 */
	private void initViews(RemoteViews views) {
		views.setViewVisibility(R.id.top_bar, View.GONE);
		views.setViewVisibility(R.id.info, View.GONE);
		views.setViewVisibility(R.id.user_image, View.INVISIBLE);
		views.setViewVisibility(R.id.user_image_message, View.INVISIBLE);
		views.setViewVisibility(R.id.user_image_layout, View.INVISIBLE);
		views.setViewVisibility(R.id.date, View.INVISIBLE);
		views.setViewVisibility(R.id.subject, View.INVISIBLE);
		views.setViewVisibility(R.id.sender, View.INVISIBLE);
		views.setViewVisibility(R.id.important, View.INVISIBLE);
		views.setViewVisibility(R.id.attachment, View.INVISIBLE);
		views.setViewVisibility(R.id.prev, View.GONE);
		views.setViewVisibility(R.id.next, View.GONE);
		views.setViewVisibility(R.id.delete, View.GONE);
		views.setViewVisibility(R.id.pos, View.INVISIBLE);
    }
			
	/**
	 * Every pending intent uses request code 0 with FLAG_UPDATE_CURRENT; the three actions differ,
	 * so each button keeps its own PendingIntent while its uid extra is replaced with the latest
	 * value.
	 */
	private void setSelfOnClickListener(RemoteViews views, int id, String action, String uid) {
        Intent in = new Intent(action);
        in.putExtra("uid", uid);
        views.setOnClickPendingIntent(id, PendingIntent.getBroadcast(mContext, 0, in, PendingIntent.FLAG_UPDATE_CURRENT));
    }
	
	private void setViewOnClickIntent(RemoteViews views, int viewId, Intent intent) {
		views.setOnClickPendingIntent(viewId, PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
	}
	
	private void onCompose(RemoteViews views, int viewId) {
		Intent intent = MessageCompose.getActionComposeIntent(mContext, mAccount);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setViewOnClickIntent(views, viewId, intent);
	}

	private void onMessageView(RemoteViews views, int viewId, String uid, ArrayList uids) {
		Intent intent = MessageView.getActionMessageView(mContext, mAccount, "inbox", uid, uids, null);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setViewOnClickIntent(views, viewId, intent);
	}

	private void onMessageList(Account account, RemoteViews views, int viewId) {
		Intent intent = MainActivity.actionMainAccountforIntent(account, mContext);
		// Brings an existing instance of the list activity forward instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		setViewOnClickIntent(views, viewId, intent);
	}
			
	private void onQuickContact(RemoteViews views, int viewId, String name, String email) {
		Intent intent = new Intent(mContext, QuickContact.class);
		intent.putExtra("folderName", "inbox");
		intent.putExtra("account", mAccount);
		intent.putExtra("displayName", name);
		intent.putExtra("mailAddress", email);
		setViewOnClickIntent(views, viewId, intent);
	}

	/**
	 * Used for the no-account, locked and empty-inbox states: red text whose tap opens
	 * MainActivity.
	 */
	private void resetBody(RemoteViews views, String message) {
		views.setTextColor(R.id.description,Color.RED);
		views.setTextViewText(R.id.description, message);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClass(mContext, MainActivity.class);
		setViewOnClickIntent(views, R.id.description, intent);
	}

	private RemoteViews createViews(Context context, UpdateType type) {
		// updateAppWidget replaces the whole layout with this object, which is why initViews
		// resets every view first.
		final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		initViews(views);
		switch (type) {
		case NULL:
			resetBody(views, context.getString(R.string.account_null_desc));
			break;
		case LOCKED:
			resetBody(views, context.getString(R.string.widget_password_locked));
			break;
		case NORMAL:
			bindData2Views(context, mAccount, mUid, views);
			break;
			default:
				break;
		}
		return views;
	}

	/**
	 * The uid parameter is read only in the catch block; the message shown comes from mUid after
	 * prepareData has resolved it.
	 */
	private void bindData2Views(final Context context, final Account account, String uid, RemoteViews views) {
		Cursor cursor = null;
		try {
			prepareData(account);
			views.setViewVisibility(R.id.top_bar, View.VISIBLE);
			views.setViewVisibility(R.id.info, View.VISIBLE);
			onCompose(views, R.id.top_bar);
			onMessageList(account, views, R.id.info);
			// With an empty inbox, the top bar and info area still work, and only the body shows
			// the no-mail text.
			if (messagesCount == 0) {
				resetBody(views, context.getString(R.string.no_mail_title));
			} else {
				cursor = localStore.getInboxMessage(mAccount, mUid);			
				if (cursor.moveToFirst()) {
					mUid = cursor.getString(COLUMN_UID);
					// Returning here still closes the cursor in finally, and leaves only the top
					// bar and info area visible.
					if (mUid == null) return;
					if (nextUid != null) {
						views.setViewVisibility(R.id.next, View.VISIBLE);
						setSelfOnClickListener(views, R.id.next, ACTION_CLICK_NEXT, nextUid);
					}
					if (prevUid != null) {
						views.setViewVisibility(R.id.prev, View.VISIBLE);
						setSelfOnClickListener(views, R.id.prev, ACTION_CLICK_PREV, prevUid);
					}
					views.setViewVisibility(R.id.date, View.VISIBLE);
					views.setTextColor(R.id.date, Color.BLACK);
					views.setViewVisibility(R.id.subject, View.VISIBLE);
					views.setTextColor(R.id.subject, Color.BLACK);
					views.setViewVisibility(R.id.sender, View.VISIBLE);
					views.setTextColor(R.id.sender, Color.BLACK);
					views.setViewVisibility(R.id.pos, View.VISIBLE);
					views.setViewVisibility(R.id.user_image, View.VISIBLE);
					views.setViewVisibility(R.id.user_image_message, View.VISIBLE);
					views.setViewVisibility(R.id.user_image_layout, View.VISIBLE);
					String senderValue = cursor.getString(COLUMN_SENDER);
					if (senderValue == null) senderValue = "";
					String senderListPrefix = Address.toFriendly(Address.parse(senderValue));
					if (senderListPrefix == null) {
						senderListPrefix = "";
					} else if (senderListPrefix.contains("@")){
						// A friendly name that contains an address is cut at the first '@',
						// keeping only the local part.
						senderListPrefix = senderListPrefix.substring(0, senderListPrefix.indexOf("@"));
					}
					// Extract the bare address from "Name <address>"
					String addressPrefix = senderValue;
					if (senderValue.contains("<")){
						// For "Name <box@host>", the part after '<' is "box@host>", and dropping
						// its last character gives the bare address; this assumes the value ends
						// right after '>'.
						addressPrefix = senderValue.split("<")[1].substring(0, senderValue.split("<")[1].length() - 1);
					}
					Bitmap bm = ContactUitl.getImageByMailAddress(addressPrefix, mContext);
					Resources res = mContext.getResources();
			        Bitmap icon = BitmapFactory.decodeResource(res, R.drawable.ic_home_elv);
					// Both the contact photo and the fixed icon are scaled to 30x30 before being
					// set on the image views.
					Bitmap bitmap = ImageSizerUitl.smallImage(bm, 30, 30);
					Bitmap bitmapLongMessage = ImageSizerUitl.smallImage(icon, 30, 30);
					views.setImageViewBitmap(R.id.user_image_message, bitmapLongMessage);
					views.setImageViewBitmap(R.id.user_image, bitmap);
					views.setViewVisibility(R.id.important, cursor.getInt(COLUMN_FAVORITE) == 1 ? View.VISIBLE : View.GONE);
					views.setViewVisibility(R.id.attachment, cursor.getInt(COLUMN_ATTACHMENT_COUNT) > 0 ? View.VISIBLE : View.INVISIBLE);
					views.setTextViewText(R.id.date, DateFormat.getDateFormat(mContext).format(new Date(cursor.getLong(COLUMN_DATE))));
					String subject = cursor.getString(COLUMN_SUBJECT);
					// Only an empty subject gets the placeholder text; a null subject is passed
					// through unchanged.
					views.setTextViewText(R.id.subject, "".equals(subject) ? mContext.getString(R.string.general_no_subject) : subject);
					if (cursor.getInt(COLUMN_READ_FLAG) == 1) {
						views.setTextColor(R.id.subject, Color.BLACK);
					} else {
						// Unread subjects are drawn in the 0xFF9900CC color instead of black.
						views.setTextColor(R.id.subject, 0xFF9900CC);
					}
					views.setTextViewText(R.id.sender, senderListPrefix);
					views.setTextViewText(R.id.description, cursor.getString(COLUMN_PREVIEW));
					views.setTextColor(R.id.description, Color.BLACK);
					// mPosition is zero-based, so the first message shows as 1/N.
					views.setTextViewText(R.id.pos, formatString(mPosition + 1, messagesCount, unreadCount));
					// Tapping the preview opens the message view with the full uid list, so it can
					// page through the inbox.
					onMessageView(views, R.id.description, mUid, uids);
					onQuickContact(views, R.id.sender, senderListPrefix, addressPrefix);
					onQuickContact(views, R.id.user_image, senderListPrefix, addressPrefix);
					views.setViewVisibility(R.id.delete,View.VISIBLE);
					setSelfOnClickListener(views, R.id.delete, ACTION_CLICK_DEL, mUid);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Retries once with a null uid, which reselects the first message; when uid is already
			// null no retry is sent, so failures cannot loop.
			if (uid != null) forceUpdate(context, true);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Resets every per-rebuild field first, so a failed query leaves the same state as an empty
	 * inbox.
	 */
	private void prepareData(Account account) {
		Cursor cursor = null;
		nextUid = null;
		prevUid = null;
		unreadCount = 0;
		messagesCount = 0;
		mPosition = 0;
		uids = new ArrayList();
		try {
			localStore = (LocalStore)Store.getInstance(account.getLocalStoreUri(), mContext);
			cursor = localStore.getInboxMessages(account);
			while (cursor.moveToNext()) {
				uids.add(cursor.getString(COLUMN_UID));
				// A read flag of 0 counts as unread.
				if (cursor.getInt(COLUMN_READ_FLAG) == 0) unreadCount++;
			}
			messagesCount = uids.size();
			if (messagesCount > 0) {
				// A null or stale uid, such as one already deleted, falls back to the first
				// message. For example, with uids [a,b,c] and mUid b, the position is 1, prev is a
				// and next is c; with mUid c, the position is 2 and next stays null.
				if (mUid == null
						|| uids.indexOf(mUid) == -1) {
					mUid = (String) uids.get(0);
				}
				mPosition = uids.indexOf(mUid);
				if (mPosition > 0) prevUid = (String) uids.get(mPosition - 1);
				if (mPosition < messagesCount - 1) nextUid = (String) uids.get(mPosition + 1);
			} else {
				// An empty inbox clears the selection, so later broadcasts do not carry a stale
				// uid.
				mUid = null;
			}
		} catch (Exception e) {
			Log.e(TAG, "The account is not NULL but we can't get messages from database");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
