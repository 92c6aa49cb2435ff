/*
 * Walks the folder list, the search screen and the alert and update screens, each test starting
 * from the inbox that start() in ListsJobsBase opens. A screen is reached by a click and then
 * follow(), which builds whatever activity the app asked for last, so every click that starts a
 * screen is read before the next click. Background loading is waited out with await(), which runs
 * the main looper between checks. The mail seeded in setUp and by each test decides the counts
 * asserted here.
 */
package com.cynefen.net.mail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.cynefen.net.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The folder list, search and the alert screens. */
@RunWith(RobolectricTestRunner.class)
public class FolderSearchAlertJobsTest extends ListsJobsBase {

	@Test
	public void theFolderListShowsCountsAndItsMenuOpensTheScreens() throws Exception {
		MessageList list = start();
		list.findViewById(R.id.back).performClick();
		// The back control of the message list is the way to the folder list; follow() fails at
		// once if the app started anything else.
		FolderList folders = follow(FolderList.class);
		final ListView rows = folders.getListView();
		// Folder rows are filled in the background, so reading them before at least one child
		// exists would find an empty list.
		await("the folders", () -> rows.getChildCount() > 0);

		assertEquals(ALICE, text(folders, R.id.topbar_folder_text_center));
		assertEquals("inbox", rows.getChildAt(0).getTag());
		// The count of two comes from the two inbox mails seeded in setUp; only the start of the
		// row text is compared.
		assertTrue(text(rows.getChildAt(0), R.id.folder_name).startsWith("Inbox  ( 2 )"));
		assertEquals("outbox", rows.getChildAt(1).getTag());
		assertTrue(text(rows.getChildAt(1), R.id.folder_name).startsWith("Outbox  ( 0 )"));
		// Each menu click below is followed at once by reading the started intent, so only that
		// click's screen is ever queued.
		shadowOf(folders).clickMenuItem(R.id.option_search);
		assertEquals(alice.getUuid(), follow(SearchActivity.class).getIntent().getStringExtra("accountUuid"));
		shadowOf(folders).clickMenuItem(R.id.compose);
		assertEquals(MessageCompose.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		shadowOf(folders).clickMenuItem(R.id.account_settings);
		assertEquals(MyPushAccountSettings.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The right-hand image of the top bar leads back into the inbox list.
		folders.findViewById(R.id.topbar_folder_image_right).performClick();
		assertEquals("inbox", follow(MessageList.class).getIntent().getStringExtra("folderName"));
	}

	@Test
	public void searchAsksTheServerOnlineAndThePhoneOfflinePageByPage() throws Exception {
		// Twenty-two subjects match, with i running from 10 to 31, which is more than the first
		// page of results holds.
		for (int i = 10; i < 32; i++) {
			server.addMail(ALICE, "inbox", BOB, ALICE, "Report " + i, "Numbers", "2013-04-" + i / 2 + " " + i + ":00:00");
		}
		// The draft lives only in the local store, so the online search cannot find it but the
		// offline one can.
		keepLocally("drafts", "Draft report");
		MessageList list = start();
		list.findViewById(R.id.search).performClick();
		final SearchActivity search = follow(SearchActivity.class);
		final ListView results = (ListView) search.findViewById(R.id.message_list);
		View searchButton = search.findViewById(R.id.search_btn);

		// With no keyword the search is refused with a toast and nothing is loaded.
		searchButton.performClick();
		assertEquals(app.getString(R.string.search_none_key_word_alert), ShadowToast.getTextOfLatestToast());

		((Spinner) search.findViewById(R.id.search_with)).setSelection(1); // subject
		((EditText) search.findViewById(R.id.search_activity_key_word)).setText("report");
		searchButton.performClick();
		// 21 rows are the 20 results of the first page plus the footer; the 22 matches do not fit
		// on one page.
		await("the first page", () -> results.getCount() == 21);
		assertEquals(app.getString(R.string.message_list_load_more_messages_action), text(search, R.id.message_list_more_messages));
		// Tapping the footer, which sits at position 20, asks for the next page.
		results.performItemClick(search.mFooterView, 20, 0);
		// 23 rows are all 22 matches plus the footer, after which the footer reports that there is
		// no more.
		await("the second page", () -> results.getCount() == 23);
		assertEquals(app.getString(R.string.message_list_no_more_messages_action), text(search, R.id.message_list_more_messages));
		// A result opens MessageView with "search" as its folder rather than the mail's own
		// folder.
		results.performItemClick(results.getChildAt(0), 0, 0);
		assertEquals("search", shadowOf(app).getNextStartedActivity().getStringExtra("com.cynefen.net.mail.MessageView_folder"));

		// A null active network makes the app see no connection, so the next search runs against
		// the phone's store.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((EditText) search.findViewById(R.id.search_activity_key_word)).setText("draft");
		searchButton.performClick();
		// Two rows are the single local draft plus the footer.
		await("the draft", () -> results.getCount() == 2);
		assertEquals("Draft report", text(results.getChildAt(0), R.id.mail_item_subject));
	}

	@Test
	public void aFailedSendAndAFullMailboxAreShown() throws Exception {
		keepLocally("outbox", "Stuck");
		MessageList outbox = open(start(), "outbox");
		// Two rows are the stuck mail plus the footer.
		await("the outbox", () -> outbox.getListView().getCount() == 2);
		// With the server stopped the resend fails, which is what raises the alert screen.
		server.stop();

		outbox.findViewById(R.id.resend_all_outbox).performClick();
		// peekNextStartedActivity leaves the intent queued, so follow() below can still take it.
		await("the failure", () -> shadowOf(app).peekNextStartedActivity() != null);
		C35AlertActivity failed = follow(C35AlertActivity.class);
		// The error code after the prefix is not fixed by the test, so only the prefix is
		// compared.
		assertTrue(text(failed, R.id.message).startsWith(app.getString(R.string.C35_constrains_limit) + "\n error code : "));
		failed.findViewById(R.id.close).performClick();
		assertTrue(failed.isFinishing());

		// Started from the application context, the activity needs FLAG_ACTIVITY_NEW_TASK.
		app.startActivity(new Intent(app, C35NoSpaceAlertActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		C35NoSpaceAlertActivity full = follow(C35NoSpaceAlertActivity.class);
		assertTrue(text(full, R.id.message).endsWith(app.getString(R.string.C35_no_more_space)));
		full.findViewById(R.id.close).performClick();
		assertTrue(full.isFinishing());
	}

	@Test
	public void anErrorIsToastedAndAnUpdateIsOffered() throws Exception {
		MessageList list = start();

		// The error alert finishes itself as soon as it is created and shows its text as a toast
		// instead.
		C35ERRORAlertActivity.actionAlertMessage(app, "Quota exceeded");
		assertTrue(follow(C35ERRORAlertActivity.class).isFinishing());
		assertEquals("Quota exceeded", ShadowToast.getTextOfLatestToast());

		// With the forced flag true the NotifyLater button is hidden, so the update cannot be put
		// off.
		C35UpdateDialogActivity.actionUpdateDialog(app, "Version 2 is out", true, "http://update.example/mail.apk");
		C35UpdateDialogActivity forced = follow(C35UpdateDialogActivity.class);
		assertEquals(View.GONE, forced.findViewById(R.id.NotifyLater).getVisibility());
		// The forced dialog is finished by hand because none of its buttons is tapped.
		forced.finish();

		C35UpdateDialogActivity.actionUpdateDialog(app, "Version 2 is out", false, "http://update.example/mail.apk");
		C35UpdateDialogActivity offer = follow(C35UpdateDialogActivity.class);
		assertEquals("Version 2 is out", text(offer, R.id.update_dialog_message));
		assertEquals(View.VISIBLE, offer.findViewById(R.id.NotifyLater).getVisibility());
		// Close here starts the download as an ACTION_VIEW of the given address and finishes both
		// the dialog and the inbox list.
		offer.findViewById(R.id.close).performClick();
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://update.example/mail.apk", download.getDataString());
		assertTrue(offer.isFinishing() && list.isFinishing());
	}
}
