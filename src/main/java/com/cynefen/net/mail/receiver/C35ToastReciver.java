/*
 * Shows and clears toasts and alerts in response to app broadcasts. For the toast action with type
 * "35oa", it builds an OABean, wraps it in a C35OAToast and queues it in the static list. On the
 * first OA toast of the process it also starts a ToastShowTask thread. The type "35mail" reads the
 * mail fields into a C35Message. The stoptoast action hides the current toast of the given type
 * and drops queued toasts of that type through clearToast. Other actions show MailToast messages,
 * open C35AlertActivity, or require the password to be checked again after a screen change.
 */
package com.cynefen.net.mail.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.activity.C35AlertActivity;
import com.cynefen.net.mail.activity.ShowNoConnectionActivity;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.beans.OABean;
import com.cynefen.net.mail.util.C35MailToast;
import com.cynefen.net.mail.util.C35OAToast;
import com.cynefen.net.mail.util.C35Toast;
import com.cynefen.net.mail.util.MailToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class C35ToastReciver extends BroadcastReceiver {

	private static final String TAG = "C35ToastReciver";
	private static final String TOAST_TYPE = "toast_type";
	private static final String EXTRA_BEAN = "bean";
	private static final String SENDERLIST = "senderlist";
	private static final String SUBJECT = "subject";
	private static final String DATE = "date";
	private static final String EMAILADDRESS = "emailaddress";
	private static final String PREVIEW = "preview";
	private static final String SENDERNAME = "senderName";
	private static final String AFFAISNUMBER = "affaisNumber";
	private static final String IMPORTLEVEL = "importLevel";
	private String type;

	/**
	 * Static, so hiding it in clearToast affects whichever toast any instance stored here.
	 */
	public static C35Toast currentToast = null;
	/**
	 * Shared queue of C35Toast objects that onReceive fills and clearToast filters by toast class.
	 */
	public static List list = new ArrayList();

	/**
	 * Only the types "35mail" and "35oa" are handled; any other type, or a null type or list,
	 * leaves everything untouched.
	 */
	private void clearToast(String type) {
		if(type!=null && list!=null) {
			if (type.equals("35mail")) {

				if (currentToast!=null &&currentToast instanceof C35MailToast) {
					currentToast.hide();
					Log.d(TAG,"关闭35mailToast");
					
				}
				Iterator it = list.iterator();
				while (it.hasNext()) {
					C35Toast toast = (C35Toast) it.next();
					if (toast instanceof C35MailToast) {
						it.remove();
						list.remove(toast);
					}
				}
			} else if (type.equals("35oa")) {
				
				if(currentToast!=null &&currentToast instanceof C35OAToast) {
					currentToast.hide();
					Log.d(TAG,"关闭35OAToast");
				}
				
				Iterator it = list.iterator();
				while (it.hasNext()) {
					C35Toast toast = (C35Toast) it.next();
					if (toast instanceof C35OAToast) {
						it.remove();
						list.remove(toast);
					}
				}
			}
		}
	} 

	/**
	 * Created on the thread that builds the receiver and handed to each C35OAToast.
	 */
	Handler handler = new Handler();

	C35Toast toast = null;
	/**
	 * Started at most once per receiver instance, and only while firstOAToast is still true.
	 */
	private ToastShowTask mThread;

	/**
	 * Static, so once the first OA toast has been handled, later OA toasts in the same process are
	 * only added to the list.
	 */
	private static boolean firstOAToast = true;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("com.cynefen.net.toast")) {

			Log.d(TAG, "intent.getAction() = " + intent.getAction());

			// The type is read from the "bean" bundle; a missing bundle makes getBundleExtra
			// return null before getString is called.
			type = intent.getBundleExtra(EXTRA_BEAN).getString(TOAST_TYPE);

			if (type != null&&type.equals("35mail")) {
				String sendList = intent.getBundleExtra(EXTRA_BEAN).getString(SENDERLIST);
				String subject = intent.getBundleExtra(EXTRA_BEAN).getString(SUBJECT);
				long date = intent.getBundleExtra(EXTRA_BEAN).getLong(DATE);
				String emailAddress = intent.getBundleExtra(EXTRA_BEAN).getString(EMAILADDRESS);
				String preview = intent.getBundleExtra(EXTRA_BEAN).getString(PREVIEW);

				C35Message message = new C35Message();
				message.setSenderEmail(sendList);
				message.setSubject(subject);
				// "hh" is the 12-hour field and a dash separates the hour from the minute, so
				// 14:05 formats as "02-05".
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh-mm");
				String sendTime = sdf.format(new Date(date));
				message.setSendTime(sendTime);
				message.setPreview(preview);

			} else if (type != null && type.equals("35oa")) {

				String senderName = intent.getBundleExtra(EXTRA_BEAN).getString(SENDERNAME);
				String affairsNumber = intent.getBundleExtra(EXTRA_BEAN).getString(AFFAISNUMBER);
				long date = intent.getBundleExtra(EXTRA_BEAN).getLong(DATE);
				String importLevel = intent.getBundleExtra(EXTRA_BEAN).getString(IMPORTLEVEL);
				String emailAddress = intent.getBundleExtra(EXTRA_BEAN).getString(EMAILADDRESS);
				String preview = intent.getBundleExtra(EXTRA_BEAN).getString(PREVIEW);

				OABean bean = new OABean(importLevel, senderName, affairsNumber, date, emailAddress, preview);
				
				// The application context is used so the queued toast does not hold the
				// short-lived receiver context.
				C35OAToast oaToast = new C35OAToast(context.getApplicationContext(), handler, bean);
				list.add(oaToast);
				if (firstOAToast) {
					if (mThread == null) {
						mThread = new ToastShowTask(this);
						mThread.start();
					}
					Log.d(TAG,"new Thread");
					firstOAToast = false;
				}
			}

		}
		else if (intent.getAction().equals("com.cynefen.net.mail.sendsuccess")) {
			
			Log.i(TAG,"intent.getAction() = " + intent.getAction() );
			
			// Shows the "sendsuccess" extra as a short toast.
			MailToast.makeText(context, intent.getStringExtra("sendsuccess"), Toast.LENGTH_SHORT).show();
		}
		else if (intent.getAction().equals("com.cynefen.net.toast.stoptoast")) {
			Log.d(TAG, intent.getAction());
			type = intent.getBundleExtra(EXTRA_BEAN).getString(TOAST_TYPE);
			
			Log.d(TAG, "type = " + type);
			if (type != null) {
				clearToast(type);
			} 
		}else if (intent.getAction().equals("com.cynefen.net.mail.sendfailed")) {
			// NEW_TASK is needed to start an activity from a receiver context.
			Intent i = new Intent(context, C35AlertActivity.class);
			i.putExtra("Subject", intent.getStringExtra("Subject"));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)
				||intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			Log.i(TAG,"intent.getAction() = " + intent.getAction());
			// Both screen on and screen off set the check-password flag.
			GlobalVariable.setCheckPassword(true);
		} else if (intent.getAction().equals("com.cynefen.net.mail.sendfailed.aboutattachment")) {
			String messageUid = intent.getStringExtra("messageUid");
			String prev = context.getString(R.string.attchment_prev);
			String last = context.getString(R.string.attchment_last);
			// The message is built as prev + messageUid + last, taken from string resources.
			String reason = new StringBuilder(prev).append(messageUid).append(last).toString();
			MailToast.makeText(context, reason, Toast.LENGTH_LONG).show();
		}else if(intent.getAction().equals("com.cynefen.net.mail.registerIpPushFailForNoAuthority")) {
			// The toast appears only while the connectivity check passes.
			if(ShowNoConnectionActivity.isConnectInternet(context)) {
				String reason = intent.getStringExtra("reason");
				String account = intent.getStringExtra("account");
				if(account!=null && !account.equals("null") && !account.equals("Null") && !account.equals("NULL") ) {
					reason = new StringBuilder(account).append(" ").append(reason).toString();
				} 
				MailToast.makeText(context, reason, Toast.LENGTH_LONG).show();
			}
		}
	} 
}
