/*
 * Exercises PushMailWidget through Robolectric's ShadowAppWidgetManager. One widget instance is
 * made from R.layout.widget, and after every forced update or tap the main looper is idled so that
 * queued work runs before the rendered view is read. The first test walks the description text
 * through no account, a password lock and an empty inbox. The second seeds two mails through
 * user.mail and syncs the inbox with MessagingController. It then checks newest-first order, next
 * and previous, delete with its toast and store count, and opening the mail in MessageView.
 */
package com.cynefen.net.mail.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cynefen.net.mail.MessagingController;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.SignedInAccount;
import com.cynefen.net.mail.activity.MessageView;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.interfaces.MessagingListener;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.Store;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** The home-screen widget: one inbox mail at a time, and its empty states. */
@RunWith(RobolectricTestRunner.class)
public class PushMailWidgetTest {

	private static final String ALICE = "alice@maindomain.example";

	/**
	 * Gives the app context, the account, its manager and the mail seeding used below. It is
	 * closed after each test.
	 */
	private SignedInAccount user;
	private ShadowAppWidgetManager widgets;
	private int widget;

	@Before
	public void setUp() throws Exception {
		user = new SignedInAccount(ALICE, "secret");
		widgets = shadowOf(AppWidgetManager.getInstance(user.app));
		// The id of the one widget instance that every view lookup below refers to.
		widget = widgets.createWidget(PushMailWidget.class, R.layout.widget);
	}

	@After
	public void tearDown() throws Exception {
		user.close();
	}

	/** The app asks the widget to refresh, as it does after every change. */
	private View refresh() {
		PushMailWidget.forceUpdate(user.app);
		// Idling the main looper runs anything the update queued on it, so getViewFor returns the
		// updated layout.
		shadowOf(Looper.getMainLooper()).idle();
		return widgets.getViewFor(widget);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		// The current view is fetched on every tap because each update may replace the one read
		// before.
		widgets.getViewFor(widget).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void noAccountLockedAndNoMailStates() throws Exception {
		// Before signIn there is no account, so the description shows the no-account text.
		assertEquals(user.app.getString(R.string.account_null_desc), text(refresh(), R.id.description));

		user.account.setCheckPassword(true);
		// An account that must check its password shows the lock text instead of mail.
		user.signIn();
		assertEquals(user.app.getString(R.string.widget_password_locked), text(refresh(), R.id.description));

		user.account.setCheckPassword(false);
		// Password checking is turned off and saved; with an empty inbox the no-mail title shows,
		// and the top bar stays visible.
		user.account.save(user.manager, false);
		View view = refresh();
		assertEquals(user.app.getString(R.string.no_mail_title), text(view, R.id.description));
		assertEquals(View.VISIBLE, view.findViewById(R.id.top_bar).getVisibility());
	}

	@Test
	public void showsOneInboxMailWithPreviousNextDeleteAndOpen() throws Exception {
		user.signIn();
		user.mail.addMail(ALICE, "inbox", "Bob <bob@maindomain.example>", ALICE, "Lunch", "Meet at noon", "2013-05-01 10:00:00");
		// Carol's mail is sent a day after Bob's, so it is the one shown first.
		user.mail.addMail(ALICE, "inbox", "Carol <carol@other.example>", ALICE, "Report", "Q2 figures", "2013-05-02 10:00:00");
		// A one-element array lets the anonymous listener set a flag that the test thread polls.
		boolean[] synced = new boolean[1];
		MessagingController.getInstance(user.app).synchronizeMailbox(user.account, "inbox", new MessagingListener() {
			@Override
			public void synchronizeMailboxHeaderFinished(Account account, String folder, int newCount, List uids) {
				synced[0] = true;
			}
		});
		// The widget is refreshed only once the header sync has reported back, so both mails are
		// in the local store.
		SignedInAccount.await("the inbox sync", () -> synced[0]);

		View view = refresh();
		assertEquals("Report", text(view, R.id.subject));
		assertEquals("Carol", text(view, R.id.sender));
		assertEquals("Q2 figures", text(view, R.id.description));
		assertEquals("1/2(2)", text(view, R.id.pos));
		// On the first mail there is nothing before it, so the prev button is GONE.
		assertEquals(View.GONE, view.findViewById(R.id.prev).getVisibility());

		click(R.id.next);
		assertEquals("Lunch", text(widgets.getViewFor(widget), R.id.subject));
		click(R.id.prev);
		assertEquals("Report", text(widgets.getViewFor(widget), R.id.subject));

		// Deleting the shown "Report" mail leaves one inbox mail, which the widget then shows as
		// "Lunch" with the position text "1/1(1)".
		click(R.id.delete);
		assertEquals(user.app.getString(R.string.message_deleted_toast), ShadowToast.getTextOfLatestToast());
		LocalStore store = (LocalStore) Store.getInstance(user.account.getLocalStoreUri(), user.app);
		assertEquals(1, store.getInboxCount(user.account));
		view = widgets.getViewFor(widget);
		assertEquals("Lunch", text(view, R.id.subject));
		assertEquals("1/1(1)", text(view, R.id.pos));

		// the delete (like every tap) comes from the widget's own intents: no other app can send it
		assertFalse(user.app.getPackageManager().getReceiverInfo(new ComponentName(user.app, PushMailWidget.class), 0).exported);

		// Tapping the mail's text starts MessageView with the message extra set.
		click(R.id.description);
		Intent open = shadowOf(user.app).getNextStartedActivity();
		assertEquals(MessageView.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getStringExtra("com.cynefen.net.mail.MessageView_message") != null);
	}
}
