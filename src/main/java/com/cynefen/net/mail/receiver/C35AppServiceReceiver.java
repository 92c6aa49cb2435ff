/*
 * Handles broadcasts about push subscription results and incoming push messages. A SUBSCRIBER
 * result of 100 updates the trial flag on accounts matching the subscriber. A failure does one of
 * three things: code 311 marks the default account as trial and may show an expiry screen, 310 is
 * ignored, and other codes may schedule a delayed re-registration. Every subscribe and unsubscribe
 * outcome is appended to the log through C35AppServiceUtil. ACTION_PUSH messages are routed by
 * text prefix, and doRetryRegiste re-registers one account by email.
 */
package com.cynefen.net.mail.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.Email;
import com.cynefen.net.mail.activity.C35TrialExpired;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.util.C35AppServiceUtil;
import com.cynefen.net.mail.util.MailUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class C35AppServiceReceiver extends BroadcastReceiver {

	private static final String TAG = "C35AppServiceReciver";
	private static final String SUBSCRIBER = "com.c35.ptc.as.intent.SUBSCRIBER";
	private static final String UNSUBSCRIBER = "com.c35.ptc.as.intent.UNSUBSCRIBER";
	private static final String ACTION_PUSH = "com.cynefen.net.mail.pushsmsbroadcast";

	/**
	 * Milliseconds; the retry delay multiplies it by 60, giving 5000 * 60 = 300000 ms, or five
	 * minutes.
	 */
	private static final int SLEEP_TIME = 5 * 1000;

	/**
	 * Static, so it is shared by every instance of this receiver; it is set to true each time a
	 * retry is scheduled.
	 */
	static boolean retry = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The branches below compare the action with equals, so they are exclusive, and an action
		// matching none of them is ignored.
		String acton = intent.getAction();
		if (acton.equals(SUBSCRIBER)) {
			Log.d(TAG, "SUBSCRIBER");
			// A missing extra gives 0, which takes the failure path; 0 is not in RETRY_CODE, so a
			// retry gets scheduled.
			int resultState = intent.getIntExtra("result_state", 0);

			if (resultState == 100) {
				String subscriber = intent.getStringExtra("subscriber");
				String email = MailUtil.convertChinaChannelTo35CN(subscriber);
				
				boolean isTrial = intent.getBooleanExtra("isTrial", false);

				// The loop does not stop at the first match, so every account with this email gets
				// the trial flag.
				for (Account account : (List<Account>) AccountManager.getInstance(context).getAccounts()) {
					if (account.getEmail().equals(email)) {
						account.setTryaccount(isTrial);
						account.save(AccountManager.getInstance(context), false);
					}
				}

				C35AppServiceUtil.writeSubscribeInformationToSdcard(
										" , "
												+ subscriber
												+ " "
												+ ", RegisterIPPush"
												+ " "
												+ ", Success"
												+ " "
												+ " Code:"+C35AppServiceUtil.getReasonByCode(resultState)
										, context
									);
			} else {
				// 订阅失败
				String userName = intent.getStringExtra("subscriber");
				// The default account is marked as trial whatever the subscriber is. The expiry
				// screen appears only when the converted default email equals the subscriber and
				// this app owns the top activity.
				if (resultState == 311) {
					Account account = AccountManager.getInstance(context).getDefaultAccount();
					if (account != null) {
						String m = MailUtil.convert35CNToChinaChannel(account.getEmail());
						account.setTryaccount(true);
						account.save(AccountManager.getInstance(context), false);
						if (m != null && !"".equals(m)) {
							if (m.equals(userName)) {
								if (getRuningPkg(context)) {
									//启动体验结束提示activity
									Intent i = new Intent(context, C35TrialExpired.class);
									// NEW_TASK is required because the activity is started from a
									// receiver context rather than an activity.
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(i);
								}
							}
						}
					}
					
				} else if(resultState ==310) {
					// 已经订阅过了，什么也不用做。
				} else {
					Log.e(TAG,"订阅失败了，错误码=====》》》  "+resultState);
					// 有的错误码是不需要重试的
					if(!RETRY_CODE.contains(resultState)) {
						Log.e(TAG,"订阅失败了，需要重试一次  ");
						retry = true;
						RetryRegisterTask task = new RetryRegisterTask(
								this, context, userName);
						// Each retry creates its own Timer and fires once after SLEEP_TIME * 60
						// ms.
						new Timer().schedule(task, SLEEP_TIME * 60);
					}
				}
				
				C35AppServiceUtil.writeSubscribeInformationToSdcard(
						" , "
								+ userName
								+ " "
								+ ", RegisterIPPush"
								+ " "
								+ ", Failed"
								+ " " 
								+ " Code:"+C35AppServiceUtil.getReasonByCode(resultState)

						, context
					);
			}
		} else if (acton.equals(UNSUBSCRIBER)) {
			Log.d(TAG, "UNSUBSCRIBER");
			int resultState = intent.getIntExtra("result_state", 0);
			Log.e(TAG, "退订35AS=============》"+resultState);
			// 退订失败
			if(resultState!=100) {
				String username = intent.getStringExtra("subscriber");
				C35AppServiceUtil.writeSubscribeInformationToSdcard(
						" , "
                                + username
								+ " "
								+ ", UnregisterIPPush"
								+ " "
								+ ", Failed"
								+ " "
								+ " Code:"+C35AppServiceUtil.getReasonByCode(resultState)
						, context
					);
				
			} else {
				String subscriber = intent.getStringExtra("subscriber");
				
				
				C35AppServiceUtil.writeSubscribeInformationToSdcard(
						" , "
                                + subscriber
								+ " "
								+ ", UnrgisterIPPush"
								+ " "
								+ ", Success"
								+ " "
								+ " Code:"+C35AppServiceUtil.getReasonByCode(resultState)
						, context
					);
				
			}
		} else if(acton.equals(ACTION_PUSH)) {
			Log.d(TAG, "收到新的邮件推送======================》ACTION_PUSH");
			Bundle bundle = intent.getExtras();
			Debug.d(TAG, "Recv SmsData");
			if (bundle != null) {
				String emailData = bundle.getString("SmsData");
				Log.i(TAG, "emailData ----> " + emailData);
				Account mAccount = AccountManager.getInstance(context).getDefaultAccount();
				// The prefixes are tested in order. A BODY_PREFIX message marks push as open and
				// is forwarded as a PUSH broadcast only when local push is also open.
				if (emailData.startsWith(BODY_PREFIX)) {
					Debug.d(TAG, "Recv Push SMS");
					if (mAccount != null) {
						Debug.d(TAG, "Recv Push SMS22");
						mAccount.setPushOpen(true);
						mAccount.save(AccountManager.getInstance(context), false);

						if (mAccount.isLocalPushOpen()) {
							Intent pushIntent = new Intent("com.cynefen.net.mail.PUSH");
							pushIntent.putExtra("smsContent", emailData);
							Log.i(TAG, "SmsReceiver's body is " + emailData);
							context.sendBroadcast(pushIntent);
						}
					}

				} else if (emailData.startsWith(WEB_PUSH_OPEN)) {
					// The open command sets both push flags and saves them before
					// Email.setServicesEnabled runs.
					if (mAccount != null) {
						mAccount.setPushOpen(true);
						mAccount.setLocalPushOpen(true);
						mAccount.save(AccountManager.getInstance(context), false);
						Email.setServicesEnabled(context);
						Log.i(TAG, "mAccount.isLocalPushOpen() = " + mAccount.isLocalPushOpen() + "mAccount.isPushOpen() = " + mAccount.isPushOpen());
					}

				} else if (emailData.startsWith(WEB_PUSH_CLOSE)) {
				}
			}
		}
	}

	/**
	 * A null or empty userName falls back to the default account. Otherwise every account is
	 * scanned, the last one whose getmEmail matches wins, and no match means nothing is sent.
	 */
	final void doRetryRegiste(Context context,String  userName) {
		Log.e(TAG, "doRetryRegiste");
		Account account = null;
		if(userName==null || "".equals(userName)) {
			account = AccountManager.getInstance(context).getDefaultAccount();
		} else {
			Iterator it =  AccountManager.getInstance(context).getAccounts().iterator();
			while(it.hasNext()) {
				Account ac = (Account)it.next();
			 if(userName.equals(ac.getmEmail())) {
				 account = ac;
			 }
			}
			
		}
		if (account != null) {
			C35AppServiceUtil.writeSubscribeInformationToSdcard(
					" , "+ account.getmEmail()+" , RegisterIPPush , Send "+" Code: C35AppServiceReceiver.doRetryRegiste_"+userName, context);
			// Registration reuses the account's stored password, after the attempt has been
			// logged.
			C35AppServiceUtil.registerIPPush(context, account.getmEmail(),
					account.getPassword());
		}
	}

	static final String BODY_PREFIX = "{!@#";

	private static final String WEB_PUSH_CLOSE = "#@!{pushclose}!@#";
	private static final String WEB_PUSH_OPEN = "#@!{pushopen}!@#";
	
	/**
	 * Raw list of autoboxed Integers; contains(resultState) boxes the int, so the lookup is by
	 * numeric value.
	 */
	static final ArrayList RETRY_CODE = new ArrayList();
	
	static {
		RETRY_CODE.add(301);
		RETRY_CODE.add(302);
		RETRY_CODE.add(303);
		RETRY_CODE.add(500);
		RETRY_CODE.add(502);
		RETRY_CODE.add(600);
	}
	
	/**
	 * Returns true when the top activity of the most recent running task belongs to this app's
	 * package.
	 */
	private  boolean getRuningPkg(Context content) {
		ActivityManager activityManager = (ActivityManager) content.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName componentInfo = activityManager.getRunningTasks(1).get(0).topActivity;
		return content.getPackageName().equals(componentInfo.getPackageName());
	}
}
