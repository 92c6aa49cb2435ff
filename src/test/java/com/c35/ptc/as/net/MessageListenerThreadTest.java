/*
 * One end-to-end test of message delivery. A type-2 subscriber starts the listener, three messages
 * are queued on the server, and the mail account's registration then leads to a poll that returns
 * all three. Each message is expected as a broadcast chosen by app type: type 0 and type 1 go to
 * their own packages, and type 2 goes as a MESSAGE to the package of the subscribing
 * PendingIntent. Only the push made with a last argument of true must be acknowledged.
 */
package com.c35.ptc.as.net;

import static org.junit.Assert.assertEquals;

import android.app.PendingIntent;
import android.content.Intent;

import com.c35.ptc.as.PushFixture;
import com.c35.ptc.as.activity.TestRegActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageListenerThreadTest {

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
	public void pushedMessagesAreHandedOnByAppTypeAndAcknowledged() throws Exception {
		// a third-party app subscribes for its message type 2, in the app's package
		Intent third = new Intent().setClassName(push.app, "com.c35.ptc.as.activity.RegisterIPPush")
				.putExtra("packagename", PendingIntent.getBroadcast(push.app, 0, new Intent(), 0))
				.putExtra("subscriber", "agent-7").putExtra("subscriber_pass", "pw7").putExtra("msgType", "2");
		push.app.startService(third);
		push.runStartedService();
		push.awaitBroadcast("com.c35.ptc.as.intent.SUBSCRIBER");
		push.awaitNewListenerPause();

		// The returned id is the one the ACK check below waits for.
		String mailId = push.server.push("anna@mail.example", "0", "{!@#anna@mail.example$INBOX$42", true);
		push.server.push("anna@mail.example", "1", "{o!@a#notice", false);
		push.server.push("agent-7", "2", "hello agent", false);
		// the mail account subscribes while the listener waits between polls; its poll brings all three
		TestRegActivity.registerIPPush(push.app, "anna@mail.example", "secret");
		push.runStartedService();
		push.await("the mail push", () -> !push.broadcasts("com.cynefen.net.mail.pushsmsbroadcast").isEmpty());
		push.await("the ACK", () -> push.server.ackedIds().contains(mailId));
		// The listener that pauses after this poll is the one woken later for the next poll.
		Thread listener = push.awaitNewListenerPause();

		Intent mail = push.broadcasts("com.cynefen.net.mail.pushsmsbroadcast").get(0);
		assertEquals("com.cynefen.net.mail", mail.getPackage());
		assertEquals("{!@#anna@mail.example$INBOX$42", mail.getStringExtra("SmsData"));
		Intent oa = push.broadcasts("com.c35.mtd.oa.pushsmsbroadcast").get(0);
		assertEquals("com.c35.mtd.oa", oa.getPackage());
		assertEquals("{o!@a#notice", oa.getStringExtra("SmsData"));
		Intent message = push.broadcasts("com.c35.ptc.as.intent.MESSAGE").get(0);
		assertEquals("com.cynefen.net.mail", message.getPackage());
		assertEquals("hello agent", message.getStringExtra("push_message"));
		// Two SUBSCRIBER broadcasts: one for each registration.
		assertEquals(2, push.broadcasts("com.c35.ptc.as.intent.SUBSCRIBER").size());
		assertEquals(1, push.server.ackedIds().size());

		// after the final 200 the listener polls again
		int polls = push.server.listenCount();
		push.server.push("anna@mail.example", "0", "{!@#anna@mail.example$INBOX$43", false);
		push.wake(listener);
		push.await("the next mail push", () -> push.broadcasts("com.cynefen.net.mail.pushsmsbroadcast").size() == 2);
		// Exactly one more poll: waking the listener once is enough to bring the second mail.
		assertEquals(polls + 1, push.server.listenCount());
	}
}
