/*
 * Receives MessagingController events on behalf of PushMailService and turns mail-check results
 * into notifications, widget refreshes and alarm reschedules. checkMailStarted resets the
 * per-check state and clears the account's entry in the static PushMailService.msgs map.
 * synchronizeMailboxHeaderFinished records the header count and adds the matching LocalStore
 * messages to that account's TreeSet in the map. checkMailFinished then either posts a
 * notification, or starts a NotifyThread over the collected set and reschedules the alarm. The
 * notification fields of the service are written here directly.
 */
package com.cynefen.net.mail.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.interfaces.MessagingListener;
import com.cynefen.net.mail.main.MainActivity;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.widget.PushMailWidget;

import java.util.List;
import java.util.TreeSet;

final class  PushMailListener extends MessagingListener {
	long startTime = 0;

	/**
	 * -1 means there is no header result yet in this check. synchronizeMailboxHeaderFinished sets
	 * it to the mailbox total, and checkMailFinished notifies only when it is exactly 0.
	 */
	private int syncResult = -1;

	/**
	 * This is the same TreeSet instance that is stored in PushMailService.msgs under the account
	 * UUID.
	 */
	TreeSet pendingMessages;
	LocalStore messageStore;
	final PushMailService service;
	/**
	 * True from checkMailStarted until checkMailFinished or the first reported sync failure.
	 */
	private boolean checking = false;

	PushMailListener(PushMailService pushMailService) {
		service = pushMailService;
	}

	/**
	 * Posts nothing while the inbox is in front. The text joins the service's sender string, the
	 * content argument and the subject string. The account number serves as the notification id,
	 * so each account replaces its own notification, and it is also recorded as key and value in
	 * PushMailService.notifyIdentify. Tapping the notification opens MainActivity for the account.
	 */
	private void showNotification(Account account, String content) {
		if (!GlobalVariable.isInboxFront()) {
			service.notifMgr = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
			service.notif = new Notification(R.drawable.mail_notify, service.mailSenderOnReceiver
					+ content + "\n" + service.getString(R.string.subject_notify)
					+ service.mailSubjectOnReceiver, System.currentTimeMillis());

			Intent intent = MainActivity.actionMainAccountforIntent(account, service.mContext);
			// PendingIntent matching compares intent data. The per-account URI therefore keeps one
			// account's PendingIntent from matching another's, even though every request code is
			// 0.
			intent.setData(Uri.parse("content://accounts/" + account.getUuid()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pi = PendingIntent.getActivity(service.getApplicationContext(), 0,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);
			service.notif.setLatestEventInfo(service.getApplicationContext(),
					service.mailSenderOnReceiver + content, service.getString(R.string.subject_notify)
							+ service.mailSubjectOnReceiver, pi);

			service.notifMgr.notify(account.getAccountNumber(), service.notif);
			PushMailService.notifyIdentify.put(account.getAccountNumber(), account.getAccountNumber());
		}

	}

	@Override
	public final void checkMailFinished(Context context, Account account) {
		super.checkMailFinished(context, account);
		Log.i("PushMailService", "CheckFinish!" + syncResult);
		checking = false;
		// With local push on and a header total of exactly 0, a notification with "." is shown.
		// Otherwise, unless isNotify is set, a NotifyThread starts when the account collected
		// messages, and the alarm is re-armed. Example: local push on with syncResult 3 takes the
		// else path.
		if (account.isLocalPushOpen() && syncResult == 0) {
			Log.i("PushMailService", "checkMailFinished Syn " + syncResult);
			showNotification(account, ".");
		} else {
			if (!PushMailService.isNotify) {

				if ((PushMailService.msgs.get(account.getUuid())) != null && !((TreeSet) PushMailService.msgs.get(account.getUuid())).isEmpty()) {
					NotifyThread notifyThread = new NotifyThread(service, service.mContext, account);
					notifyThread.start();
				}
				service.reschedule();
			}
		}

	}

	@Override
	public final void checkMailStarted(Context context, Account account) {
		super.checkMailStarted(context, account);
		checking = true;
		this.syncResult = -1;
		// Drops messages collected in an earlier check, so this check's set starts empty.
		if (PushMailService.msgs.containsKey(account.getUuid()))
			PushMailService.msgs.remove(account.getUuid());
	}

	@Override
	public final void synchronizeMailboxFailed(Account account, String folder, Exception exception) {
		Log.i("PushMailService", "Failed " + service.mailSenderOnReceiver + "="
				+ service.mailSubjectOnReceiver);
		// Notifies with "," at most once per check, because checking is cleared here. The widget
		// refresh and reschedule below run on every failure.
		if (account.isLocalPushOpen() && checking) {
			checking = false;
			showNotification(account, ",");
		}
		PushMailWidget.forceUpdate(service.mContext);
		service.reschedule();
	}

	@Override
	public final void synchronizeMailboxHeaderFinished(Account account, String folderName,
			int totalMessagesInMailbox, List result) {
		super.synchronizeMailboxHeaderFinished(account, folderName, totalMessagesInMailbox, result);
		Log.i("PushMailService", "HeaderFinished" + totalMessagesInMailbox);
		// Kept for the case choice in checkMailFinished.
		this.syncResult = totalMessagesInMailbox;
		PushMailWidget.forceUpdate(this.service.mContext, true);
		// This counter on the service is incremented once per header sync.
		this.service.pendingSyncCount += 1;

		try {
			messageStore = (LocalStore) Store.getInstance(account.getLocalStoreUri(),
					service);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// Fetches this account's messages from the local store using the entries in result.
		List<C35Message> pendings = messageStore.getMessagesByAccountAndUids(account, result);
		// Reusing an existing set lets several header callbacks within one check add to the same
		// collection.
		if (!PushMailService.msgs.containsKey(account.getUuid()))
			pendingMessages = new TreeSet();
		else
			pendingMessages = (TreeSet) PushMailService.msgs.get(account.getUuid());

		try {
			for (C35Message message : pendings) {
				// Null lookups are skipped, and the TreeSet drops entries that compare equal to
				// one already held.
				if (message != null)
					pendingMessages.add(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Storing the set under the account UUID is what lets checkMailFinished find the collected
		// messages.
		PushMailService.msgs.put(account.getUuid(), pendingMessages);

	}

}
