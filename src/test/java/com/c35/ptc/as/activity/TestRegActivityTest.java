/*
 * Covers the test registration activity and the services it starts, against a PushServer on a
 * loopback port. Setting up the activity must start RegisterIPPush, whose SUBSCRIBER broadcast
 * carries result 100 and leaves only the test account registered. Service intents without extras
 * must be handled without a crash, and a msgType that is a word yields result 707. A third test
 * checks that CustomException passes uncaught exceptions on to the default handler installed
 * before it.
 */
package com.c35.ptc.as.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.PendingIntent;
import android.content.Intent;

import android.view.ViewGroup;
import android.widget.TextView;

import com.c35.ptc.as.PushFixture;
import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.util.CustomException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestRegActivityTest {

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
	public void showsItsLayoutAndRegistersItsTestAccount() throws Exception {
		TestRegActivity activity = Robolectric.buildActivity(TestRegActivity.class).setup().get();
		assertSame(RuntimeEnvironment.getApplication(), AsApplication.getInstance());
		// The first child of android.R.id.content is the root of the inflated layout, and its
		// first child is expected to show the app name.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getString(com.c35.ptc.as.R.string.app_name), ((TextView) layout.getChildAt(0)).getText());

		assertEquals(RegisterIPPush.class, push.runStartedService().get().getClass());
		push.awaitBroadcast("com.c35.ptc.as.intent.SUBSCRIBER");
		assertEquals(100, push.broadcasts("com.c35.ptc.as.intent.SUBSCRIBER").get(0).getIntExtra("result_state", 0));
		assertEquals(Collections.singleton("test.user@mail.example"), push.server.subscribers());
	}

	@Test
	public void aSubscribeWithoutExtrasOrWithAWordForItsTypeIsAnsweredWithoutACrash() throws Exception {
		push.app.startService(new Intent().setClassName(push.app, "com.c35.ptc.as.activity.RegisterIPPush"));
		push.runStartedService(); // nothing to answer
		push.app.startService(new Intent().setClassName(push.app, "com.c35.ptc.as.activity.UnRegisterIPPush"));
		push.runStartedService(); // nor to unsubscribe
		push.app.startService(new Intent().setClassName(push.app, "com.c35.ptc.as.activity.RegisterIPPush")
				.putExtra("packagename", PendingIntent.getBroadcast(push.app, 0, new Intent(), 0))
				.putExtra("subscriber", "anna@mail.example").putExtra("subscriber_pass", "secret").putExtra("msgType", "mail"));
		push.runStartedService();

		push.awaitBroadcast("com.c35.ptc.as.intent.SUBSCRIBER");
		// Only the third intent carries extras, so the first SUBSCRIBER broadcast is expected to
		// be its answer.
		assertEquals(707, push.broadcasts("com.c35.ptc.as.intent.SUBSCRIBER").get(0).getIntExtra("result_state", 0));
	}

	@Test
	public void anUncaughtExceptionReachesTheHandlerThatWasThereBefore() throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> seen = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> seen.add(e)); // the system's, in a new process
		try {
			CustomException.getInstance().init(push.app);
			Thread broken = new Thread(() -> { throw new IllegalStateException("broken"); });
			broken.start();
			broken.join(5000);
		} finally {
			// The earlier handler is restored in finally, so a failing assertion can't leave the
			// test's handler in place for later tests.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// Exactly one entry: the thrown exception reached the earlier handler once.
		assertEquals(1, seen.size());
		assertEquals("broken", seen.get(0).getMessage());
	}
}
