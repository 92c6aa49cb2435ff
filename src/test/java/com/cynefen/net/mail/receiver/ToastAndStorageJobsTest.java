/*
 * Tests the receivers that react to the app's broadcasts and to system ones: send results, OA and
 * new-mail toasts, the screen lock and the SD card state. Each test sends a broadcast and idles
 * the main looper so the receivers run, then checks the toasts, started activities, GlobalVariable
 * values or the account's local store URI. Every test has a fresh SignedInAccount, and some sign
 * in only partway through.
 */
package com.cynefen.net.mail.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.SignedInAccount;
import com.cynefen.net.mail.activity.C35AlertActivity;
import com.cynefen.net.mail.beans.MailBean;
import com.cynefen.net.mail.util.C35MailMessageUtil;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Toasts and alerts the app shows when told by broadcast, the screen lock and the SD card switch. */
@RunWith(RobolectricTestRunner.class)
public class ToastAndStorageJobsTest {

	private SignedInAccount user;

	@Before
	public void setUp() throws Exception {
		user = new SignedInAccount("alice@maindomain.example", "secret");
	}

	@After
	public void tearDown() throws Exception {
		user.close();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sendResultsAreShown() throws Exception {
		// A successful send shows a toast with the mail's subject.
		C35MailMessageUtil.sendMailSuccessBroadcast(user.app, "Lunch");
		idle();
		assertEquals("Lunch", ShadowToast.getTextOfLatestToast());

		C35MailMessageUtil.sendMailFailedForAttachmentBrooadcast(user.app, "Local42");
		idle();
		assertEquals("The mail Local42 could not be sent: an attachment is missing.", ShadowToast.getTextOfLatestToast());

		// A failure with a server code opens an alert screen instead of a toast. Its message ends
		// with the code.
		C35MailMessageUtil.sendMailFailedBroadcast(user.app, "550");
		idle();
		Intent alert = shadowOf(user.app).getNextStartedActivity();
		assertEquals(C35AlertActivity.class.getName(), alert.getComponent().getClassName());
		C35AlertActivity activity = Robolectric.buildActivity(C35AlertActivity.class, alert).setup().get();
		assertTrue(((TextView) activity.findViewById(R.id.message)).getText().toString().endsWith(" error code : 550"));
	}

	/**
	 * The OA toast needs all of these fields in a "bean" bundle, with toast_type "35oa" marking
	 * the kind.
	 */
	private static Intent oaToast(String importLevel, String preview) {
		Bundle bean = new Bundle();
		bean.putString("toast_type", "35oa");
		bean.putString("importLevel", importLevel);
		bean.putString("senderName", "Office");
		bean.putString("affaisNumber", "7");
		bean.putLong("date", System.currentTimeMillis());
		bean.putString("emailAddress", "office@maindomain.example");
		bean.putString("preview", preview);
		return new Intent("com.cynefen.net.toast").putExtra("bean", bean);
	}

	private static String importance(Toast toast) {
		return ((TextView) toast.getView().findViewById(R.id.importanceLevel)).getText().toString();
	}

	@Test
	public void oaToastsAreShownOneAfterAnotherUntilStopped() throws Exception {
		// Two toasts are queued. Only the first, "Urgent", is shown at first, and the second
		// follows after it.
		user.app.sendBroadcast(oaToast("Urgent", "Sign the contract"));
		user.app.sendBroadcast(oaToast("Normal", "Lunch menu"));
		idle();
		SignedInAccount.await("the first OA toast", () -> ShadowToast.shownToastCount() == 1);
		assertEquals("Urgent", importance(ShadowToast.getLatestToast()));
		// it stays on screen: shown again after 1.2 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertEquals(2, ShadowToast.shownToastCount());

		SignedInAccount.await("the next OA toast", () -> "Normal".equals(importance(ShadowToast.getLatestToast())));

		Bundle stop = new Bundle();
		stop.putString("toast_type", "35oa");
		// The stop broadcast names only the toast kind. It cancels the toast on screen and empties
		// the receiver's queue.
		user.app.sendBroadcast(new Intent("com.cynefen.net.toast.stoptoast").putExtra("bean", stop));
		idle();
		assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
		assertTrue(C35ToastReciver.list.isEmpty());
	}

	@Test
	public void newMailToastWithoutAccountAndItsStopCarryNoMail() throws Exception {
		MailBean bean = new MailBean("Bob", "Lunch", System.currentTimeMillis(), "bob@maindomain.example", "Meet at noon");
		// no account yet: the toast is still asked for
		C35MailMessageUtil.sendMailToastBroadcast(user.app, bean);
		user.signIn();
		C35MailMessageUtil.sendMailToastBroadcast(user.app, bean);
		C35MailMessageUtil.stopMailToast(user.app);
		idle();

		List<Intent> sent = shadowOf(user.app).getBroadcastIntents();
		// The last broadcast sent is the stop, limited to the app's own package. Its bean has
		// exactly one entry, the "35mail" toast type, so it carries no mail data.
		Intent stop = sent.get(sent.size() - 1);
		assertEquals("com.cynefen.net.toast.stoptoast", stop.getAction());
		assertEquals(user.app.getPackageName(), stop.getPackage());
		Bundle stopBean = stop.getBundleExtra("bean");
		assertEquals("35mail", stopBean.getString("toast_type"));
		assertEquals(1, stopBean.size());
	}

	@Test
	public void screenOffLocksTheAccessCodeAgain() {
		GlobalVariable.setCheckPassword(false);
		// A screen-off broadcast turns the access-code check back on, so the code is asked again.
		user.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertTrue(GlobalVariable.isCheckPassword());
	}

	@Test
	public void sdCardMountedOrRemovedMovesTheLocalStore() throws Exception {
		// With the card removed, the account's local store is created outside the external storage
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		user.signIn();
		assertFalse(user.reload().getLocalStoreUri().contains(Environment.getExternalStorageDirectory().getPath()));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the system's media broadcasts carry a file: URI; Robolectric matches manifest filters by action only
		user.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")).setClass(user.app, SDCardChangeReceiver.class));
		idle();
		assertTrue(user.reload().getLocalStoreUri().contains(Environment.getExternalStorageDirectory().getPath()));
		// Once the card is mounted, the store moves under the external storage directory and the
		// store type becomes 2. After removal it moves back and the type becomes 1.
		assertEquals(2, GlobalVariable.getLocalStoreType());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		user.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///sdcard")).setClass(user.app, SDCardChangeReceiver.class));
		idle();
		assertFalse(user.reload().getLocalStoreUri().contains(Environment.getExternalStorageDirectory().getPath()));
		assertEquals(1, GlobalVariable.getLocalStoreType());
	}
}
