/*
 * Runs MessagingController's jobs against a loopback MailServer and the account's LocalStore:
 * checking and syncing mail, loading more, viewing, downloading attachments, sending, resending,
 * saving drafts, trash, flags, search, and failures when the server is down. Each test puts mail
 * on the server through user.mail and starts a controller job. It then waits for the job, either
 * on a Recorder listener's event line or with await on a condition, because the controller reports
 * from its own worker thread. Last it checks the order of the callbacks, the local store's folders
 * and counts, and what the server holds, read back through serverIds.
 */
package com.cynefen.net.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Attachment;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.beans.C35MessageInfo;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.interfaces.AttDownLoadCallback;
import com.cynefen.net.mail.interfaces.MessagingListener;
import com.cynefen.net.mail.store.C35Store;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.util.MailUtil;

import java.io.File;
import java.net.InetAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mail engine's jobs through MessagingController, against the mail stand-in and the local store. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {

	/**
	 * The signed-in account, whose inbox is seeded and whose local store every test reads.
	 */
	private static final String ALICE = "alice@maindomain.example";
	/**
	 * Only a second mailbox on the same server; send tests count what reaches its inbox.
	 */
	private static final String BOB = "bob@maindomain.example";

	/**
	 * Gives real files for attachment paths; JUnit deletes the folder after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SignedInAccount user;
	private Account account;
	private MessagingController controller;
	private LocalStore local;
	/**
	 * JUnit builds a fresh instance per test, so each test starts with an empty Recorder.
	 */
	private Recorder rec = new Recorder();

	/** Records the callbacks it gets, one line each. */
	static class Recorder extends MessagingListener {
		/**
		 * Callbacks are added from the controller's worker while the test thread reads, so the
		 * list must tolerate concurrent access.
		 */
		final List<String> events = new CopyOnWriteArrayList<String>();
		/**
		 * Set on the worker thread and read by the test after await, hence volatile.
		 */
		volatile C35Message body;

		public void checkMailStarted(Context c, Account a) { events.add("checkStarted"); }
		public void checkMailFinished(Context c, Account a) { events.add("checkFinished"); }
		public void synchronizeMailboxNewMessage(Account a, String f, C35Message m, int i) { events.add("new " + m.getMailId()); }
		/**
		 * The text relies on List.toString, so tests compare against literals such as "headers 2
		 * [id1, id2]".
		 */
		public void synchronizeMailboxHeaderFinished(Account a, String f, int n, List uids) { events.add("headers " + n + " " + uids); }
		public void synchronizeMailboxFailed(Account a, String f, Exception e) {
			// Only the numeric exception type is kept, so tests match the failure exactly, e.g.
			// "failed 5".
			events.add("failed " + ((MessagingException) e).getExceptionType());
		}
		public void sendPendingMessagesCompleted(Account a) { events.add("sendCompleted"); }
		public void synAutoRefreshMessageListFromMessageCompose() { events.add("refresh"); }
		public void emptyTrashCompleted(Account a) { events.add("trashEmptied"); }
		public void loadMessageForViewStarted(String uid) { events.add("started"); }
		/**
		 * Shares the "headers " prefix with the sync callback, so a contains check on that prefix
		 * matches both.
		 */
		public void loadMessageForViewHeadersAvailable(Account a, String uid, C35Message m) { events.add("headers " + m.getSubject()); }
		public void loadMessageForViewBodyAvailable(Account a, String uid, C35Message m) {
			body = m;
			events.add("body " + m.getPlainText());
		}
		public void loadMessageForViewFinished(Account a, String uid, C35Message m) { events.add("finished"); }
		public void loadMessageForViewFailed(Account a, String uid, String reason) { events.add("viewFailed"); }
		public void loadRemoteMessageForViewStarted(Account a, String uid) { events.add("remoteStarted"); }
		public void loadRemoteMessageForViewFinished(Account a, String uid) { events.add("remoteFinished"); }
		public void loadRemoteMessageForViewFailed(Account a, String uid, MessagingException e) {
			events.add("remoteFailed " + e.getExceptionType());
		}

		/**
		 * Waits for this exact event string to be present, not merely for a prefix.
		 */
		void await(final String event) throws InterruptedException {
			MessagingJobsTest.await(event, () -> events.contains(event));
		}
	}

	@Before
	public void setUp() throws Exception {
		user = new SignedInAccount(ALICE, "secret");
		// Adds a mailbox for BOB on the same server so that sends to him can be counted there.
		user.mail.addAccount(BOB, "bobpw");
		account = user.account;
		// Saving, making the account default and inserting its data repeat signIn's account steps
		// without starting PushMailService.
		account.save(user.manager, false);
		user.manager.changeDefaultAccount(account.getUuid());
		user.manager.insertaccountdata(account);
		// The controller is one instance per application, so its queue and sending state carry
		// over between the calls in a test.
		controller = MessagingController.getInstance(user.app);
		// The account's local store URI resolves to a LocalStore, which the tests query directly.
		local = (LocalStore) Store.getInstance(account.getLocalStoreUri(), user.app);
	}

	@After
	public void tearDown() throws Exception {
		user.close();
	}

	/** Waits (30 seconds at most: the machine may be busy) for the controller's worker. */
	static void await(String what, BooleanSupplier condition) throws InterruptedException {
		// Deadline 30 s after the call; the condition is re-tested every 10 ms until then.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			// Fails the test once the deadline has passed and the condition is still false.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			// Runs work the controller posted to the main looper, which would otherwise never run
			// under Robolectric.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private String addMail(String subject, String text, String time) {
		// Puts a mail from BOB into ALICE's server inbox and returns the server's mail id, which
		// later shows up as the local uid.
		return user.mail.addMail(ALICE, "inbox", "Bob <" + BOB + ">", ALICE, subject, text, time);
	}

	private void sync() throws InterruptedException {
		// Uses its own Recorder so the sync's events stay out of rec, which the test then asserts
		// on from empty.
		Recorder first = new Recorder();
		controller.synchronizeMailbox(account, "inbox", first);
		// Any "headers " event means the header sync has finished, whatever the count.
		await("sync", () -> first.events.toString().contains("headers "));
	}

	private List<String> serverIds(String email, String password, String folder) throws Exception {
		// Opens a separate C35Store connection with the given credentials, so any mailbox on the
		// server can be inspected, not only the signed-in one.
		C35Store store = (C35Store) Store.getInstance(new URI(MailUtil.eyou_scheme, email + ":" + password,
				InetAddress.getLoopbackAddress().getHostAddress(), user.mail.getPort(), null, null, null).toString(), user.app);
		store.open();
		List<String> ids = new ArrayList<String>();
		// Reads at most 50 ids, more than any test creates.
		for (Object info : store.getMailIds(folder, 50, null, null)) {
			ids.add(((C35MessageInfo) info).getMailId());
		}
		return ids;
	}

	private long rowId(String uid) {
		// Finds the message's local folder first, then scans up to 50 rows of it, matching column
		// 1 (uid) and returning column 0 (the row id).
		Cursor cursor = controller.loadLocalMessages(account, local.getFolderNameByAccountAndMessageUid(account, uid), 50, null);
		try {
			while (cursor.moveToNext()) {
				if (cursor.getString(1).equals(uid)) {
					return cursor.getLong(0);
				}
			}
			// Reached only when no row matched, e.g. for a uid that was never synced.
			throw new AssertionError("no row for " + uid);
		} finally {
			// The finally block closes the cursor on both the return and the throw.
			cursor.close();
		}
	}

	/** A mail to Bob as MessageCompose's SendMessageTask leaves it in the outbox. */
	private C35Message outboxMail(String subject, String attachmentPath) {
		C35Message message = new C35Message();
		message.setFrom(ALICE);
		message.setTo(new ArrayList<String>(Arrays.asList(BOB)));
		message.setSubject(subject);
		message.setPlainText("text of " + subject);
		message.setDownFalg(2);
		// Returns the new local mail id, which the attachment's id and mail id are derived from
		// (id + "_0").
		String mailId = local.saveMessages(message, "outbox", account);
		if (attachmentPath != null) {
			C35Attachment attachment = new C35Attachment();
			attachment.setId(mailId + "_0");
			attachment.setMailId(mailId);
			attachment.setFileName("notes.txt");
			attachment.setPath(attachmentPath);
			attachment.setDownState(1);
			local.storeAttachment(account, attachment);
			// The attachment is also added to the in-memory message, since sendMessage is given
			// this object rather than a reload.
			message.getAttachs().add(attachment);
		}
		return message;
	}

	private List<String> broadcasts(String action, String extra) {
		List<String> values = new ArrayList<String>();
		// Robolectric keeps every broadcast sent since the test began, so this returns one value
		// per matching broadcast, in order.
		for (Intent intent : shadowOf(user.app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				values.add(intent.getStringExtra(extra));
			}
		}
		return values;
	}

	@Test
	public void checkMailCountsAndListsTheNewMail() throws Exception {
		// Synced first so that only the two mails added afterwards count as new for checkMail.
		addMail("Old", "old", "2013-05-01 10:00:00");
		sync();
		String first = addMail("One", "1", "2013-05-02 10:00:00");
		String second = addMail("Two", "2", "2013-05-03 10:00:00");

		controller.checkMail(user.app, account, rec);
		rec.await("checkFinished");

		// The check reports new mail oldest first (first dated 2 May, second 3 May), and the
		// header event counts just those two.
		assertEquals(Arrays.asList("checkStarted", "new " + first, "new " + second, "headers 2 [" + first + ", " + second + "]",
				"checkFinished"), rec.events);
		// 3 = the old mail plus the two new ones.
		assertEquals(3, local.getInboxCount(account));
	}

	@Test
	public void syncFillsTheInboxWithItsCountsCursorsAndUpdateTime() throws Exception {
		String lunch = addMail("Lunch", "Meet at noon", "2013-05-01 10:00:00");
		String hello = addMail("Hello", "Hi Alice", "2013-05-03 10:00:00");

		controller.synchronizeMailbox(account, "inbox", rec);
		rec.await("headers 2 [" + hello + ", " + lunch + "]");

		// A sync reports newest first: hello (3 May) before lunch (1 May).
		assertEquals(Arrays.asList("new " + hello, "new " + lunch, "headers 2 [" + hello + ", " + lunch + "]"), rec.events);
		Cursor messages = controller.loadLocalMessages(account, "inbox", 20, null);
		assertTrue(messages.moveToFirst());
		// Column 1 is the uid and column 2 the subject; the first row is the newest mail.
		assertEquals(hello, messages.getString(1));
		assertEquals("Hello", messages.getString(2));
		assertEquals(2, controller.getTotalCountByFolderName(account, "inbox"));
		// The last update time must fall within the last minute, i.e. it was set by this sync.
		assertTrue(controller.getLastUpdate(account, "inbox") > System.currentTimeMillis() - 60000);
		Cursor folders = controller.listFolders(account, null);
		assertTrue(folders.moveToFirst());
		assertEquals("inbox", folders.getString(1));
		// The folder cursor gives the name in column 1 and a count of 2 in column 2.
		assertEquals(2, folders.getInt(2));
		Cursor accounts = controller.listAccounts(user.app);
		assertTrue(accounts.moveToFirst());
		assertEquals(ALICE, accounts.getString(0));
		assertEquals(2, accounts.getInt(1));
		// The accounts cursor gives email in column 0, 2 in column 1 and the uuid in column 3.
		assertEquals(account.getUuid(), accounts.getString(3));
	}

	@Test
	public void loadMoreFetchesTheMailBelowTheOldestShown() throws Exception {
		String oldest = addMail("A", "a", "2013-05-01 10:00:00");
		String middle = addMail("B", "b", "2013-05-02 10:00:00");
		addMail("C", "c", "2013-05-03 10:00:00");
		// With a limit of 2, sync fetches only C and B, the two newest, leaving A on the server.
		account.setRecvMailLimit(2);
		sync();

		// Loading more below B, the oldest shown, fetches A alone.
		controller.loadMoreMessages(account, "inbox", middle, rec);
		rec.await("headers -1 [" + oldest + "]");

		assertEquals(Arrays.asList("new " + oldest, "headers -1 [" + oldest + "]"), rec.events);
		// 3 = the two synced mails plus A.
		assertEquals(3, local.getInboxCount(account));
	}

	@Test
	public void messageViewGetsTheRemoteBodyOnceThenTheLocalOne() throws Exception {
		String lunch = addMail("Lunch", "Meet at noon", "2013-05-01 10:00:00");
		sync();

		// The first view fetches from the server, so remote start and finish events wrap the body.
		controller.loadC35MessageForView(account, lunch, rec, user.app);
		rec.await("remoteFinished");
		List<String> remote = new ArrayList<String>(rec.events);
		rec.events.clear();
		// Asserted without waiting: the local path must deliver all its callbacks before the call
		// returns, and it has no remote events.
		controller.loadC35MessageForView(account, lunch, rec, user.app);

		assertEquals(Arrays.asList("started", "headers Lunch", "remoteStarted", "body Meet at noon", "finished", "remoteFinished"),
				remote);
		assertEquals(Arrays.asList("started", "headers Lunch", "body Meet at noon", "finished"), rec.events);
	}

	@Test
	public void downloadedAttachmentIsWrittenAndRecorded() throws Exception {
		String report = addMail("Report", "attached", "2013-05-01 10:00:00");
		user.mail.addAttachment(report, "report.txt", "quarterly numbers".getBytes());
		sync();
		// Viewing the mail first is what gives rec.body the attachment's description from the
		// server.
		controller.loadC35MessageForView(account, report, rec, user.app);
		rec.await("remoteFinished");
		C35Attachment attachment = rec.body.getAttachs().get(0);
		final List<Object> done = new ArrayList<Object>();

		controller.downloadAtt("inbox", account, attachment, new AttDownLoadCallback() {
			public void downloadStarted(C35Attachment a) {}
			public void updateProgress(C35Attachment a, int progress) {}
			public void downloadFinished(C35Attachment a, Account acct) { done.add(acct); }
			public void downloadFailed(C35Attachment a) { done.add("failed"); }
			public void downloadStoped(C35Attachment a) { done.add("stopped"); }
		});

		// Also asserted without waiting, so downloadAtt finishes on the calling thread; a failure
		// or stop would add a string instead of the account.
		assertEquals(Arrays.asList(account), done);
		// Downloads land under the local store's path plus "_att/" plus the attachment id.
		String path = new URI(account.getLocalStoreUri()).getPath() + "_att/" + attachment.getId();
		assertEquals("quarterly numbers", new String(Files.readAllBytes(new File(path).toPath())));
		C35Attachment stored = local.getC35MessageHtmlContent(account, report).getAttachs().get(0);
		assertEquals(1, stored.getDownState());
		// The local record is updated to the downloaded state and to the file's new path.
		assertEquals(path, stored.getPath());
	}

	@Test
	public void sentMailLeavesTheOutboxForSentAndReachesTheRecipient() throws Exception {
		File notes = tmp.newFile("notes.txt");
		Files.write(notes.toPath(), "my notes".getBytes());
		C35Message message = outboxMail("Minutes", notes.getPath());

		controller.sendMessage(account, message, rec);
		// "refresh" follows "sendCompleted", so waiting for it covers the whole send.
		rec.await("refresh");

		assertEquals(Arrays.asList("sendCompleted", "refresh"), rec.events);
		assertEquals("sent", local.getFolderNameByAccountAndMessageUid(account, message.getMailId()));
		// A single success broadcast carries "Sent: " plus the subject.
		assertEquals(Arrays.asList("Sent: Minutes"), broadcasts("com.cynefen.net.mail.sendsuccess", "sendsuccess"));
		List<String> received = serverIds(BOB, "bobpw", "inbox");
		assertEquals(1, received.size());
		// One copy reached BOB's inbox and one is kept in ALICE's server sent folder.
		assertEquals(1, serverIds(ALICE, "secret", "sent").size());
	}

	@Test
	public void resendSendsEveryOutboxMail() throws Exception {
		outboxMail("First", null);
		outboxMail("Second", null);

		// Runs on the calling thread, so the counts can be checked at once.
		controller.battachSendPendingMailsSynchronous(account);

		assertEquals(0, controller.getTotalCountByFolderName(account, "outbox"));
		assertEquals(2, controller.getTotalCountByFolderName(account, "sent"));
		assertEquals(2, serverIds(BOB, "bobpw", "inbox").size());
	}

	@Test
	public void sendingStateLastsUntilTheSendIsDone() throws Exception {
		final CountDownLatch release = new CountDownLatch(1);
		// The listener blocks the controller's worker inside checkMailStarted until release, so
		// the send queued after it cannot start yet.
		controller.checkMail(user.app, account, new MessagingListener() {
			public void checkMailStarted(Context c, Account a) {
				try {
					release.await();
				} catch (InterruptedException e) {
				}
			}
		});
		C35Message message = outboxMail("Queued", null);

		controller.sendMessage(account, message, rec);
		// Read while the worker is still held: the message already counts as sending and is in the
		// controller's set.
		boolean sending = controller.isSendingMessage() && controller.synchronizedSendMessageContains(message.getMailId());
		// Frees the worker so the queued send can run and clear the sending state.
		release.countDown();
		rec.await("sendCompleted");

		assertTrue(sending);
		assertFalse(controller.isSendingMessage());
	}

	@Test
	public void draftIsSavedWithItsAttachmentsAndReplacedOnTheNextSave() throws Exception {
		C35Message draft = new C35Message();
		draft.setSubject("Plan");
		// The draft has no mail id yet; saveC35Draft assigns one.
		draft.setDownFalg(2);
		C35Attachment attachment = new C35Attachment();
		attachment.setFileName("plan.txt");
		attachment.setPath(tmp.newFile("plan.txt").getPath());
		attachment.setDownState(1);
		draft.getAttachs().add(attachment);

		controller.saveC35Draft(account, draft);
		draft.setSubject("Plan B");
		draft.getAttachs().clear();
		// Old attachment rows are removed by hand before the second save, which then replaces the
		// same draft.
		local.deleteC35Attachments(draft.getMailId());
		controller.saveC35Draft(account, draft);

		// A locally created draft gets an id starting with "Local", and its attachment id is that
		// id plus "_0".
		assertTrue(draft.getMailId().startsWith("Local"));
		assertEquals(draft.getMailId() + "_0", attachment.getId());
		// Still one draft after two saves, and it holds the second subject.
		assertEquals(1, controller.getTotalCountByFolderName(account, "drafts"));
		assertEquals("Plan B", local.getC35MessageHtmlContent(account, draft.getMailId()).getSubject());
	}

	@Test
	public void emptyTrashRemovesTheMailHereAndOnTheServer() throws Exception {
		String keep = addMail("Keep", "k", "2013-05-01 10:00:00");
		String drop = addMail("Drop", "d", "2013-05-02 10:00:00");
		sync();
		// Deleting by uid moves drop to the local trash first.
		controller.deleteMessage(account, drop);

		controller.emptyTrash(account, rec);
		rec.await("trashEmptied");

		assertEquals(0, controller.getTotalCountByFolderName(account, "trash"));
		// The server-side delete runs later than the local one, so the test polls until the server
		// trash is empty; connection errors just mean try again.
		await("server delete", () -> {
			try {
				return serverIds(ALICE, "secret", "trash").isEmpty();
			} catch (Exception e) {
				return false;
			}
		});
		// Only keep is left in the server inbox.
		assertEquals(Arrays.asList(keep), serverIds(ALICE, "secret", "inbox"));
	}

	@Test
	public void deleteAndRestoreMoveMailThroughTheTrash() throws Exception {
		String a = addMail("A", "a", "2013-05-01 10:00:00");
		String b = addMail("B", "b", "2013-05-02 10:00:00");
		sync();

		// Batch deletion by row id moves a into trash, and restoring moves it back to the inbox.
		controller.deleteMessages(account, "inbox", new HashSet<Long>(Arrays.asList(rowId(a))));
		assertEquals("trash", local.getFolderNameByAccountAndMessageUid(account, a));
		controller.restoreMessages(account, "trash", new HashSet<Long>(Arrays.asList(rowId(a))));
		assertEquals("inbox", local.getFolderNameByAccountAndMessageUid(account, a));
		// The first delete of b moves it to trash; the second, by uid, removes it locally, so its
		// folder becomes null.
		controller.deleteMessage(account, rowId(b));
		controller.deleteMessage(account, b);

		assertEquals(null, local.getFolderNameByAccountAndMessageUid(account, b));
		await("server delete", () -> {
			try {
				// Polls until the server's trash holds only a and its inbox no longer holds b.
				return serverIds(ALICE, "secret", "trash").equals(Arrays.asList(a)) && !serverIds(ALICE, "secret", "inbox").contains(b);
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void readAndFavouriteFlagsInBatchesAndSingly() throws Exception {
		String a = addMail("A", "a", "2013-05-01 10:00:00");
		String b = addMail("B", "b", "2013-05-02 10:00:00");
		String c = addMail("C", "c", "2013-05-03 10:00:00");
		sync();

		// a and b are set read, then b is set unread again, leaving b and c unread: 2.
		controller.setRead(account, "inbox", new HashSet<Long>(Arrays.asList(rowId(a), rowId(b))), true);
		controller.setReadFlag(account, b, false);
		controller.setFavorite(account, "inbox", new HashSet<Long>(Arrays.asList(rowId(a))), true);
		controller.setFavorite(account, b, true);
		// Setting and then clearing the flag on c leaves it unflagged, so only a and b count as
		// favourites.
		controller.setFavorite(account, rowId(c), true);
		controller.setFavorite(account, rowId(c), false);

		assertEquals(2, local.getInboxUnreadCount(account));
		assertEquals(1, controller.getFavorite(account, "inbox", a));
		assertEquals(1, controller.getFavorite(account, "inbox", b));
		assertEquals(0, controller.getFavorite(account, "inbox", c));
		assertEquals(2, controller.getTotalCountByFolderName(account, "favorite"));
	}

	@Test
	public void searchFindsMailLocallyAndOnTheServer() throws Exception {
		String lunch = addMail("Lunch", "Meet at noon", "2013-05-01 10:00:00");
		addMail("Hello", "Hi Alice", "2013-05-03 10:00:00");
		sync();

		// The local search matches the body text "noon" of the lunch mail only.
		List<C35Message> here = controller.searchMessagesFromLocal(account, "noon", 0, 0, 20);
		List<C35Message> there = controller.searchMessagesFromServer(account, "inbox", "lunch", 1, 1, 20);
		// With the server stopped and cached stores cleared, the next server search must open a
		// new connection and fail.
		user.mail.stop();
		Store.clearStore();

		assertEquals(lunch, here.get(0).getMailId());
		assertEquals(1, here.size());
		assertEquals(lunch, there.get(0).getMailId());
		assertEquals(1, there.size());
		// A failed server search returns an empty list rather than throwing.
		assertEquals(0, controller.searchMessagesFromServer(account, "inbox", "lunch", 1, 1, 20).size());
	}

	@Test
	public void serverDownDuringCheckIsReportedAndTheCheckStillEnds() throws Exception {
		// Stopped before the check, so the connection fails at once.
		user.mail.stop();

		controller.checkMail(user.app, account, rec);
		rec.await("checkFinished");

		// The failure is reported between start and finish; the check still ends.
		assertEquals(Arrays.asList("checkStarted", "failed 5", "checkFinished"), rec.events);
	}

	@Test
	public void failedSendIsBroadcastAndTheMailStaysInTheOutbox() throws Exception {
		// The attachment path names a file that was never created in the temporary folder.
		C35Message lost = outboxMail("Lost", tmp.getRoot().getPath() + "/gone.txt");
		C35Message down = outboxMail("Down", null);

		controller.sendMessage(account, lost, rec);
		rec.await("refresh");
		user.mail.stop();
		controller.sendMessage(account, down, rec);
		// rec already holds one "refresh", so the test waits for the second.
		await("second send", () -> Collections.frequency(rec.events, "refresh") == 2);

		// The missing attachment gives one broadcast carrying that mail's id.
		assertEquals(Arrays.asList(lost.getMailId()), broadcasts("com.cynefen.net.mail.sendfailed.aboutattachment", "messageUid"));
		assertEquals(Arrays.asList("5"), broadcasts("com.cynefen.net.mail.sendfailed", "Subject"));
		// Both mails remain in the outbox, and the sending state has been cleared.
		assertEquals(2, controller.getTotalCountByFolderName(account, "outbox"));
		assertFalse(controller.isSendingMessage());
	}

	@Test
	public void messageThatCannotBeLoadedIsReported() throws Exception {
		controller.loadC35MessageForView(account, "no-such-mail", rec, user.app);
		rec.await("remoteFailed 38");

		// An unknown id has no local headers, so only the remote path reports, with exception type
		// 38.
		assertEquals(Arrays.asList("started", "remoteStarted", "remoteFailed 38"), rec.events);
	}
}
