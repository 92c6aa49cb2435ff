/*
 * Tests what the mail app does when the push library reports a subscribe result or an error.
 * subscribe calls registerIPPush, the fixture runs the service that was started, and the test
 * waits for the SUBSCRIBER broadcast and then for the receiver to write its line to the HTML log
 * on external storage. The tests then check the account's trial flag, the trial-expired notice,
 * the retry after a failure, and the log text.
 */
package com.cynefen.net.mail.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.c35.ptc.as.PushFixture;
import com.cynefen.net.mail.SignedInAccount;
import com.cynefen.net.mail.activity.C35TrialExpired;
import com.cynefen.net.mail.util.C35AppServiceUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the mail side does with the push library's subscribe results and errors. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeResultJobsTest {

	private static final String ALICE = "alice@maindomain.example";
	private static final String SUBSCRIBER = "com.c35.ptc.as.intent.SUBSCRIBER";

	private SignedInAccount user;
	private PushFixture push;
	/**
	 * Started activities are consumed when read, so trial notices are collected here across calls
	 * to trialNotices.
	 */
	private final List<Intent> notices = new ArrayList<Intent>();

	@Before
	public void setUp() throws Exception {
		user = new SignedInAccount(ALICE, "secret");
		push = new PushFixture();
		// The log is deleted before each test, so log() and the "log is not empty" wait see only
		// this test's lines.
		logFile().delete();
		user.signIn();
	}

	@After
	public void tearDown() throws Exception {
		push.close();
		user.close();
	}

	private void subscribe(String password) throws Exception {
		C35AppServiceUtil.registerIPPush(user.app, ALICE, password);
		push.runStartedService();
		push.awaitBroadcast(SUBSCRIBER);
		// The receiver writes the log after the broadcast, so a non-empty file marks the end of
		// the handling.
		SignedInAccount.await("the receiver's log line", () -> logFile().length() > 0);
	}

	private static File logFile() {
		return new File(Environment.getExternalStorageDirectory(), "com.cynefen.net.mail/SubscribeIppusInformation.html");
	}

	private static String log() throws Exception {
		return new String(Files.readAllBytes(logFile().toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void successMarksTheTrialAccountAndIsLogged() throws Exception {
		// A future expiry date means a running trial, so the subscription succeeds with code 100
		// and the account is marked as a trial account.
		push.server.setTrialExpire(ALICE, "2999-12-31");

		subscribe("secret");

		assertTrue(user.reload().isTryaccount());
		assertTrue(log().contains(" , " + ALICE + " , RegisterIPPush , Success  Code:100"));
	}

	private void appInFront() {
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		// A task with MessageList on top makes the app look as if it were in the foreground, which
		// the tests below need for the trial notice to open.
		top.topActivity = new ComponentName(user.app, "com.cynefen.net.mail.activity.MessageList");
		shadowOf((ActivityManager) user.app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
	}

	@Test
	public void expiredTrialOpensTheNoticeWhenTheAppIsInFront() throws Exception {
		appInFront();
		// A past expiry date makes the subscription fail with code 311, and the app opens the
		// trial-expired notice.
		push.server.setTrialExpire(ALICE, "2000-01-31");

		subscribe("secret");

		assertTrue(user.reload().isTryaccount());
		Intent notice = shadowOf(user.app).getNextStartedActivity();
		assertEquals(C35TrialExpired.class.getName(), notice.getComponent().getClassName());
		assertTrue(log().contains(" , " + ALICE + " , RegisterIPPush , Failed  Code:311"));
	}

	@Test
	public void aTrialEndedWhenRegisteringAgainOpensTheNoticeOnce() throws Exception {
		appInFront();
		push.server.setTrialExpire(ALICE, "2999-12-31");
		subscribe("secret");
		Thread listener = push.awaitNewListenerPause();
		push.server.setTrialExpire(ALICE, "2000-01-31");
		push.server.expireSessions();
		int polls = push.server.listenCount();

		// Waking the listener makes it poll with the expired sessions. It is told 400 and pauses
		// again, and its next wake registers again and gets 311.
		push.wake(listener); // polls on a new thread, is told 400, pauses a minute
		push.await("a poll", () -> push.server.listenCount() > polls);
		push.wake(push.awaitNewListenerPause()); // registers again: 311
		push.await("the trial's end", () -> !trialNotices().isEmpty());
		// The half second gives a second notice or log line time to appear before counting.
		Thread.sleep(500);

		assertEquals(1, trialNotices().size());
		// split gives one more piece than there are occurrences, so subtracting one counts the
		// "Failed  Code:311" lines.
		assertEquals(1, log().split("Failed  Code:311").length - 1);
	}

	/** Every C35TrialExpired notice the app has started so far. */
	private List<Intent> trialNotices() {
		for (Intent started; (started = shadowOf(user.app).getNextStartedActivity()) != null;) {
			if (C35TrialExpired.class.getName().equals(started.getComponent().getClassName())) {
				notices.add(started);
			}
		}
		return notices;
	}

	@Test
	public void otherFailuresAreRetriedWithTheAccountsPassword() throws Exception {
		// An empty password fails with 705, a failure other than an expired trial.
		subscribe("");
		Intent failed = push.broadcasts(SUBSCRIBER).get(0);
		assertEquals(705, failed.getIntExtra("result_state", 0));
		assertTrue(log().contains(" , RegisterIPPush , Failed  Code:705"));
		// Clearing the broadcasts makes get(0) below the retry's result and not the first failure.
		shadowOf(user.app).clearBroadcastIntents();

		// five minutes later the receiver's timer runs the retry for the result's subscriber
		new RetryRegisterTask(new C35AppServiceReceiver(), user.app, failed.getStringExtra("subscriber")).run();
		push.runStartedService();
		push.awaitBroadcast(SUBSCRIBER);

		assertEquals(100, push.broadcasts(SUBSCRIBER).get(0).getIntExtra("result_state", 0));
		assertTrue(push.server.subscribers().contains(ALICE));
		assertTrue(log().contains(" , " + ALICE + " , RegisterIPPush , Send  Code: C35AppServiceReceiver.doRetryRegiste_"));
	}

	@Test
	public void libraryErrorsAreLogged() throws Exception {
		// With the push server stopped, the library reports an error, which is logged as a red
		// line starting with a number.
		push.server.stop();

		subscribe("secret");

		assertTrue(log(), log().matches("(?s).*<font color='red'>\\d+ .*</font> <br/>.*"));
	}
}
