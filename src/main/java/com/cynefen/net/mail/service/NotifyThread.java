/*
 * Turns the new messages collected for one account into a status-bar notification and an optional
 * desktop popup, running as a thread for each finished check. run loads the inbox unread count and
 * copies the account's entry from the shared PushMailService.msgs map. It filters those messages
 * by the account's push range and hands the list and its last element to showNotification. Both
 * methods write into shared PushMailService fields (notifMgr, localStore, notif, unreadMails,
 * pendingSyncCount, vibratorNow, ringNow). run must assign notifMgr and localStore before
 * showNotification reads them. PushMailService.isNotify stays true only while run executes.
 */
package com.cynefen.net.mail.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.Email;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.activity.DeskTopNotifyActivity;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.main.MainActivity;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.util.ColorSelector;
import com.cynefen.net.mail.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

final class NotifyThread extends Thread {
	/**
	 * Set only when pendingSyncCount drops to 1 or below inside showNotification, then handed to
	 * GlobalVariable.setTimerDate at the end of run; otherwise it keeps its earlier value, 0 on a
	 * new instance.
	 */
	long lastNotifyTime = 0l;

	private Account account;

	private Context context;
	
	final PushMailService pushService;

	public NotifyThread(PushMailService pushService, Context context, Account account) {
		this.pushService = pushService;
		this.account = account;
		this.context = context;
	}
	
	/**
	 * Everything except the desktop popup requires isNotifyNewMail. Building and posting the
	 * status-bar notification also requires the inbox screen not to be in front.
	 */
	private void showNotification(ArrayList<C35Message> messages, C35Message latestMessage) {
		if (account.isNotifyNewMail()) {
			// Have a number of messages that all arrived
			// since we chekced last, generate a combines notification
			Intent intentMain = MainActivity.actionMainAccountforIntent(account, context);

			// The account URI as data makes the intent differ per account, so with request code 0
			// and FLAG_CANCEL_CURRENT one account's PendingIntent does not replace another's.
			intentMain.setData(Uri.parse("content://accounts/" + account.getUuid()));

			intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendInt = PendingIntent.getActivity(context, 0, intentMain,
					PendingIntent.FLAG_CANCEL_CURRENT);
			// The account number is the notification id, so the previous notification for this
			// account is removed before the new one is built.
			pushService.notifMgr.cancel(account.getAccountNumber());

			String sender = latestMessage.getFrom();
			String mailSubject = latestMessage.getSubject();
			
			String totalNotice = StringUtil.mergeString(sender, mailSubject, 18, pushService.getApplicationContext());

			Log.i("PushMailService", "********************New totalNotice = " + totalNotice);
			// Password-protected accounts get an empty ticker so the sender and subject are not
			// shown on the status bar.
			if (account != null && account.isCheckPassword()) {
				pushService.notif = new Notification(R.drawable.stat_notify_email_generic, "", System.currentTimeMillis());
			} else {
				pushService.notif = new Notification(R.drawable.stat_notify_email_generic, totalNotice, System.currentTimeMillis());
			}

			pushService.notif.number = pushService.unreadMails;
			if (!GlobalVariable.isInboxFront()) {
				Log.i("PushMailService", "unreadMails = " + pushService.unreadMails);
				// Each notification shown consumes one pending sync. Example: a count of 2 becomes
				// 1, so lastNotifyTime is stamped.
				pushService.pendingSyncCount--;
				
				if (pushService.pendingSyncCount <= 1) {
					lastNotifyTime = new Date().getTime();
				}
				
				String title = account.getmEmailShow() + ":" + pushService.unreadMails + context.getString(R.string.inbox_mails_unread);

				// Only the body text substitutes the no-subject string for an empty subject; the
				// ticker built above uses the raw subject.
				String subject = "".equals(mailSubject) ? pushService.getString(R.string.sm_no_subject) : mailSubject;
				String message = StringUtil.mergeString(sender, subject, 18, pushService.getApplicationContext());
				
				Log.i("PushMailService", "New Subject = " + message);
					

				if (account != null && account.isCheckPassword()) {
					pushService.notif.setLatestEventInfo(context, title, "", pendInt);
				} else {
					pushService.notif.setLatestEventInfo(context, title, message, pendInt);
				}

				if (account.isNotifyNewMail()) {
					Log.d("PushMailService", "iAccount.isVibrate() = " + account.isVibrate());
					// Vibrates once for 300 ms with no delay (repeat index -1) when enabled,
					// outside the free-time window, and vibratorNow is set. Clearing vibratorNow
					// silences later notifications until run sets it true again.
					if (account.isVibrate() && !StringUtil.isInFreeTime(account.getFreeTimeStart(), account.getFreeTimeEnd(), account.isFreeTimeOpen())) {
						if(pushService.vibratorNow) {
							pushService.vibratorNow = false;
							Log.d("PushMailService", "iAccount.isVibrate called... = " + account.isVibrate());
							Vibrator vibrator = (Vibrator) pushService.getSystemService(Context.VIBRATOR_SERVICE);
							long[] pattern = { 0, 300, 0, 0 };
							vibrator.vibrate(pattern, -1);
						}
					}
					
					// Inside free time no sound is assigned, so the freshly created Notification
					// keeps a null sound; ringNow limits the ringtone to one notification per
					// round, like vibratorNow.
					if (StringUtil.isInFreeTime(account.getFreeTimeStart(), account.getFreeTimeEnd(), account.isFreeTimeOpen())) {
					} else if(pushService.ringNow){
						pushService.ringNow = false;
						pushService.notif.sound = TextUtils.isEmpty(account.getRingtone()) ? null : Uri.parse(account.getRingtone());
						Log.d("PushMailService", "notif.sound  = " + pushService.notif.sound);
					}
					
					if (account.isLedOpen()) {
						Log.i("PushMailService", "LED number = " + account.getLedColor()
								+ "GlobalVariable.isInboxFront() = " + GlobalVariable.isInboxFront());
						pushService.notif.ledARGB = ColorSelector.chooseColor(account.getLedColor());
					}

					// Auto-cancel removes the notification when the user taps it.
					pushService.notif.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
					Log.i("PushMailService", "notification called soon... notif.sound = " + pushService.notif.sound);
					PushMailService.notifyIdentify.put(account.getAccountNumber(), account.getAccountNumber());
					pushService.notifMgr.notify(account.getAccountNumber(), pushService.notif);
				}
			}
		}

		/* Show a popup window */
		if (account.isDeskRemind() && !account.isCheckPassword()) {
			DeskTopNotifyActivity.actionNotify(context, messages, account);
		}
	}

