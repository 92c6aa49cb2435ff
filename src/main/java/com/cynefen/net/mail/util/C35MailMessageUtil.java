package com.cynefen.net.mail.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.MailBean;
import com.cynefen.net.mail.store.LocalStore;

public class C35MailMessageUtil {
	private static final String DATE = "date";

	private static final String EMAILADDRESS = "emailaddress";

	private static final String EXTRA_BEAN = "bean";

	private static final String PREVIEW = "preview";

	private static final String SENDERLIST = "senderlist";

	private static final String SUBJECT = "subject";

	private static final String TAG = "C35MailMessageUtil";

	private static final String TOAST_TYPE = "toast_type";

	public static final Uri MAILMESSAGE = Uri.parse(
			"content://com.cynefen.net.mail.mailmessageprovider");
	
	private static Bundle bundle;
	
	private static Intent sendIntent;
	
	private static Intent stopIntent;
	
	private static Intent toastIntent;
	static int messages = 0;
	static int unreads = 0;
	
	public static void sendMailFailedBroadcast(Context ctx, String subject){
		Intent failedIntent = new Intent("com.cynefen.net.mail.sendfailed");
		failedIntent.putExtra("Subject", subject);
		ctx.sendBroadcast(failedIntent);
	}
	
	public static void sendMailFailedForAttachmentBrooadcast(Context ctx, String messageUid){
		Intent failedAttachmentIntent =new Intent("com.cynefen.net.mail.sendfailed.aboutattachment");
		failedAttachmentIntent.putExtra("messageUid", messageUid);
		ctx.sendBroadcast(failedAttachmentIntent);
	}

	public static void sendMailMessageBroadcast(Context ctx,LocalStore db, boolean skipUpdateMessageCounts ){
	
		if( !skipUpdateMessageCounts ){
            AccountManager accountManager = AccountManager.getInstance(ctx);
            Account account = accountManager.getDefaultAccount();
            if( account != null ){
                    unreads = db.getInboxUnreadCount(account);
                    messages = db.getInboxCount(account);
            }
            else{
                messages = 0;
                unreads = 0;
            }
        }
		if(sendIntent == null){
            sendIntent = new Intent("com.cynefen.net.mail.mailmessage");
		}
        if(bundle == null){
            bundle = new Bundle();
        }
        bundle.clear();
        bundle.putInt("ALL_MESSAGE_COUNT", messages);
        bundle.putInt("ALL_UNREAD_MESSAGE_COUNT", unreads);
        sendIntent.putExtras(bundle);
        ctx.sendBroadcast(sendIntent,null);
        Log.d(TAG, "send broadcast and AllMessages = " + messages + "Unreads = " + unreads);
        messages = 0;
        unreads = 0;
	}
	
	public static void sendMailSuccessBroadcast(Context ctx, String subject){
		Intent sucessIntent = new Intent("com.cynefen.net.mail.sendsuccess");
		sucessIntent.putExtra("sendsuccess", subject);
		ctx.sendBroadcast(sucessIntent);
		Log.i(TAG, "c35MailMessageUtil___________sendmaiSuccessBroadcast");
	}
	
	public static void sendMailToastBroadcast(Context ctx, MailBean bean) {
		AccountManager accountManager = AccountManager.getInstance(ctx);
		Account account = accountManager.getDefaultAccount();
		if(account != null && account.isCheckPassword()){
			return;
		}
		if(toastIntent == null){
		    toastIntent = new Intent("com.cynefen.net.toast");
		}
		toastIntent.setPackage(ctx.getPackageName());
		if(bundle == null){
			bundle = new Bundle();
		}
		if(bean != null){
			Log.d(TAG, bean.toString());
			bundle.clear();
			bundle.putString(TOAST_TYPE, "35mail");
			bundle.putString(SENDERLIST, bean.getSenderList());
			bundle.putString(SUBJECT, bean.getSubject());
			bundle.putLong(DATE, bean.getDate());
			bundle.putString(EMAILADDRESS, bean.getEmailAddress());
			bundle.putString(PREVIEW, bean.getPreView());
			toastIntent.putExtra(EXTRA_BEAN, bundle);
			ctx.sendBroadcast(toastIntent);
		}
	}

	public static void stopMailToast(Context context) {
	    if(stopIntent == null){
	    	stopIntent = new Intent("com.cynefen.net.toast.stoptoast");
	    }
	    stopIntent.setPackage(context.getPackageName());
	    if(bundle == null){
	    	bundle = new Bundle();
	    }
	    bundle.clear();
	    bundle.putString(TOAST_TYPE, "35mail");
	    stopIntent.putExtra(EXTRA_BEAN, bundle);
	    context.sendBroadcast(stopIntent);
	}
	
}
