/*
 * Each test subscribes through PushFixture, notes the server's listenCount and triggers one
 * recovery path. It then waits for the count to rise, which shows that a new poll reached the
 * server. subscribe waits for a new SUBSCRIBER broadcast and then for a fresh listener thread
 * paused in sleepAndThenListener, so every test starts after the first poll has finished.
 * tearDown's close stops the server and interrupts the paused listeners of this test.
 */
package com.c35.ptc.as.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.c35.ptc.as.PushFixture;
import com.c35.ptc.as.util.GlobalTools;
import com.cynefen.net.mail.stubs.PushServer;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The listener keeps polling: the RepetListener alarm, the Wi-Fi and mobile-data triggers, and
 * registering every stored app again when the server asks for it or its reply can't be read.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenRecoveryTest {

	private PushFixture push;

	@Before
	public void setUp() throws Exception {
		push = new PushFixture();
	}

	@After
	public void tearDown() throws Exception {
		push.close();
	}

	/** Subscribes and returns the listener once its first poll is over. */
	private Thread subscribe(String subscriber) throws Exception {
		// Counting the broadcasts before registering lets a second subscribe in the same test wait
		// for its own result, not the first one's.
		int results = push.broadcasts("com.c35.ptc.as.intent.SUBSCRIBER").size();
		TestRegActivity.registerIPPush(push.app, subscriber, "secret");
		push.runStartedService();
		push.await("the subscription", () -> push.broadcasts("com.c35.ptc.as.intent.SUBSCRIBER").size() > results);
		return push.awaitNewListenerPause();
	}

	private void awaitPoll(int pollsBefore) throws InterruptedException {
		push.await("a new poll", () -> push.server.listenCount() > pollsBefore);
	}

	@Test
	public void theAlarmStartsAPollAndIsSetAgain() throws Exception {
		subscribe("anna@mail.example");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) push.app.getSystemService(Context.ALARM_SERVICE));
		// The alarm scheduled after the first poll is the one fired below; the test expects it to
		// start RepetListener.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		int polls = push.server.listenCount();

		alarms.fireAlarm(alarm);
		assertEquals(RepetListener.class, push.runStartedService().get().getClass());

		awaitPoll(polls);
		assertEquals(1, alarms.getScheduledAlarms().size());
		// A different ScheduledAlarm as the only alarm shows that the poll replaced the old alarm
		// rather than adding a second one.
		assertNotSame(alarm, alarms.peekNextScheduledAlarm());
	}

	@Test
	public void listeningAgainPollsOnItsOwnThreadAndReturnsAtOnce() throws Exception {
		subscribe("anna@mail.example");
		int polls = push.server.listenCount();

		// The call runs on a separate thread joined with a five-second limit; a caller still alive
		// afterwards would mean the call blocked on the poll.
		Thread caller = new Thread(() -> GlobalTools.reListenerMessageToServer(push.app));
		caller.start();
		caller.join(5000);

		assertFalse(caller.isAlive());
		awaitPoll(polls);
	}

	@Test
	public void wifiComingBackStartsAPoll() throws Exception {
		subscribe("anna@mail.example");
		int polls = push.server.listenCount();

		// Wi-Fi is dropped first and the main looper runs the receiver for that. The second
		// CONNECTIVITY_ACTION then follows a disconnect, as it would on a phone.
		shadowOf((ConnectivityManager) push.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		push.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		push.useNetwork(ConnectivityManager.TYPE_WIFI, "WIFI");
		push.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

		awaitPoll(polls);
	}

	@Test
	public void mobileDataComingUpStartsAPoll() throws Exception {
		subscribe("anna@mail.example");
		int polls = push.server.listenCount();

		push.useNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE");
		TelephonyManager telephony = (TelephonyManager) push.app.getSystemService(Context.TELEPHONY_SERVICE);
		// The mobile trigger is the telephony listener that the library registered. It is called
		// directly with DATA_CONNECTED after the active network has switched to mobile.
		shadowOf(telephony).getListener().onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED);

		awaitPoll(polls);
	}

	@Test
	public void anExpiredSessionRegistersEveryStoredAppAgain() throws Exception {
		subscribe("anna@mail.example");
		Thread listener = subscribe("bob@mail.example");
		push.server.expireSessions();
		int polls = push.server.listenCount();

		push.wake(listener); // polls on a new thread, is told 400, pauses a minute
		awaitPoll(polls);
		push.wake(push.awaitNewListenerPause()); // registers again and polls

		push.await("both apps registered again",
				() -> push.server.subscribers().equals(new HashSet<String>(Arrays.asList("anna@mail.example", "bob@mail.example"))));
		// A sessionCount of 1 after both apps register again means they share one session.
		assertEquals(1, push.server.sessionCount());
		// polls + 1: the first poll after expiry got the 400, and a second poll must follow the
		// new registration.
		awaitPoll(polls + 1);
	}

	@Test
	public void aPollReplyThatCantBeReadRegistersAgain() throws Exception {
		Thread listener = subscribe("anna@mail.example");
		int port = push.server.getPort();
		push.server.stop(); // the server restarts and forgets the session: its reply can't be read
		push.server = new PushServer(port, 2).start();

		push.wake(listener);
		// awaitPoll(0) because the new server counts from zero. Reusing the port keeps the pushURI
		// stored in the preferences valid.
		awaitPoll(0);
		push.wake(push.awaitNewListenerPause());

		push.await("the app registered again", () -> push.server.subscribers().contains("anna@mail.example"));
		awaitPoll(1);
	}
}
