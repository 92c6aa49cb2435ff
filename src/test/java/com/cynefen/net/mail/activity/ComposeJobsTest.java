/*
 * Drives the compose, attachment-picker, contact-picker, quick-contact and quick-email screens
 * under Robolectric against a loopback mail server and a contacts provider, then checks what
 * arrived on the server and in the phone's local store. setUp signs in ALICE, adds BOB and CAROL
 * as server accounts, registers the contacts provider and starts a bare host activity that the
 * static launch methods start screens from. Every screen is built through start, so tearDown can
 * close them all. next builds whichever screen another one just started. Asynchronous work is
 * awaited with idleUntil, which polls a condition while draining the main looper; serverMails and
 * localSubjects read back what the app produced.
 */
package com.cynefen.net.mail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynefen.net.mail.MessagingController;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.SignedInAccount;
import com.cynefen.net.mail.adapter.EmailAddressAutoCompletedAdapter;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Attachment;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.beans.C35MessageInfo;
import com.cynefen.net.mail.store.C35Store;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.stubs.ContactsProvider;
import com.cynefen.net.mail.stubs.MailServer;
import com.cynefen.net.mail.util.MailUtil;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Writing mail through the compose screens, with Alice signed in as the login leaves her, the mail
 * stand-in on loopback and the stand-in contacts provider.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeJobsTest {

	/**
	 * Each server account's password, as passed in setUp and below, is the address's local part
	 * followed by "pw".
	 */
	private static final String ALICE = "alice@maindomain.example";
	private static final String BOB = "bob@maindomain.example";
	private static final String CAROL = "carol@maindomain.example";

	/**
	 * Robolectric's application, used as the Context for stores, string resources and the package
	 * manager.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private SignedInAccount signedIn;
	private MailServer server;
	private Account account;
	private Activity host;
	/**
	 * Every controller built by start, in creation order, so tearDown can pause, stop and destroy
	 * each one.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		// The signed-in helper owns the mail server, so server is taken from it and is closed with
		// it in tearDown.
		signedIn = new SignedInAccount(ALICE, "alicepw");
		server = signedIn.mail;
		server.addAccount(BOB, "bobpw");
		server.addAccount(CAROL, "carolpw");
		// The account the login flow leaves; the local store and all app actions below work on it.
		account = signedIn.signIn().account;
		// Registers the provider under the real contacts authority, so ContactsContract URIs
		// resolve to it; a test may register another provider in its place.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		// A plain activity as the launcher for the static action methods, so next(host, ...) can
		// read the intents they start.
		host = start(Activity.class, null);
	}

	@After
	public void tearDown() throws Exception {
		for (ActivityController<?> screen : screens) {
			try {
				// A screen that already finished or was recreated may throw here; catching lets
				// the remaining screens still be closed.
				screen.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		// The flag is static, so it is reset to keep one test's unsaved-draft state from reaching
		// the next test.
		MessageCompose.mDraftNeedsSaving = false;
		signedIn.close();
	}

	/**
	 * Builds the remote store URI with the eyou scheme, user info "email:password", the loopback
	 * address and the server's port; the multi-argument URI constructor percent-encodes characters
	 * not allowed in user info, such as the address's @.
	 */
	private String storeUri(String email, String password) throws Exception {
		return new URI(MailUtil.eyou_scheme, email + ":" + password, InetAddress.getLoopbackAddress().getHostAddress(),
				server.getPort(), null, null, null).toString();
	}

	private <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() runs create, start, post-create, resume and visible, so the returned activity is
		// laid out and ready for clicks.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		screens.add(controller);
		return controller.get();
	}

	/** The screen that the given one started last. */
	private <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each launch can be
		// taken only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checks the target class before building, so a wrong launch fails here rather than as a
		// cast error.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the captured intent hands the screen exactly the extras the app set.
		return start(type, intent);
	}

	private static void idleUntil(Callable<Boolean> done) throws Exception {
		// The condition is checked before each round, so one that already holds returns at once
		// without idling; otherwise the test fails after 30 seconds.
		long end = System.currentTimeMillis() + 30000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs the tasks queued on the main looper, so results posted by background threads
			// get delivered; the sleep gives those threads time between rounds.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	private LocalStore local() throws Exception {
		return (LocalStore) Store.getInstance(account.getLocalStoreUri(), app);
	}

	/** The local mail ids and subjects of a folder, newest first. */
	private List<String> localSubjects(String folder) throws Exception {
		List<String> subjects = new ArrayList<String>();
		// Cursor columns as read in this class: 0 the row id, 1 the uid, 2 the subject, 4 the
		// sender; at most 50 rows are read.
		Cursor cursor = local().getMessages(account, folder, 50);
		while (cursor.moveToNext()) {
			subjects.add(cursor.getString(2));
		}
		cursor.close();
		return subjects;
	}

	/**
	 * Returns the uid of the first row whose subject matches, or null if none does; the finally
	 * block closes the cursor on both paths.
	 */
	private String localUid(String folder, String subject) throws Exception {
		Cursor cursor = local().getMessages(account, folder, 50);
		try {
			while (cursor.moveToNext()) {
				if (subject.equals(cursor.getString(2))) {
					return cursor.getString(1);
				}
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/** A folder's mails on the stand-in, fetched whole as the app fetches them. */
	private List<C35Message> serverMails(String user, String password, String folder) throws Exception {
		// A separate remote store opened for the given user, so any user's mailboxes can be read,
		// not only the signed-in account's.
		C35Store store = (C35Store) Store.getInstance(storeUri(user, password), app);
		store.open();
		List<C35Message> mails = new ArrayList<C35Message>();
		// getMailIds yields info objects only; each mail is then fetched in full by its id.
		for (Object info : store.getMailIds(folder, 50, null, null)) {
			mails.add(store.getMailById(((C35MessageInfo) info).getMailId(), 0, 0, true, 0));
		}
		return mails;
	}

	private C35Message awaitServerMail(String user, String password, String folder, String subject) throws Exception {
		// One-element array because the lambda can only capture effectively final locals; the
		// lambda writes the match into it.
		C35Message[] found = new C35Message[1];
		idleUntil(() -> {
			// Fetches the folder again on every poll; if several mails match, the last one in list
			// order is kept.
			for (C35Message mail : serverMails(user, password, folder)) {
				if (subject.equals(mail.getSubject())) {
					found[0] = mail;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Alice's inbox fetched into the phone, as the list's refresh does. */
	private void syncInbox(int count) throws Exception {
		// Starts the same sync the list refresh runs, then waits until the local inbox holds
		// exactly count mails; a count that is never reached times out.
		MessagingController.getInstance(app).synchronizeMailbox(account, "inbox", null);
		idleUntil(() -> localSubjects("inbox").size() == count);
	}

	private MessageCompose newMail() {
		MessageCompose.actionCompose(host, account);
		return next(host, MessageCompose.class);
	}

	private static void fill(MessageCompose compose, String to, String subject, String body) {
		// Setting text directly, without key events, is enough for the screen to read the fields
		// when sending or saving.
		compose.mToView.setText(to);
		compose.mSubjectView.setText(subject);
		compose.mMessageContentView.setText(body);
	}

	private static ViewGroup attachments(MessageCompose compose) {
		return (ViewGroup) compose.findViewById(R.id.attachments);
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	private static File file(String relativePath, String content) throws Exception {
		// Files go under Robolectric's external storage directory; mkdirs makes nested folders
		// such as "docs/", and FileWriter overwrites an existing file.
		File file = new File(Environment.getExternalStorageDirectory(), relativePath);
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(content);
		writer.close();
		return file;
	}

	/**
	 * Inserts a Data row of email type and, if a phone is given, a second row for the same contact
	 * id and name.
	 */
	private static void addContact(long id, String name, String email, String phone) {
		ContentValues values = new ContentValues();
		values.put(Email.CONTACT_ID, id);
		values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
		values.put(Email.MIMETYPE, Email.CONTENT_ITEM_TYPE);
		values.put(Email.ADDRESS, email);
		RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		if (phone != null) {
			// Both MIMETYPE constants name one column, and Email.ADDRESS and Phone.NUMBER are both
			// DATA1, so these puts overwrite the email values and the second row is a phone-only
			// row.
			values.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			values.put(Phone.NUMBER, phone);
			RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		}
	}

	@Test
	public void aNewMailReachesTheRecipientAndACopyIsInSent() throws Exception {
		MessageCompose compose = newMail();
		fill(compose, BOB, "Hello", "Hi Bob");

		compose.mSendButton.performClick();

		// The screen finishes right after the click, before delivery, which is awaited separately
		// below.
		assertTrue(compose.isFinishing());
		assertTrue(awaitServerMail(BOB, "bobpw", "inbox", "Hello").getPlainText().contains("Hi Bob"));
		// Sending also leaves a copy in ALICE's server "sent" folder, and later one in the local
		// sent folder.
		assertNotNull(awaitServerMail(ALICE, "alicepw", "sent", "Hello"));
		idleUntil(() -> localSubjects("sent").contains("Hello"));
	}

	@Test
	public void sendRefusesAMailWithoutRecipientOrWithAWrongAddress() throws Exception {
		MessageCompose compose = newMail();
		fill(compose, "", "Hello", "Hi");

		compose.mSendButton.performClick();

		// An empty To field gets the no-recipient error and leaves the button enabled for another
		// try.
		assertEquals(app.getString(R.string.express_verify_noto), compose.mToView.getError().toString());
		assertTrue(compose.mSendButton.isEnabled());
		compose.mToView.setText("bob at maindomain");
		compose.mSendButton.performClick();
		// A text that is not an address gets a different error, and nothing is queued in the
		// outbox.
		assertEquals(app.getString(R.string.message_compose_error_invalid_email), compose.mToView.getError().toString());
		assertFalse(compose.isFinishing());
		assertTrue(localSubjects("outbox").isEmpty());
	}

	@Test
	public void replyAndReplyAllAddressTheSenderAndQuoteTheOriginal() throws Exception {
		// A mail from BOB to ALICE and CAROL; the returned uid is what the app's reply and forward
		// actions take.
		String uid = server.addMail(ALICE, "inbox", "Bob <" + BOB + ">", ALICE + ", Carol <" + CAROL + ">", "Lunch",
				"Meet at noon", "2013-05-01 10:00:00");
		syncInbox(1);

		// The last argument picks plain reply (false) or reply-all (true).
		MessageCompose.actionReply(host, account, uid, "inbox", 0, false);
		MessageCompose reply = next(host, MessageCompose.class);
		// The quoted original shows only once loaded, so the fields are read after waiting for it.
		idleUntil(() -> reply.mQuotedText.getVisibility() == View.VISIBLE);
		MessageCompose.actionReply(host, account, uid, "inbox", 0, true);
		MessageCompose replyAll = next(host, MessageCompose.class);
		idleUntil(() -> replyAll.mQuotedText.getVisibility() == View.VISIBLE);

		// The prefix is "Re:" with no space.
		assertEquals("Re:Lunch", text(reply.mSubjectView));
		assertTrue(text(reply.mToView).contains(BOB));
		assertFalse(text(reply.mToView).contains(CAROL));
		// The quoted text lives in a web view filled through loadDataWithBaseURL, whose last data
		// the shadow keeps.
		assertTrue(shadowOf(reply.mQuotedText).getLastLoadDataWithBaseURL().data.contains("Meet at noon"));
		assertTrue(text(replyAll.mToView).contains(BOB));
		assertTrue(text(replyAll.mToView).contains(CAROL));
		// Reply-all leaves out the signed-in user's own address.
		assertFalse(text(replyAll.mToView).contains(ALICE));
		reply.mMessageContentView.setText("Fine");
		reply.mSendButton.performClick();
		// The sent reply's HTML part carries both the new text and the quoted original.
		String html = awaitServerMail(BOB, "bobpw", "inbox", "Re:Lunch").getHyperText();
		assertTrue(html.contains("Fine"));
		assertTrue(html.contains("Meet at noon"));
	}

	@Test
	public void forwardCarriesTheOriginalsAttachments() throws Exception {
		String uid = server.addMail(ALICE, "inbox", BOB, ALICE + ", " + CAROL, "Report", "See attached", "2013-05-02 10:00:00");
		server.addAttachment(uid, "report.txt", "numbers".getBytes());
		syncInbox(1);

		MessageCompose.actionForward(host, account, uid, "inbox", 0);
		MessageCompose forward = next(host, MessageCompose.class);
		// Forwarded attachments are added asynchronously, so the test waits for the single row.
		idleUntil(() -> attachments(forward).getChildCount() == 1);

		assertEquals("Fw:Report", text(forward.mSubjectView));
		// startsWith because the label ends with a size suffix, as in "notes.txt(5 B)" below.
		assertTrue(text((TextView) attachments(forward).getChildAt(0).findViewById(R.id.attachment_name))
				.startsWith("report.txt"));
		forward.mToView.setText(CAROL);
		forward.mSendButton.performClick();
		C35Message received = awaitServerMail(CAROL, "carolpw", "inbox", "Fw:Report");
		assertEquals("report.txt", ((C35Attachment) received.getAttachs().get(0)).getFileName());
		// The forward header reproduces the original To list exactly, ending the line with "<br>".
		assertTrue(received.getHyperText().contains("To: " + ALICE + ", " + CAROL + "<br>"));
		assertFalse(received.getHyperText().contains("Cc:")); // the original had none
	}

	@Test
	public void aDraftSavedWithTheButtonOpensAgainAndIsSentFromThere() throws Exception {
		MessageCompose compose = newMail();
		fill(compose, BOB, "Plans", "First thoughts");
		// The Cc field stays hidden until the add_cc_bcc menu item is chosen.
		compose.onOptionsItemSelected(shadowOf(compose).getOptionsMenu().findItem(R.id.add_cc_bcc));
		compose.mCcView.setText(CAROL);

		compose.findViewById(R.id.save).performClick();
		idleUntil(() -> localSubjects("drafts").contains("Plans"));
		// The uid is looked up only after the save has reached the local drafts.
		MessageCompose.actionEditDraft(host, account, localUid("drafts", "Plans"), "drafts");
		MessageCompose draft = next(host, MessageCompose.class);
		idleUntil(() -> text(draft.mMessageContentView).contains("First thoughts"));

		assertEquals("Plans", text(draft.mSubjectView));
		assertTrue(text(draft.mToView).contains(BOB));
		assertTrue(text(draft.mCcView).contains(CAROL));
		// A reopened draft that has a Cc shows the Cc field without the menu.
		assertEquals(View.VISIBLE, draft.mCcView.getVisibility());
		draft.mSendButton.performClick();
		awaitServerMail(CAROL, "carolpw", "inbox", "Plans");
		// Sending from a draft removes it from the local drafts.
		idleUntil(() -> !localSubjects("drafts").contains("Plans"));
	}

	@Test
	public void aReopenedDraftListsARepeatedRecipientOnceAndKeepsTheOthers() throws Exception {
		MessageCompose compose = newMail();
		// BOB three times, with CAROL between the first two.
		fill(compose, BOB + ", " + CAROL + ", " + BOB + ", " + BOB, "Twice", "Hi");
		compose.findViewById(R.id.save).performClick();
		idleUntil(() -> localSubjects("drafts").contains("Twice"));

		MessageCompose.actionEditDraft(host, account, localUid("drafts", "Twice"), "drafts");
		MessageCompose draft = next(host, MessageCompose.class);
		idleUntil(() -> text(draft.mMessageContentView).contains("Hi"));

		String to = text(draft.mToView);
		// split with limit -1 keeps trailing empty pieces, so pieces minus one counts occurrences:
		// "x, b" split on "b" gives ["x, ", ""], one; the field text is the failure message.
		assertEquals(to, 1, to.split(BOB, -1).length - 1);
		assertEquals(to, 1, to.split(CAROL, -1).length - 1);
	}

	@Test
	public void aReopenedDraftKeepsItsAttachmentOnceWhenTheScreenIsRecreated() throws Exception {
		File notes = file("notes.txt", "hello");
		// An ACTION_SEND with a stream and a subject opens compose with the file attached and the
		// subject set.
		MessageCompose shared = start(MessageCompose.class, new Intent(Intent.ACTION_SEND, null, app, MessageCompose.class)
				.setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(notes)).putExtra(Intent.EXTRA_SUBJECT, "Notes"));
		shared.findViewById(R.id.save).performClick();
		idleUntil(() -> localSubjects("drafts").contains("Notes"));

		MessageCompose.actionEditDraft(host, account, localUid("drafts", "Notes"), "drafts");
		next(host, MessageCompose.class);
		// The controller is needed to recreate the screen; start added it last.
		ActivityController<?> draft = screens.get(screens.size() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, attachments((MessageCompose) draft.get()).getChildCount());
		// Recreating rebuilds the screen from its saved state; the count must stay 1, so the
		// restored state and the reloaded draft must not both add the file.
		draft.recreate();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, attachments((MessageCompose) draft.get()).getChildCount());
	}

	@Test
	public void backAsksToSaveTheDraftOrDiscardIt() throws Exception {
		MessageCompose kept = newMail();
		fill(kept, BOB, "Kept", "Keep me");
		// Back on a filled-in mail opens the save-draft dialog; its positive button saves and
		// closes the screen.
		kept.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> localSubjects("drafts").contains("Kept"));
		assertTrue(kept.isFinishing());

		MessageCompose dropped = newMail();
		fill(dropped, BOB, "Dropped", "Drop me");
		dropped.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.save_draft_warning), shadowOf(dialog).getTitle().toString());
		// The negative button discards the mail, closes the screen and shows a toast.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(dropped.isFinishing());
		assertEquals(app.getString(R.string.message_discarded_toast), ShadowToast.getTextOfLatestToast());
		// Only the first mail was kept as a draft.
		assertEquals(Arrays.asList("Kept"), localSubjects("drafts"));
	}

	@Test
	public void theAutoSaveKeepsOneCurrentDraft() throws Exception {
		MessageCompose compose = newMail();
		fill(compose, BOB, "Notes", "Version one");

		// what the screen's 30-second timer runs
		new AutoSaveTimerTask(compose).run();
		// The subject changes between saves; three runs must leave one draft with the latest
		// subject, so each save replaces the draft instead of adding one.
		compose.mSubjectView.setText("Notes 2");
		new AutoSaveTimerTask(compose).run();
		new AutoSaveTimerTask(compose).run();

		assertEquals(Arrays.asList("Notes 2"), localSubjects("drafts"));
		// An autosave leaves the screen open.
		assertFalse(compose.isFinishing());
	}

	@Test
	public void aSentMailCanBeEditedAgainAndSentAsANewMail() throws Exception {
		MessageCompose compose = newMail();
		fill(compose, BOB, "Agenda", "Item one");
		compose.mSendButton.performClick();
		awaitServerMail(BOB, "bobpw", "inbox", "Agenda");
		idleUntil(() -> localSubjects("sent").contains("Agenda"));

		// A sent mail opens through the same edit action as a draft, with "sent" as its folder.
		MessageCompose.actionEditDraft(host, account, localUid("sent", "Agenda"), "sent");
		MessageCompose again = next(host, MessageCompose.class);
		idleUntil(() -> text(again.mMessageContentView).contains("Item one"));
		again.mMessageContentView.append(", item two");
		again.mSendButton.performClick();

		// The resend arrives as a second mail; the assertion below expects the server to list the
		// newer mail first.
		idleUntil(() -> serverMails(BOB, "bobpw", "inbox").size() == 2);
		assertTrue(serverMails(BOB, "bobpw", "inbox").get(0).getPlainText().contains("item two"));
		// The local sent folder keeps both copies, so the original is not replaced.
		idleUntil(() -> localSubjects("sent").size() == 2);
	}

	@Test
	public void otherAppsComposeThroughMailtoAndShareOneOrSeveralFiles() throws Exception {
		// A mailto link whose query sets subject and body; %20 decodes to a space.
		Intent mailto = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + BOB + "?subject=Hi&body=From%20a%20link"));
		// Checks that the manifest routes mailto links to the compose screen.
		assertEquals(MessageCompose.class.getName(),
				app.getPackageManager().resolveActivity(mailto, 0).activityInfo.name);
		// setClass makes the intent explicit so Robolectric can build the screen from it.
		MessageCompose fromLink = start(MessageCompose.class, mailto.setClass(app, MessageCompose.class));
		File a = file("shared/a.txt", "alpha");
		File b = file("shared/b.txt", "beta");
		Intent one = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(a))
				.putExtra(Intent.EXTRA_SUBJECT, "One file");
		assertNotNull(app.getPackageManager().resolveActivity(one, 0));
		MessageCompose shareOne = start(MessageCompose.class, one.setClass(app, MessageCompose.class));
		// ACTION_SEND_MULTIPLE carries an ArrayList of Uris under EXTRA_STREAM.
		Intent several = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain").putParcelableArrayListExtra(
				Intent.EXTRA_STREAM, new ArrayList<Uri>(Arrays.asList(Uri.fromFile(a), Uri.fromFile(b))));
		assertNotNull(app.getPackageManager().resolveActivity(several, 0));
		MessageCompose shareSeveral = start(MessageCompose.class, several.setClass(app, MessageCompose.class));

		assertTrue(text(fromLink.mToView).contains(BOB));
		assertEquals("Hi", text(fromLink.mSubjectView));
		assertEquals("From a link", text(fromLink.mMessageContentView));
		assertEquals("One file", text(shareOne.mSubjectView));
		assertEquals(1, attachments(shareOne).getChildCount());
		assertEquals(2, attachments(shareSeveral).getChildCount());
		shareSeveral.mToView.setText(BOB);
		shareSeveral.mSubjectView.setText("Two files");
		shareSeveral.mSendButton.performClick();
		// Both shared files reach BOB as two attachments.
		assertEquals(2, awaitServerMail(BOB, "bobpw", "inbox", "Two files").getAttachs().size());
	}

	/**
	 * Compares each adapter item to the label itself, so the adapter's items must be the strings
	 * shown; clicks the first match with a null view and id 0, and fails the test if none matches.
	 */
	private static void clickRow(ListView list, String label) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (label.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError("no row " + label);
	}

	@Test
	public void aFilePickedInTheAttachmentPickerIsAttachedAndCanBeRemoved() throws Exception {
		file("docs/notes.txt", "hello");
		MessageCompose compose = newMail();

		shadowOf(compose).clickMenuItem(R.id.add_attachment);
		// Peeking leaves the intent queued, so next can still take it to build the picker.
		Intent pick = shadowOf(compose).peekNextStartedActivityForResult().intent;
		AttachmentPicker picker = next(compose, AttachmentPicker.class);
		ListView rows = (ListView) picker.findViewById(R.id.attachmentpicker_lv_directory);
		// Directory rows end with "/"; inside a directory, row 0 is the "up" entry.
		clickRow(rows, "docs/");
		assertEquals(app.getString(R.string.directorypicker_listview_up), rows.getAdapter().getItem(0));
		clickRow(rows, "notes.txt");
		assertTrue(picker.isFinishing());
		// Hands the picker's result to the compose screen's onActivityResult together with the
		// intent that started the picker.
		shadowOf(compose).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		View row = attachments(compose).getChildAt(0);
		// The label is the file name followed by its size: "hello" is 5 bytes, so "(5 B)".
		assertEquals("notes.txt(5 B)", text((TextView) row.findViewById(R.id.attachment_name)));
		row.findViewById(R.id.attachment_delete).performClick();
		assertEquals(0, attachments(compose).getChildCount());
	}

	@Test
	public void recipientsArePickedFromThePhonesContacts() throws Exception {
		addContact(1, "Bob", BOB, null);
		addContact(2, "Carol", CAROL, null);
		MessageCompose compose = newMail();

		compose.findViewById(R.id.add_contact_to).performClick();
		Intent pick = shadowOf(compose).peekNextStartedActivityForResult().intent;
		FetchContacts contacts = next(compose, FetchContacts.class);
		ListView list = (ListView) contacts.findViewById(R.id.fetch_contacts_list);
		// Contacts load asynchronously; two rows means both were read.
		idleUntil(() -> list.getAdapter().getCount() == 2);
		contacts.mTextView.setText("car");
		// Typing "car" filters by name and leaves only Carol; the count is read without idling, so
		// the filter takes effect at once.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		contacts.findViewById(R.id.fetch_contacts_btn_ok).performClick();
		shadowOf(compose).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());

		// The chosen contact is written as "Name <address>" with a trailing comma.
		assertEquals("Carol <" + CAROL + ">,", text(compose.mToView));
	}

	/** The stand-in contacts, whose list of addresses halts after its first row until the test resumes it. */
	public static class SlowContacts extends ContactsProvider {
		/**
		 * Static because Robolectric creates the provider itself; each test sets both latches
		 * before registering it. halted opens once the load stops, and resume lets it go on.
		 */
		static CountDownLatch halted;
		static CountDownLatch resume;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return new CursorWrapper(super.query(uri, projection, selection, selectionArgs, sortOrder)) {
				@Override
				public boolean moveToNext() {
					// The first call, from position -1, passes; the next call, at position 0,
					// blocks once, and only while halted is still closed.
					if (getPosition() == 0 && halted.getCount() > 0) {
						halted.countDown();
						try {
							// The await result is ignored, so a test that never resumes still lets
							// the load go on after 30 seconds.
							resume.await(30, TimeUnit.SECONDS);
						} catch (InterruptedException e) {
							throw new RuntimeException(e);
						}
					}
					return super.moveToNext();
				}
			};
		}
	}

	@Test
	public void contactsSearchedForWhileTheyLoadAreAllListedOnceLoaded() throws Exception {
		SlowContacts.halted = new CountDownLatch(1);
		SlowContacts.resume = new CountDownLatch(1);
		// Registering replaces the provider setUp put under the same authority.
		Robolectric.setupContentProvider(SlowContacts.class, ContactsContract.AUTHORITY);
		addContact(1, "Bob", BOB, null);
		addContact(2, "Carol", CAROL, null);
		MessageCompose compose = newMail();

		compose.findViewById(R.id.add_contact_to).performClick();
		FetchContacts contacts = next(compose, FetchContacts.class);
		// Waits until the loader is stuck after its first row, so the search text arrives in the
		// middle of the load.
		assertTrue(SlowContacts.halted.await(30, TimeUnit.SECONDS));
		contacts.mTextView.setText("car");
		SlowContacts.resume.countDown();
		ListView list = (ListView) contacts.findViewById(R.id.fetch_contacts_list);
		// Once released, both contacts are expected in the list even though "car" was typed during
		// the load.
		idleUntil(() -> list.getAdapter().getCount() == 2);

		assertNotNull(list.getAdapter().getItem(0));
		assertNotNull(list.getAdapter().getItem(1));
	}

	/** The thread that loads the stored addresses, while it waits for the store. */
	private static boolean addressLoadWaits() {
		// True if any thread has a frame of a class whose name ends in ".LoadAddressesTask" and is
		// BLOCKED, which means waiting to enter a monitor.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().endsWith(".LoadAddressesTask") && thread.getKey().getState() == Thread.State.BLOCKED) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void theAddressOffersAnswerWhileTheStoredAddressesLoad() throws Exception {
		LocalStore store = local();
		ExecutorService screen = Executors.newSingleThreadExecutor();
		try {
			Future<Integer> count;
			// The adapter's load is expected to wait on the store's monitor while this block holds
			// it.
			synchronized (store) { // holds the load at the store's database
				EmailAddressAutoCompletedAdapter offers = new EmailAddressAutoCompletedAdapter(app, account);
				// Waiting until the loader is seen blocked makes the getCount call below land in
				// the middle of the load.
				idleUntil(ComposeJobsTest::addressLoadWaits);
				// getCount runs on another thread, so if it waited for the load it would stall
				// that thread and not the one holding the lock.
				count = screen.submit(offers::getCount);
				long end = System.currentTimeMillis() + 5000;
				// Polls for up to 5 seconds while still holding the lock.
				while (!count.isDone() && System.currentTimeMillis() < end) {
					Thread.sleep(25);
				}
				assertTrue("the screen waits for the load", count.isDone());
			}
			// Nothing has loaded yet, so the offers count is 0; the value is read after the lock
			// is released.
			assertEquals(0, (int) count.get());
		} finally {
			screen.shutdown();
		}
	}

	@Test
	public void storedAddressesAreOfferedWhileTyping() throws Exception {
		C35Message earlier = new C35Message();
		earlier.setTo(Arrays.asList("Carol Lee <" + CAROL + ">"));
		// Saving the mail stores its To address, with its name, among the addresses offered while
		// typing.
		local().saveMailAddress(earlier);
		MessageCompose compose = newMail();

		compose.mToView.requestFocus();
		// Each poll types "lee" again from empty so filtering runs again; the sleep gives the
		// filter thread time, and idling delivers its results.
		idleUntil(() -> {
			compose.mToView.setText("");
			compose.mToView.append("lee");
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			return compose.mToView.getAdapter().getCount() == 1;
		});
		// the drop-down row, and what choosing it puts in the field (the host shows no popup windows)
		ListAdapter offers = compose.mToView.getAdapter();
		// The row is built directly through getView because the host shows no popup windows.
		View row = offers.getView(0, null, new ListView(compose));
		assertEquals("Carol Lee", text((TextView) row.findViewById(R.id.name)));
		assertEquals(CAROL, text((TextView) row.findViewById(R.id.address)));
		// convertResultToString gives the "Name <address>" text that choosing the row puts in the
		// field.
		assertEquals("Carol Lee <" + CAROL + ">",
				((Filterable) offers).getFilter().convertResultToString(offers.getItem(0)).toString());
		// text that matches nobody empties the offers, and the field hears of it
		boolean[] emptied = new boolean[1];
		offers.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onInvalidated() {
				emptied[0] = true;
			}
		});
		// "leex" matches no one, so the filter empties the offers and invalidates the adapter.
		compose.mToView.append("x");
		idleUntil(() -> emptied[0]);
		assertEquals(0, offers.getCount());
	}

	@Test
	public void quickContactCallsTextsWritesAndEditsOrAddsTheContact() throws Exception {
		// Contact id 7 with a phone; its four actions are tested by row: 0 call, 1 text, 3 edit, 2
		// write.
		addContact(7, "Bob", BOB, "5550100");
		QuickContact.actionQuickContactIntent(host, account, "Bob", BOB);
		QuickContact known = next(host, QuickContact.class);
		ListView actions = (ListView) known.findViewById(R.id.contact_list_itm);
		assertEquals(4, actions.getAdapter().getCount());

		actions.performItemClick(null, 0, 0);
		assertEquals(Uri.parse("tel:5550100"), shadowOf(known).getNextStartedActivity().getData());
		actions.performItemClick(null, 1, 0);
		assertEquals(Uri.parse("smsto:5550100"), shadowOf(known).getNextStartedActivity().getData());
		actions.performItemClick(null, 3, 0);
		Intent edit = shadowOf(known).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		// The edit intent points at the contact by its id, 7.
		assertEquals("content://com.android.contacts/contacts/7", edit.getDataString());
		actions.performItemClick(null, 2, 0);
		// Writing opens compose addressed to the contact's email.
		assertEquals(BOB, text(next(known, MessageCompose.class).mToView));

		// An address with no contact: row 1 starts an insert carrying the name and email as
		// extras.
		QuickContact.actionQuickContactIntent(host, account, "Dave", "dave@other.example");
		QuickContact unknown = next(host, QuickContact.class);
		((ListView) unknown.findViewById(R.id.contact_list_itm)).performItemClick(null, 1, 0);
		Intent add = shadowOf(unknown).getNextStartedActivity();
		assertEquals("dave@other.example", add.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
		assertEquals("Dave", add.getStringExtra(ContactsContract.Intents.Insert.NAME));
	}

	/** QuickEmail as the message list opens it for one of its rows. */
	private QuickEmail quickEmail(String subject) throws Exception {
		// Reads the cursor until the first row with the subject, then builds the intent from its
		// uid, row id and sender as the list does.
		Cursor cursor = local().getMessages(account, "inbox", 50);
		while (cursor.moveToNext() && !subject.equals(cursor.getString(2))) {
		}
		Intent intent = new Intent(host, QuickEmail.class).putExtra("uid", cursor.getString(1))
				.putExtra("foldername", "inbox").putExtra("messageid", cursor.getLong(0))
				.putExtra("accountuid", account.getUuid()).putExtra("fromwho", cursor.getString(4));
		cursor.close();
		return start(QuickEmail.class, intent);
	}

	/**
	 * Matches rows by their rendered itemText, since the adapter items are not the labels; label
	 * is a string resource id.
	 */
	private static void pick(QuickEmail quickEmail, int label) {
		ListView list = (ListView) quickEmail.findViewById(R.id.quick_email_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.itemText)).getText().toString()
					.equals(quickEmail.getString(label))) {
				list.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError("no action " + quickEmail.getString(label));
	}

	@Test
	public void quickEmailRepliesForwardsAndDeletes() throws Exception {
		String uid = server.addMail(ALICE, "inbox", "Dave <dave@other.example>", ALICE, "Offer", "Cheap", "2013-05-03 10:00:00");
		syncInbox(1);

		// A fresh QuickEmail for each action, since each choice closes the screen.
		QuickEmail replying = quickEmail("Offer");
		pick(replying, R.string.quick_reply);
		assertTrue(replying.isFinishing());
		MessageCompose reply = next(replying, MessageCompose.class);
		QuickEmail replyingAll = quickEmail("Offer");
		pick(replyingAll, R.string.quick_reply_all);
		// Reply-all is checked only by its intent action; getNextStartedActivity takes that
		// intent, so no screen is built for it.
		assertEquals("com.cynefen.net.mail.intent.action.REPLY_ALL",
				shadowOf(replyingAll).getNextStartedActivity().getAction());
		QuickEmail forwarding = quickEmail("Offer");
		pick(forwarding, R.string.quick_forward);
		MessageCompose forward = next(forwarding, MessageCompose.class);
		// The forward's subject is filled asynchronously, so the test waits for "Fw:Offer".
		idleUntil(() -> "Fw:Offer".equals(text(forward.mSubjectView)));

		assertEquals("Re:Offer", text(reply.mSubjectView));
		assertTrue(text(reply.mToView).contains("dave@other.example"));
		QuickEmail deleting = quickEmail("Offer");
		pick(deleting, R.string.quick_delete);
		assertTrue(deleting.isFinishing());
		// Delete closes the screen and shows a toast, then removes the mail from the local inbox.
		assertEquals(app.getString(R.string.qucik_delete_eamil_message), ShadowToast.getTextOfLatestToast());
		idleUntil(() -> localSubjects("inbox").isEmpty());
		awaitServerMail(ALICE, "alicepw", "trash", "Offer");
		// On the server the mail moves to trash and keeps the same mail id.
		assertEquals(uid, serverMails(ALICE, "alicepw", "trash").get(0).getMailId());
	}
}
