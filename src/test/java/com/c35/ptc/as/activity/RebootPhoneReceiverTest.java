/*
 * Tests the boot path. After a subscription, the process state is cleared as on a reboot, and a
 * BOOT_COMPLETED broadcast must start SupporterService. A connectivity broadcast must then poll
 * with the stored session and create no new one. The second test checks that a SupporterService
 * started again after being destroyed is the context held by the PhoneStateChangeListener
 * registered with telephony.
 */
package com.c35.ptc.as.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.c35.ptc.as.PushFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RebootPhoneReceiverTest {

	private PushFixture push;

	@Before
	public void setUp() throws Exception {
		push = new PushFixture();
	}

	@After
	public void tearDown() throws Exception {
		push.close();
	}

	@Test
	public void afterARebootTheStoredSubscriptionIsListenedForAgain() throws Exception {
		TestRegActivity.registerIPPush(push.app, "anna@mail.example", "secret");
		ServiceController<?> register = push.runStartedService();
		push.awaitBroadcast("com.c35.ptc.as.intent.SUBSCRIBER");
		push.awaitNewListenerPause();
		register.destroy(); // the phone shuts down; the database and preferences stay
		PushFixture.clearProcessState();

		push.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// runStartedService idles the main looper first, so the boot receiver has already run and
		// asked for the service.
		assertEquals(SupporterService.class, push.runStartedService().get().getClass());
		int polls = push.server.listenCount();
		push.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // Wi-Fi is up

		push.await("a poll on the stored session", () -> push.server.listenCount() > polls);
		// One session on the server means the poll reused the stored session instead of
		// registering anew.
		assertEquals(1, push.server.sessionCount());
	}

	@Test
	public void theServiceStartedAgainAfterItsEndListensItself() throws Exception {
		push.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ServiceController<?> first = push.runStartedService();
		first.destroy(); // it starts itself again
		ServiceController<?> again = push.runStartedService();

		TelephonyManager telephony = (TelephonyManager) push.app.getSystemService(Context.TELEPHONY_SERVICE);
		assertSame(again.get(), ((PhoneStateChangeListener) shadowOf(telephony).getListener()).context);
	}
}
