/*
 * Handles the app's push broadcast, whose SMS text is split into an unread count, a user name, a
 * sender and a subject. The user name picks the matching configured account. When a network is
 * reachable it starts a mail check for that account. Without a network it posts a notification
 * built only from the pushed text and the local unread count. The pushed sender and subject are
 * kept on PushMailService, and the notification objects are shared with it.
 */
package com.cynefen.net.mail.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.activity.MessageList;
import com.cynefen.net.mail.activity.ShowNoConnectionActivity;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.util.ColorSelector;
import com.cynefen.net.mail.util.StringUtil;
import com.cynefen.net.mail.util.VibrateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class PushReceiver extends BroadcastReceiver {

	/**
	 * Reset to null on every broadcast; holds the account matched to the pushed user name.
	 */
	private Account mailAccount;
	
	final PushMailService pushService;

	PushReceiver(PushMailService pushService) {
		this.pushService = pushService;
	}



	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if ("com.cynefen.net.mail.PUSH".equals(intent.getAction())) {
				Debug.d("PushReceiver","PushReceiver");
				Log.i("PushReceiver", "--Push is coming -->!");
				// A broadcast without the smsContent extra is ignored.
				String smsBody = intent.getStringExtra("smsContent");
				if (smsBody == null) {
					return;
				}
				Log.i("PushReceiver", "EmailMonitorService's SMS content=" + smsBody.replaceAll("【示例公司】", ""));

				// Checked before parsing; this flag alone decides between starting a mail check
				// and notifying offline.
				boolean isNetworkConnect = ShowNoConnectionActivity
						.isConnectInternet(context.getApplicationContext());
				ArrayList<String> user = null;
				
				try {
					// 解析成员变量user
					user = PushMailService.splitPushText(smsBody);
					// Three parts are taken as count, user and sender with no subject. Example:
					// [3, user, sender] becomes [3, user, sender, no-subject text].
					if (user.size() == 3) {
						Log.i("PushReceiver", "smsList.size() = 3 maybe has no subject " + user.toString());
						user.add(3, pushService.getString(R.string.sm_no_subject));
					}
				} catch (Throwable exp) {
					exp.printStackTrace();
				}
				
				// A parse failure leaves user null, and any result with fewer than four parts is
				// dropped.
				if (user == null || user.size() < 4) {
					return;
				}
				
				String countText = user.get(0);
				String userName = user.get(1);
				
				List<Account> accountList = AccountManager.getInstance(pushService.mContext).getAccounts();
				mailAccount = null;
				
				if (!accountList.isEmpty()) {
					// The loop does not break, so if several accounts match, the last one wins. An
					// empty user name never matches.
					for (Account account : accountList) {
						if (account.getEmail().endsWith("@primary.example")) {
							//替换掉后缀
							String newEmail = account.getEmail().replace("@primary.example", "@alias.example");
							if (!"".equals(userName) && userName.equals(newEmail)) {
								mailAccount = account;
							}
						} else  {
							if (!"".equals(userName) && userName.equals(account.getEmail())) {
								mailAccount = account;
							}
						}
					}
					
					Log.i("Title", "mailAccount=" + userName);
				}
				if (mailAccount == null) {
					return;
				}
				

				

				String email = context.getString(R.string.sm_sender) + ":" + user.get(2);
				// The sender and subject are prefixed with labels and shortened for display. The
				// raw values are stored on the service for use elsewhere.
				String mailSender = StringUtil.processString(email, 15, context);
				pushService.mailSenderOnReceiver = user.get(2);
				Log.i("Title", "mailSender=" + mailSender);

				String subj = context.getString(R.string.sm_subject) + ":" + user.get(3);
				String mailSubject = StringUtil.processString(subj, 17, context);
				pushService.mailSubjectOnReceiver = user.get(3);
				Log.i("Title", "mailSubject=" + mailSubject);
				
				// If the shortened subject comes back empty, both the display text and the stored
				// subject become the no-subject string.
				if ("".equals(mailSubject)) {
					mailSubject = context.getString(R.string.sm_no_subject);
					pushService.mailSubjectOnReceiver = mailSubject;
				}

				if (isNetworkConnect) {
					Log.i("PushReceiver", "activeNetworkInfo is true");
					Log.e("PushReceiver", "activeNetworkInfo is true will chekcMail()");
					// Online, no notification is built here; the check runs with the service's
					// listener.
					pushService.mController.checkMail(pushService.mContext, mailAccount, pushService.mListener);
				} else {
					Log.i("PushReceiver", "activeNetworkInfo is false");
					try {
						Log.i("PushReceiver", "NetWork is something wrong...");
						pushService.notifMgr = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);

						if (mailAccount.isCheckPassword()) {
							pushService.notif = new Notification(R.drawable.stat_notify_email_generic,
									"", System.currentTimeMillis());
						} else {
							pushService.notif = new Notification(R.drawable.stat_notify_email_generic,
									mailSender + "" + "\n" + mailSubject, System.currentTimeMillis());
						}

						pushService.localStore = (LocalStore) Store.getInstance(mailAccount.getLocalStoreUri(), pushService.getApplication());
						int unreadCount = pushService.localStore.getInboxUnreadCount(mailAccount);
						// A non-numeric count throws NumberFormatException, caught below, so no
						// notification appears. Example: 5 locally unread plus pushed "2" gives 7
						// in the title and badge number.
						int pushedCount = Integer.parseInt(countText);
						int newEmailCount = unreadCount + pushedCount;
						Log.i("PushReceiver", "newEmailCount" + countText + "--mailSender" + mailSender + "--mailSubject"
								+ mailSubject);
						String title = String.valueOf(newEmailCount) + context.getString(R.string.inbox_mails_unread)
								+ "(" + mailSender + ")";
						pushService.notif.number = newEmailCount;

						Intent inboxIntent;
						inboxIntent = MessageList.actionHandleMailboxIntent(context, "inbox");
						inboxIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						PendingIntent mailIntent = PendingIntent.getActivity(context, 0, inboxIntent,
								PendingIntent.FLAG_CANCEL_CURRENT);

						pushService.notif.setLatestEventInfo(context, title, mailSubject, mailIntent);
						// Hide the sender and subject when the account is protected by a password
						if (mailAccount.isCheckPassword()) {
							// Overrides the event info set just above, so password-protected
							// accounts show only the count.
							pushService.notif.setLatestEventInfo(context, String.valueOf(newEmailCount) + context.getString(R.string.inbox_mails_unread), "", mailIntent);
						}
						pushService.notif.flags |= Notification.FLAG_SHOW_LIGHTS;
						if (mailAccount.isNotifyNewMail()) {
							if (mailAccount.isVibrate()) {
								// Unlike NotifyThread, vibration and sound here ignore the
								// free-time window and the vibratorNow/ringNow flags.
								pushService.notif.defaults |= Notification.DEFAULT_VIBRATE;
								pushService.notif.vibrate = VibrateUtil.getVibration(4, 2);
							}
							Uri uri = TextUtils.isEmpty(mailAccount.getRingtone()) ? null : Uri.parse(mailAccount.getRingtone());
							pushService.notif.sound = uri;

							if (mailAccount.isLedOpen()) {
								Log.i("PushReceiver", "LED number = " + mailAccount.getLedColor());
								pushService.notif.ledARGB = ColorSelector.chooseColor(mailAccount.getLedColor());

								// Keeps the LED lit 600000 ms, ten minutes, per blink cycle.
								pushService.notif.ledOnMS = 600000;
							}
						}

						if (mailAccount != null) {
							new Date().getTime();
							// Posted under the account number, which is recorded in
							// notifyIdentify. No auto-cancel flag is set, so a tap does not remove
							// it.
							pushService.notifMgr.notify(mailAccount.getAccountNumber(), pushService.notif);
							PushMailService.notifyIdentify.put(mailAccount.getAccountNumber(),
									mailAccount.getAccountNumber());
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
