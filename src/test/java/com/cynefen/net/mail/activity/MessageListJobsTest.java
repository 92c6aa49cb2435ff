/*
 * Exercises the message list from the app's start: listing, pull-to-refresh, paging, opening mail,
 * long-press quick actions, multi-select marking, deleting and restoring, the outbox and trash
 * bulk actions, and the unread filter. Each test begins in the inbox seeded by ListsJobsBase,
 * drives views or menu items, and waits with await() for the row count or title the background
 * work should produce. Every row count includes the footer row. quickDelete() goes through the
 * QuickEmail screen and then pauses and resumes the inbox controller so the list sees the return.
 */
package com.cynefen.net.mail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cynefen.net.mail.MessagingController;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.store.C35Store;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.view.PullView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The message list jobs, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MessageListJobsTest extends ListsJobsBase {

	/** A finger dragged down the view. */
	static void drag(View view, float from, float to) {
		// All events share one down time and event time. Moves go in 40-pixel steps from from + 40
		// while below to, then the finger lifts at to; drag(pull, 5, 600) sends moves at 45, 85
		// and so on up to 565, fourteen in all, and lifts at 600.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
		for (float y = from + 40; y < to; y += 40) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, to, 0));
	}

	static int star(View row) {
		// The star is read back by the resource id its drawable was created from, which tells
		// fav_star_on from fav_star_off.
		return shadowOf(((ImageView) row.findViewById(R.id.favorite)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void inboxShowsTheMailWithTheUnreadCountInTheTitle() throws Exception {
		MessageList list = start();

		// The title carries the unread count, and both seeded mails are unread.
		assertEquals("Inbox (2)", text(list, R.id.title));
		assertEquals(3, list.getListView().getCount()); // two mails and the footer
		// The later of the two seeded mails heads the list.
		assertTrue(text(row(list, 0), R.id.subject).startsWith("Q2"));
		// Only the name part of the From header is shown.
		assertEquals("Bob", text(row(list, 1), R.id.sender));
	}

	@Test
	public void pullingDownFetchesNewMail() throws Exception {
		final MessageList list = start();
		// The mail is added on the server after the inbox has loaded, so only a refresh can bring
		// it.
		server.addMail(ALICE, "inbox", "Dan <dan@other.example>", ALICE, "Fresh", "Just in", "2013-05-03 10:00:00");

		PullView pull = (PullView) list.findViewById(R.id.pullview_message_list);
		// Dragging from near the top to 600 pixels down pulls the head far enough to start a
		// refresh.
		drag(pull, 5, 600);
		assertEquals("Refreshing…", text(pull, R.id.head_tipsTextView));
		// Four rows are three mails and the footer.
		await("the new mail", () -> list.getListView().getCount() == 4);

		assertEquals("1 new mails", ShadowToast.getTextOfLatestToast());
		assertTrue(text(row(list, 0), R.id.subject).startsWith("Fresh"));
		// The new mail raises the unread count in the title to three.
		assertEquals("Inbox (3)", text(list, R.id.title));
		assertTrue(text(pull, R.id.head_lastUpdatedTextView).startsWith("Last update"));
	}

	@Test
	public void theFooterLoadsOlderMail() throws Exception {
		server.addMail(ALICE, "inbox", BOB, ALICE, "Old", "From April", "2013-04-01 10:00:00");
		// With a receive limit of 2 only the two latest mails load at first, leaving the old one
		// behind the footer.
		alice.setRecvMailLimit(2);
		alice.save(com.cynefen.net.mail.AccountManager.getInstance(app), false);
		final MessageList list = start();
		await("two mails", () -> list.getListView().getCount() == 3);
		assertEquals("Load more", text(list, R.id.tv_message_list_item));

		ListView rows = list.getListView();
		// The footer sits at position 2, right after the two mails.
		rows.performItemClick(row(list, 2), 2, rows.getItemIdAtPosition(2));
		await("the older mail", () -> list.getListView().getCount() == 4);

		// The older mail is added below the two already loaded.
		assertTrue(text(row(list, 2), R.id.subject).startsWith("Old"));
	}

	@Test
	public void aTapOpensTheMailAndADraftOpensTheComposer() throws Exception {
		keepLocally("drafts", "Unfinished");
		MessageList list = start();
		ListView rows = list.getListView();

		// Row 1 is the older seeded mail; the view gets the folder along with the ids of both
		// listed mails.
		rows.performItemClick(row(list, 1), 1, rows.getItemIdAtPosition(1));
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(MessageView.class.getName(), view.getComponent().getClassName());
		assertEquals("inbox", view.getStringExtra("com.cynefen.net.mail.MessageView_folder"));
		assertEquals(2, ((List<?>) view.getSerializableExtra("com.cynefen.net.mail.MessageView_folderUids")).size());

		MessageList drafts = open(list, "drafts");
		await("the draft", () -> drafts.getListView().getCount() == 2);
		// A draft opens the composer with the edit-draft action instead of the message view.
		drafts.getListView().performItemClick(row(drafts, 0), 0, drafts.getListView().getItemIdAtPosition(0));
		Intent compose = shadowOf(app).getNextStartedActivity();
		assertEquals(MessageCompose.class.getName(), compose.getComponent().getClassName());
		assertEquals("com.cynefen.net.mail.intent.action.EDIT_DRAFT", compose.getAction());
	}

	@Test
	public void aLongPressOffersQuickActions() throws Exception {
		MessageList list = start();

		// A long press on the top row opens the quick actions for that mail.
		row(list, 0).performLongClick();
		QuickEmail quick = follow(QuickEmail.class);
		assertEquals("inbox", quick.getIntent().getStringExtra("foldername"));
		// The sender is passed as the full header, name and address together.
		assertEquals("Carol <carol@other.example>", quick.getIntent().getStringExtra("fromwho"));
		ListView actions = (ListView) quick.findViewById(R.id.quick_email_listview);
		assertEquals(5, actions.getCount()); // add contact, reply, reply all, forward, delete

		// Position 1 is the reply action.
		actions.performItemClick(actions.getChildAt(1), 1, 1);
		Intent reply = shadowOf(app).getNextStartedActivity();
		assertEquals(MessageCompose.class.getName(), reply.getComponent().getClassName());
		assertEquals("com.cynefen.net.mail.intent.action.REPLY", reply.getAction());
	}

	@Test
	public void aLongPressQuickViewsThePressedRowAndOpensNothingElse() throws Exception {
		MessageList list = start();
		ListView rows = list.getListView();
		View lunch = row(list, 1);
		// The middle of the second row in the list's coordinates, so the touch lands on that row.
		float x = lunch.getLeft() + lunch.getWidth() / 2f;
		float y = lunch.getTop() + lunch.getHeight() / 2f;

		long t = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the clock two seconds with the finger down passes the platform's long-press
		// timeout, so the list treats the touch as a long press.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		// The lift after a long press must not also count as a tap.
		rows.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();

		Intent quick = shadowOf(app).getNextStartedActivity();
		assertEquals(QuickEmail.class.getName(), quick.getComponent().getClassName());
		assertEquals("Bob <" + BOB + ">", quick.getStringExtra("fromwho"));
		// The uid passed is the one at position 1 of the adapter's visible uids, the row that was
		// pressed.
		assertEquals(list.mAdapter.getVisibleUids().get(1), quick.getStringExtra("uid"));
		// A tap would have queued a MessageView behind QuickEmail; none is there.
		assertNull(shadowOf(app).getNextStartedActivity()); // no message view behind it
	}

	@Test
	public void aMailWithoutSubjectIsListedAsSuch() throws Exception {
		keepLocally("drafts", null);
		MessageList drafts = open(start(), "drafts");
		await("the draft", () -> drafts.getListView().getCount() == 2);

		// Without a subject the row shows the no-subject string followed by a space.
		assertTrue(text(row(drafts, 0), R.id.subject).startsWith(app.getString(R.string.no_subject) + " "));
	}

	/** Long press on the row, Delete in the quick actions, back on the list. */
	private void quickDelete(MessageList list, int position) {
		row(list, position).performLongClick();
		QuickEmail quick = follow(QuickEmail.class);
		ListView actions = (ListView) quick.findViewById(R.id.quick_email_listview);
		actions.performItemClick(actions.getChildAt(4), 4, 4); // delete
		assertTrue(quick.isFinishing());
		// Pausing and resuming the inbox controller, index 1 after MainActivity, plays the return
		// from the quick actions to the list.
		screens.get(1).pause().resume();
	}

	@Test
	public void aQuickDeleteTakesTheRowOffTheList() throws Exception {
		final MessageList list = start();

		quickDelete(list, 0);
		// Two rows and one unread mail are left: the other mail and the footer.
		await("the row gone", () -> list.getListView().getCount() == 2 && text(list, R.id.title).equals("Inbox (1)"));
		assertTrue(text(row(list, 0), R.id.subject).startsWith("Lunch"));

		shadowOf(list).clickMenuItem(R.id.display_options);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // unread only
		// With only unread mail shown, the one left is the top row; deleting it leaves just the
		// footer and an unread count of zero.
		quickDelete(list, 0);
		await("the filtered row gone", () -> list.getListView().getCount() == 1 && text(list, R.id.title).equals("Inbox (0)"));
	}

	@Test
	public void selectedMailIsMarkedReadUnreadStarredAndUnstarred() throws Exception {
		final MessageList list = start();

		// Clicking a row's mail_attachment view selects it, and with a selection the mutil_panel
		// shows.
		row(list, 0).findViewById(R.id.mail_attachment).performClick();
		row(list, 1).findViewById(R.id.mail_attachment).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.mutil_panel).getVisibility());
		// Marking the two selected mails read drops the unread count to zero.
		list.findViewById(R.id.m_readunread).performClick();
		await("read", () -> text(list, R.id.title).equals("Inbox (0)"));

		shadowOf(list).clickMenuItem(R.id.select_all);
		// With every selected mail already read, the same button now offers to mark them unread.
		assertEquals(app.getString(R.string.mark_as_unread_action), text(list, R.id.m_readunread));
		list.findViewById(R.id.m_readunread).performClick();
		await("unread", () -> text(list, R.id.title).equals("Inbox (2)"));

		shadowOf(list).clickMenuItem(R.id.select_all);
		list.findViewById(R.id.m_favorite).performClick();
		// The star button toggles: this press stars both rows, and the next one below clears them
		// again.
		await("starred", () -> star(row(list, 0)) == R.drawable.fav_star_on && star(row(list, 1)) == R.drawable.fav_star_on);
		shadowOf(list).clickMenuItem(R.id.select_all);
		list.findViewById(R.id.m_favorite).performClick();
		await("unstarred", () -> star(row(list, 0)) == R.drawable.fav_star_off && star(row(list, 1)) == R.drawable.fav_star_off);
	}

	@Test
	public void deletedMailGoesToTheTrashAndIsRestoredOrDeletedThere() throws Exception {
		final MessageList list = start();

		shadowOf(list).clickMenuItem(R.id.select_all);
		list.findViewById(R.id.m_delete).performClick();
		// Deleting both mails leaves only the footer.
		await("deleted", () -> list.getListView().getCount() == 1);
		assertEquals("Mail deleted.", ShadowToast.getTextOfLatestToast());

		final MessageList trash = open(list, "trash");
		// The trash shows the two deleted mails plus the footer.
		await("the trash", () -> trash.getListView().getCount() == 3);
		row(trash, 0).findViewById(R.id.mail_attachment).performClick();
		// Restoring the top row sends it back to the inbox, leaving one mail and the footer.
		trash.findViewById(R.id.m_restore).performClick();
		await("restored", () -> trash.getListView().getCount() == 2);
		assertEquals("Messages restored.", ShadowToast.getTextOfLatestToast());

		row(trash, 0).findViewById(R.id.mail_attachment).performClick();
		trash.findViewById(R.id.m_delete).performClick();
		confirm(R.id.positiveButton); // the trash asks first
		// Deleting inside the trash removes the last mail, leaving the footer.
		await("gone", () -> trash.getListView().getCount() == 1);
		MessageList inbox = open(trash, "inbox");
		await("the restored mail", () -> inbox.getListView().getCount() == 2);
		// The restored mail, back in the inbox, is the one that was first in the trash.
		assertTrue(text(row(inbox, 0), R.id.subject).startsWith("Q2"));
	}

	@Test
	public void resendAllDeliversTheOutbox() throws Exception {
		keepLocally("outbox", "First");
		keepLocally("outbox", "Second");
		MessageList outbox = open(start(), "outbox");
		await("the outbox", () -> outbox.getListView().getCount() == 3);
		// The resend-all control is shown in the outbox.
		assertEquals(View.VISIBLE, outbox.findViewById(R.id.resend_all_outbox).getVisibility());

		outbox.findViewById(R.id.resend_all_outbox).performClick();
		// The toast appears as sending begins, before delivery is checked below.
		assertEquals(app.getString(R.string.send_mail), ShadowToast.getTextOfLatestToast());

		// A second store signed in as the receiving account reads its inbox straight from the
		// server.
		final C35Store bob = (C35Store) Store.getInstance(storeUri(BOB, "bobpw"), app);
		bob.open();
		await("Bob's mail", () -> {
			try {
				// Up to 20 ids are asked for; an exception while polling counts as not delivered
				// yet, and the poll goes on.
				return bob.getMailIds("inbox", 20, null, null).size() == 2;
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void deleteAllEmptiesTheOutbox() throws Exception {
		keepLocally("outbox", "First");
		keepLocally("outbox", "Second");
		final MessageList outbox = open(start(), "outbox");
		await("the outbox", () -> outbox.getListView().getCount() == 3);

		outbox.findViewById(R.id.delete_all_outbox).performClick();
		// Delete-all asks first, and the test confirms.
		confirm(R.id.positiveButton);
		// Only the footer remains.
		await("an empty outbox", () -> outbox.getListView().getCount() == 1);

		assertEquals("Mail deleted.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theTrashIsEmptied() throws Exception {
		keepLocally("trash", "Junk");
		keepLocally("trash", "More junk");
		final MessageList trash = open(start(), "trash");
		await("the trash", () -> trash.getListView().getCount() == 3);

		trash.findViewById(R.id.delete_all_trashbox).performClick();
		confirm(R.id.positiveButton);
		await("an empty trash", () -> trash.getListView().getCount() == 1);

		// A second tap on the empty trash only toasts that there is nothing to delete.
		trash.findViewById(R.id.delete_all_trashbox).performClick();
		assertEquals(app.getString(R.string.toast_alert_epmty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFilterShowsOnlyUnreadMail() throws Exception {
		final MessageList list = start();
		// Position 1 is the older seeded mail, marked read through the controller rather than the
		// screen.
		String lunch = list.mAdapter.getVisibleUids().get(1);
		MessagingController.getInstance(app).setReadFlag(alice, lunch, true);

		shadowOf(list).clickMenuItem(R.id.display_options);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // unread
		// Two rows are the mail still unread and the footer.
		await("the filter", () -> list.getListView().getCount() == 2);

		assertTrue(text(row(list, 0), R.id.subject).startsWith("Q2"));
		shadowOf(list).clickMenuItem(R.id.display_options);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // all
		// Item 0 shows all mail again: both mails and the footer.
		await("all mail", () -> list.getListView().getCount() == 3);
	}
}
