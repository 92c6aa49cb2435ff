/*
 * Robolectric tests that take a signed-in account through background mail checks and check what
 * the user is then shown. Each test sets account options, signs in, adds mail to the account on
 * the test mail server through user.mail, and then starts a check. A check is started by firing
 * the scheduled wakeup alarm, by a push through PushFixture, or by broadcasting push text. The
 * test then inspects the notification, the vibrator, the re-armed alarm and any started
 * activities. A new SignedInAccount is built before every test and closed after it, while push
 * exists only in the push test.
 */
package com.cynefen.net.mail.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.widget.TextView;

import com.c35.ptc.as.PushFixture;
import com.cynefen.net.mail.MessagingController;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.SignedInAccount;
import com.cynefen.net.mail.activity.DeskTopNotifyActivity;
import com.cynefen.net.mail.activity.MessageView;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.interfaces.MessagingListener;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.util.C35AppServiceUtil;
import com.cynefen.net.mail.util.MailUtil;

import java.net.InetAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** New mail found in the background: the polling alarm, pushes, and what the user is shown. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundCheckJobsTest {

	private static final String ALICE = "alice@maindomain.example";
	/**
	 * The sender is in "Name <address>" form, and the notification text is expected to show only
	 * the name, as in "Bob:Lunch".
	 */
	private static final String BOB = "Bob <bob@maindomain.example>";
	/**
	 * The action the check alarm's intent must carry; fireAlarm asserts it before delivering the
	 * intent.
	 */
	private static final String WAKEUP = "com.cynefen.net.mail.intent.action.MAIL_SERVICE_WAKEUP";
	/**
	 * The action of the service start that a push triggers; the push tests wait for it and run it.
	 */
	private static final String PUSH = "com.cynefen.net.mail.PUSH";

	/**
	 * A new instance is created for each test in setUp and released in tearDown.
	 */
	private SignedInAccount user;
	/**
	 * Only the push test assigns this field, so tearDown closes it only when it is non-null.
	 */
	private PushFixture push;

	@Before
	public void setUp() throws Exception {
		user = new SignedInAccount(ALICE, "secret");
	}

	@After
	public void tearDown() throws Exception {
		user.close();
		if (push != null) {
			push.close();
		}
	}

	/**
	 * Formats the moment minutesAgo minutes before now as a server send time, so now(2) is older
	 * than now(1); this is how the tests order their mails. The 60000L literal makes the product a
	 * long.
	 */
	private static String now(int minutesAgo) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutesAgo * 60000L));
	}

	/**
	 * Formats a clock time hoursFromNow hours ahead, so hhmm(-1) to hhmm(1) is a window around the
	 * current time. Near midnight the end, such as 00:30, is lower than the start, such as 22:30.
	 */
	private static String hhmm(int hoursFromNow) {
		return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + hoursFromNow * 3600000L));
	}

	/**
	 * The shadow exposes the alarms the app scheduled so the tests can read their type, time and
	 * intent.
	 */
	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) user.app.getSystemService(Context.ALARM_SERVICE));
	}

	/** The check alarm goes off: the system drops it and hands its intent to the service. */
	private void fireAlarm() {
		// getNextScheduledAlarm removes the alarm from the shadow's queue, so a later peek finds
		// only an alarm the check set again.
		Intent wakeup = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(WAKEUP, wakeup.getAction());
		user.start(wakeup);
	}

	private NotificationManager notifications() {
		return (NotificationManager) user.app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Notification awaitNotification() throws InterruptedException {
		// The notification is looked up under the account's number as an id, so each account has
		// at most one new-mail notification.
		int id = user.reload().getAccountNumber();
		// The check finishes after start returns, so this polls until the notification shows up.
		SignedInAccount.await("the new-mail notification", () -> shadowOf(notifications()).getNotification(id) != null);
		return shadowOf(notifications()).getNotification(id);
	}

	@Test
	public void pollingAlarmChecksTheDefaultAccountAndNotifies() throws Exception {
		// With a 15-minute interval, sign-in must arm an ELAPSED_REALTIME_WAKEUP alarm at
		// elapsedRealtime() + 900000 ms. Robolectric's clock does not move by itself, so the test
		// can demand an exact match.
		user.account.setAutomaticCheckIntervalMinutes(15);
		user.account.setVibrate(true);
		user.account.setLedOpen(true);
		user.account.setLedColor(2);
		user.account.setRingtone("content://media/internal/audio/media/7");
		user.signIn();
		ScheduledAlarm first = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, first.type);
		assertEquals(SystemClock.elapsedRealtime() + 15 * 60000, first.triggerAtTime);
		// One unread mail from Bob to Alice, a minute old, is waiting on the server when the alarm
		// fires.
		user.mail.addMail(ALICE, "inbox", BOB, ALICE, "Lunch", "Meet at noon", now(1));

		fireAlarm();

		Notification n = awaitNotification();
		// The title is the address, a colon, the unread count (1 here) and the string resource
		// text.
		assertEquals(ALICE + ":1" + user.app.getString(R.string.inbox_mails_unread), shadowOf(n).getContentTitle());
		assertEquals("Bob:Lunch", shadowOf(n).getContentText());
		assertEquals("Bob:Lunch", n.tickerText);
		// LED colour setting 2 is expected to come out as ARGB 0xFF0000FF.
		assertEquals(0xFF0000FF, n.ledARGB);
		assertEquals(Uri.parse("content://media/internal/audio/media/7"), n.sound);
		// The vibrator must have been driven with exactly this pattern, because vibrate is on and
		// the account is not in free time.
		assertArrayEquals(new long[] { 0, 300, 0, 0 },
				shadowOf((Vibrator) user.app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
		// the next check is armed again
		assertEquals(WAKEUP, shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getAction());
	}

	@Test
	public void lockedAccountHidesTheMailAndFreeTimeIsQuiet() throws Exception {
		user.account.setAutomaticCheckIntervalMinutes(5);
		// setCheckPassword(true) locks the account, so the notification must still appear but with
		// a blank text and ticker.
		user.account.setCheckPassword(true);
		user.account.setVibrate(true);
		user.account.setRingtone("content://media/internal/audio/media/7");
		user.account.setFreeTimeOpen(true);
		// The free-time window spans the current time, so no sound or vibration is expected even
		// though both are configured.
		user.account.setFreeTimeStart(hhmm(-1));
		user.account.setFreeTimeEnd(hhmm(1));
		user.signIn();
		user.mail.addMail(ALICE, "inbox", BOB, ALICE, "Salary", "Secret", now(1));

		fireAlarm();

		Notification n = awaitNotification();
		// The subject "Salary" must not leak into the notification while the account is locked.
		assertEquals("", shadowOf(n).getContentText());
		assertEquals("", n.tickerText);
		assertNull(n.sound);
		assertFalse(shadowOf((Vibrator) user.app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void notifyRangeLimitsWhichMailIsAnnounced() throws Exception {
		user.account.setAutomaticCheckIntervalMinutes(5);
		// With range 1 only the mail from the important sender is announced, even though Bob's
		// "Lunch" at now(2) is newer than "Budget" at now(3).
		user.account.setPushNotifyRange(1);
		user.signIn();
		user.mail.addImportantSender(ALICE, "boss@maindomain.example");
		user.mail.addMail(ALICE, "inbox", "Boss <boss@maindomain.example>", ALICE, "Budget", "Now", now(3));
		user.mail.addMail(ALICE, "inbox", BOB, ALICE, "Lunch", "Noon", now(2));
		fireAlarm();
		assertEquals("Boss:Budget", shadowOf(awaitNotification()).getContentText());

		// sent to me only: the newer mail went to a list
		notifications().cancelAll();
		user.account.setPushNotifyRange(2);
		// The new range is saved through the manager before the next alarm so the next check uses
		// range 2.
		user.account.save(user.manager, false);
		user.mail.addMail(ALICE, "inbox", BOB, ALICE, "Minutes", "Attached", now(1));
		// This is the newest mail, but it is addressed to a list and not to Alice, so range 2 must
		// announce "Minutes" instead.
		user.mail.addMail(ALICE, "inbox", BOB, "all@maindomain.example", "Party", "Friday", now(0));
		fireAlarm();
		assertEquals("Bob:Minutes", shadowOf(awaitNotification()).getContentText());
	}

	@Test
	public void pushedMailIsCheckedOnceAndShownOnTheDesktop() throws Exception {
		push = new PushFixture();
		user.account.setLocalPushOpen(true);
		user.account.setDeskRemind(true);
		user.signIn();
		C35AppServiceUtil.registerIPPush(user.app, ALICE, "secret");
		// The push service must start and send its SUBSCRIBER broadcast before the server can
		// route pushes to Alice.
		push.runStartedService();
		push.awaitBroadcast("com.c35.ptc.as.intent.SUBSCRIBER");
		// The listener thread is held at a pause so the mails and the push are on the server
		// before wake lets it read them.
		Thread listener = push.awaitNewListenerPause();
		user.mail.addMail(ALICE, "inbox", BOB, ALICE, "Lunch", "Meet at noon", now(2));
		user.mail.addMail(ALICE, "inbox", "Carol <carol@other.example>", ALICE, "Report", "Q2 figures", now(1));

		push.server.push(ALICE, "0", "{!@#2$" + ALICE + "$Carol$Report", false);
		push.wake(listener);
		push.awaitBroadcast("com.cynefen.net.mail.pushsmsbroadcast");
		// The broadcast receiver, not the test, must start the service with the PUSH action.
		SignedInAccount.await("the receiver's start of the check", () -> shadowOf(user.app).getAllStartedServices()
				.stream().anyMatch(started -> PUSH.equals(started.getAction())));
		// one check per push: one start of the service, no PUSH broadcast besides
		Intent pushed = user.runService(PUSH);
		// The pushed text must reach the service unchanged in the smsContent extra.
		assertEquals("{!@#2$" + ALICE + "$Carol$Report", pushed.getStringExtra("smsContent"));
		assertTrue(push.broadcasts(PUSH).isEmpty());

		// The newest mail, Carol's "Report" at now(1), is the one announced.
		assertEquals("Carol:Report", shadowOf(awaitNotification()).getContentText());
		SignedInAccount.await("the desktop popup", () -> shadowOf(user.app).peekNextStartedActivity() != null);
		Intent popup = shadowOf(user.app).getNextStartedActivity();
		assertEquals(DeskTopNotifyActivity.class.getName(), popup.getComponent().getClassName());
		// The popup is built from the exact intent the app started, so its extras decide what it
		// shows.
		DeskTopNotifyActivity activity = Robolectric.buildActivity(DeskTopNotifyActivity.class, popup).setup().get();
		TextView subject = activity.findViewById(R.id.subject);
		assertTrue(subject.getText().toString().endsWith("Report"));
		activity.findViewById(R.id.previous).performClick();
		// The previous button moves to the older mail, "Lunch".
		SignedInAccount.await("the previous mail", () -> subject.getText().toString().endsWith("Lunch"));
		activity.findViewById(R.id.info).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessageView.class.getName(), view.getComponent().getClassName());
		// Opening the mail from the popup also finishes the popup.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void offlinePushIsNotifiedFromItsTextAndAPushForNoAccountIsDropped() throws Exception {
		user.account.setLocalPushOpen(true);
		user.account.setLedOpen(true);
		user.account.setLedColor(2);
		user.account.setRingtone("content://media/internal/audio/media/7");
		user.signIn();
		// Setting no active network means the service cannot reach the server, so the notification
		// has to be built from the push text alone.
		shadowOf((ConnectivityManager) user.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		user.app.sendBroadcast(new Intent("com.cynefen.net.mail.pushsmsbroadcast").setPackage(user.app.getPackageName())
				.putExtra("SmsData", "{!@#3$" + ALICE + "$Bob$Budget"));
		user.runService(PUSH);
		user.app.sendBroadcast(new Intent("com.cynefen.net.mail.pushsmsbroadcast").setPackage(user.app.getPackageName())
				.putExtra("SmsData", "{!@#1$nobody@maindomain.example$Eve$Spam"));
		user.runService(PUSH);

		assertEquals(1, shadowOf(notifications()).size());
		Notification n = shadowOf(notifications()).getNotification(user.reload().getAccountNumber());
		assertEquals(3, n.number);
		assertEquals("3" + user.app.getString(R.string.inbox_mails_unread) + "(From:Bob)", shadowOf(n).getContentTitle());
		assertEquals("Subject:Budget", shadowOf(n).getContentText());
		// the chosen ringtone and LED colour, not the phone's defaults
		assertEquals(Uri.parse("content://media/internal/audio/media/7"), n.sound);
		assertEquals(0xFF0000FF, n.ledARGB);
		assertEquals(0, n.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS));
	}

	private void sync(Account account) throws InterruptedException {
		// A one-element array holds the flag because the anonymous listener can only capture
		// effectively final locals.
		boolean[] synced = new boolean[1];
		// Only the header-finished callback is overridden; it marks that the inbox sync of that
		// account has completed.
		MessagingController.getInstance(user.app).synchronizeMailbox(account, "inbox", new MessagingListener() {
			@Override
			public void synchronizeMailboxHeaderFinished(Account a, String folder, int newCount, List uids) {
				synced[0] = true;
			}
		});
		SignedInAccount.await("the inbox sync of " + account.getEmail(), () -> synced[0]);
	}

	@Test
	public void accountAddedAfterTheServiceStartedIsSyncedAndEachAccountKeepsItsNewMail() throws Exception {
		// the service runs before any account exists
		user.start(new Intent(user.app, PushMailService.class).setAction("com.cynefen.net.mail.intent.action.MAIL_SERVICE_RESCHEDULE"));
		user.signIn();
		user.mail.addMail(ALICE, "inbox", BOB, ALICE, "Lunch", "Meet at noon", now(2));
		user.start(new Intent(user.app, PushMailService.class).setAction(PushMailService.ACTION_ACCOUNT_ADD));
		LocalStore store = (LocalStore) Store.getInstance(user.account.getLocalStoreUri(), user.app);
		// Polls the local store until the "Lunch" mail of the added account is there.
		SignedInAccount.await("the added account's inbox", () -> store.getInboxCount(user.account) == 1);

		String carolEmail = "carol@maindomain.example";
		user.mail.addAccount(carolEmail, "carol-pw");
		Account carol = user.manager.createAccount(carolEmail, "carol-pw", false);
		// Carol's store URI is built as C35StoreTest builds it: the eyou scheme, address:password
		// as user info, the loopback host and the mail server's port.
		carol.setStoreUri(new URI(MailUtil.eyou_scheme, carolEmail + ":carol-pw",
				InetAddress.getLoopbackAddress().getHostAddress(), user.mail.getPort(), null, null, null).toString());
		carol.save(user.manager, false);
		// Carol is both saved in preferences and inserted as account data before her inbox is
		// synced.
		user.manager.insertaccountdata(carol);
		user.mail.addMail(carolEmail, "inbox", BOB, carolEmail, "Party", "Friday", now(1));
		sync(carol);
		user.mail.addMail(ALICE, "inbox", BOB, ALICE, "Minutes", "Attached", now(0));
		sync(user.account);

		// PushMailService.msgs is keyed by account UUID. Carol has only "Party".
		assertEquals(1, ((TreeSet) PushMailService.msgs.get(carol.getUuid())).size());
		// Alice has two entries, "Lunch" from the first sync and "Minutes" from the last.
		assertEquals(2, ((TreeSet) PushMailService.msgs.get(user.account.getUuid())).size());
	}

	@Test
	public void pushOpenMessageSwitchesPushOnAndTheAlarmKeepsGoing() throws Exception {
		user.account.setAutomaticCheckIntervalMinutes(15);
		user.signIn();

		user.app.sendBroadcast(new Intent("com.cynefen.net.mail.pushsmsbroadcast").setPackage(user.app.getPackageName())
				.putExtra("SmsData", "#@!{pushopen}!@#"));
		user.runService("com.cynefen.net.mail.intent.action.MAIL_SERVICE_RESCHEDULE");

		// Both the push flag and the local push flag must be on after the service has handled the
		// text.
		assertTrue(user.reload().isPushOpen());
		assertTrue(user.reload().isLocalPushOpen());
		// with push on the alarm checks nothing, but stays armed for when push goes off
		fireAlarm();
		// The alarm is re-armed after firing, so polling can resume if push is later switched off.
		assertEquals(WAKEUP, shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getAction());
	}
}