	@Override
	public final void run() {
		PushMailService.isNotify = true;
		try {
			if (Email.DEBUG) {
				Debug.d("PushMailService", "*** MailService: checkMailFinished------------>NotifyThread start");
			}
			pushService.notifMgr = (NotificationManager) pushService.getApplicationContext().getSystemService(
					Context.NOTIFICATION_SERVICE);
			// Stored on the service because showNotification and later callers read localStore and
			// unreadMails from there.
			pushService.localStore = (LocalStore) Store.getInstance(account.getLocalStoreUri(), pushService.getApplication());
			pushService.unreadMails = pushService.localStore.getInboxUnreadCount(account);

			// With no pending syncs nothing is shown and the vibrate and ring flags are left as
			// they are.
			if (pushService.pendingSyncCount > 0) {
				Log.d("PushMailService", "msgs.size() = " + PushMailService.msgs.size());
				
				// Copies the TreeSet in iteration order, so the last list element is the greatest
				// message under the set's ordering.
				Iterator<C35Message> it = ((TreeSet<C35Message>) PushMailService.msgs.get(account.getUuid())).iterator();
				ArrayList<C35Message> newMessages = new ArrayList<C35Message>();
				while (it.hasNext()) {
					newMessages.add(it.next());
				}

				if (newMessages.isEmpty()) {
					Log.e("PushMailService", "没有数据");
					// Returning here still runs the finally block, but skips the flag reset and
					// the timer update below.
					return;
				}

				C35Message latestMessage = newMessages.get(newMessages.size() - 1);

				// Notify with the sender and subject in finished
				// Notify with how many total messages we have since
				// last sync
				if (!GlobalVariable.isInboxFront()) {
					// Range 0 notifies for all messages, 1 only for senders flagged "Y", 2 only
					// for mail the local store marks "1" as sent to me; any other value or an
					// empty filtered list shows nothing.
					switch (account.getPushNotifyRange()) {
						case 0: // all messages
							showNotification(newMessages, latestMessage);

							break;
						case 1: // only messages from important senders
							ArrayList<C35Message> importantMessages = new ArrayList<C35Message>();

							for (C35Message message : newMessages) {
								if ("Y".equals(message.getIsImportantFrom())) {
									importantMessages.add(message);
								}
							}

							if (importantMessages.isEmpty()) {

							} else {
								showNotification(importantMessages, importantMessages.get(importantMessages.size() - 1));
							}

							break;
						case 2: // only messages sent to me
							ArrayList<C35Message> myMessages = new ArrayList<C35Message>();

							for (C35Message message : newMessages) {
								String sendToMe = pushService.localStore.getSendToMe(account.getUuid(), message.getMailId());
								if ("1".equals(sendToMe)) {
									myMessages.add(message);
								}
							}

							if (myMessages.isEmpty()) {

							} else {
								showNotification(myMessages, myMessages.get(myMessages.size() - 1));
							}

							break;

					}

				}

				// Re-arms vibration and ringtone so the next notification round may use them
				// again.
				pushService.vibratorNow = true;
				pushService.ringNow = true;

				GlobalVariable.setTimerDate(lastNotifyTime);
			}

			super.run();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			PushMailService.isNotify = false;
		}
	}
}
