/*
 * Drives C35AppServiceUtil's subscribe and unsubscribe calls through a PushFixture. After each
 * call the fixture runs the service that the call started, and the outcome arrives as a broadcast
 * whose result_state the tests read. Each test then checks the push server, the DBOperateImpl
 * record and the shared preferences against that code. One test covers success, one covers
 * unsubscribing, and one covers three refusals (no network, empty password, expired trial). The
 * last test checks the HTML event log in external storage and the text that getReasonByCode gives
 * for a known and an unknown code.
 */
package com.cynefen.net.mail.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.c35.ptc.as.PushFixture;
import com.c35.ptc.as.dbutil.DBOperateImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class C35AppServiceUtilTest {

	/**
	 * The broadcast actions that carry the subscribe and unsubscribe results back to the app.
	 */
	private static final String SUBSCRIBER = "com.c35.ptc.as.intent.SUBSCRIBER";
	private static final String UNSUBSCRIBER = "com.c35.ptc.as.intent.UNSUBSCRIBER";
	/**
	 * A new fixture is made for each test and closed after it, so no server state or broadcasts
	 * carry over between tests.
	 */
	private PushFixture push;

	@Before
	public void setUp() throws Exception {
		push = new PushFixture();
	}

	@After
	public void tearDown() throws Exception {
		push.close();
	}

	/**
	 * The order matters: the register call only starts the service, runStartedService runs it, and
	 * only then can the result broadcast be awaited.
	 */
	private Intent subscribe(String subscriber, String password, String action) throws Exception {
		C35AppServiceUtil.registerIPPush(push.app, subscriber, password);
		push.runStartedService();
		push.awaitBroadcast(action);
		List<Intent> results = push.broadcasts(action);
		// The check is for exactly one broadcast. A test that subscribes more than once must clear
		// the recorded broadcasts between calls, as the refusal test does, or the second call
		// would find two.
		assertEquals(1, results.size());
		assertTrue(results.get(0).hasCategory("com.cynefen.net.mail"));
		assertEquals("com.cynefen.net.mail", results.get(0).getPackage());
		return results.get(0);
	}

	@Test
	public void subscribeRegistersTheAccountAndStartsListening() throws Exception {
		// With an expiry date far in the future, the subscription succeeds as a trial, and that
		// date is echoed in the trialExpire extra.
		push.server.setTrialExpire("anna@mail.example", "2999-12-31");

		Intent result = subscribe("anna@mail.example", "secret", SUBSCRIBER);

		assertEquals(100, result.getIntExtra("result_state", 0));
		assertEquals("anna@mail.example", result.getStringExtra("subscriber"));
		assertTrue(result.getBooleanExtra("isTrial", false));
		assertEquals("2999-12-31", result.getStringExtra("trialExpire"));
		assertTrue(push.server.subscribers().contains("anna@mail.example"));
		// The password must be stored with the subscriber in the third-app table under the mail
		// app's package.
		assertEquals("secret", new DBOperateImpl(push.app).getThridAppInfo("com.cynefen.net.mail", "anna@mail.example")
				.getSubscriberPass());
		// The LISTEN may reach the server after the result broadcast, so the test polls for it
		// instead of checking once.
		push.await("a LISTEN", () -> push.server.listenCount() > 0);
	}

	@Test
	public void unsubscribeRemovesTheAccountAndTheLastOneEndsTheSession() throws Exception {
		subscribe("anna@mail.example", "secret", SUBSCRIBER);
		push.awaitNewListenerPause();

		C35AppServiceUtil.unregisterIPPush(push.app, "anna@mail.example");
		push.runStartedService();
		push.awaitBroadcast(UNSUBSCRIBER);

		Intent result = push.broadcasts(UNSUBSCRIBER).get(0);
		assertEquals(100, result.getIntExtra("result_state", 0));
		assertEquals("anna@mail.example", result.getStringExtra("subscriber"));
		assertNull(new DBOperateImpl(push.app).getThridAppInfo("com.cynefen.net.mail", "anna@mail.example"));
		// anna was the only subscriber, so removing her must leave no session on the push server
		// and no ecpKey in the client preferences.
		assertEquals(0, push.server.sessionCount());
		assertFalse(push.app.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE).contains("ecpKey"));
	}

	@Test
	public void subscribeFailuresComeBackWithTheirCode() throws Exception {
		// With no active network the subscribe is refused with 702 before anything is sent.
		shadowOf((ConnectivityManager) push.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(702, subscribe("anna@mail.example", "secret", SUBSCRIBER).getIntExtra("result_state", 0));
		shadowOf(push.app).clearBroadcastIntents();
		// A Wi-Fi network is restored so that the later subscribes get past the connectivity
		// check.
		push.useNetwork(ConnectivityManager.TYPE_WIFI, "WIFI");

		// An empty password gives 705, which getReasonByCode explains as "no subscriber or
		// password" further down.
		assertEquals(705, subscribe("anna@mail.example", "", SUBSCRIBER).getIntExtra("result_state", 0));
		shadowOf(push.app).clearBroadcastIntents();

		// With an expiry date in the past the server refuses with 311. Nothing may be kept: no
		// subscriber on the server and no row in the local table.
		push.server.setTrialExpire("anna@mail.example", "2000-01-31");
		Intent refused = subscribe("anna@mail.example", "secret", SUBSCRIBER);
		assertEquals(311, refused.getIntExtra("result_state", 0));
		assertEquals("anna@mail.example", refused.getStringExtra("subscriber"));
		assertTrue(push.server.subscribers().isEmpty());
		assertNull(new DBOperateImpl(push.app).getThridAppInfo("com.cynefen.net.mail", "anna@mail.example"));
	}

	@Test
	public void eventsAreLoggedWithTheirReason() throws Exception {
		// The message starts with " , ", so the logged line becomes the timestamp followed by " ,
		// anna@…". getReasonByCode(100) adds "100 success", which gives "Code:100 success".
		C35AppServiceUtil.writeSubscribeInformationToSdcard(" , anna@mail.example , RegisterIPPush , Success  Code:"
				+ C35AppServiceUtil.getReasonByCode(100), push.app);
		C35AppServiceUtil.writeSubscribeInformationToSdcard("<font color='red'>10101 null</font> ", push.app);

		File log = new File(Environment.getExternalStorageDirectory(), "com.cynefen.net.mail/SubscribeIppusInformation.html");
		List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
		// Only the last two lines are read, so anything written to the file earlier does not
		// affect the check.
		String first = lines.get(lines.size() - 2), second = lines.get(lines.size() - 1);
		assertTrue(first, first.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d , anna@mail.example , RegisterIPPush , Success  Code:100 success<br/>"));
		assertTrue(second, second.endsWith("<font color='red'>10101 null</font> <br/>"));
		// A known code comes back as "code reason". An unknown one, such as 12345, comes back as
		// the bare number.
		assertEquals("705 no subscriber or password", C35AppServiceUtil.getReasonByCode(705));
		assertEquals("12345", C35AppServiceUtil.getReasonByCode(12345));
	}
}
