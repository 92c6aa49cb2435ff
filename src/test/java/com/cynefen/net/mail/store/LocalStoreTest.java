/*
 * Robolectric tests of LocalStore, the on-device mail database, for one account. setUp clears
 * AccountManager's preferences and Store's cache, then creates and inserts an account and gets its
 * LocalStore. head builds a header with a given id, time and subject and a fixed sender and
 * recipient. rows returns the first cursor column of a folder's list, newest first. Tests pass
 * those row ids to setRead, setFavorite, deleteMessages and restoreMessages, or work by mail id,
 * so both kinds of key are exercised.
 */
package com.cynefen.net.mail.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Attachment;
import com.cynefen.net.mail.beans.C35Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

	private Account account;
	private LocalStore store;

	@Before
	public void setUp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AccountManager manager = AccountManager.getInstance(context);
		// Clearing preferences and the store cache keeps accounts and stores from earlier tests
		// out of this one.
		manager.mPreferences.edit().clear().commit();
		Store.clearStore();
		account = manager.createAccount("anna@mail.example", "secret");
		manager.insertaccountdata(account);
		store = (LocalStore) Store.getInstance(account.getLocalStoreUri(), context);
	}

	@After
	public void tearDown() {
		store.close();
	}

	private C35Message head(String id, String time, String subject) {
		C35Message m = new C35Message();
		m.setMailId(id);
		m.setSendTime(time);
		m.setSubject(subject);
		m.setFrom("Bob <bob@mail.example>");
		m.setTo(new ArrayList<String>(Collections.singletonList("Anna <anna@mail.example>")));
		m.setPreview("preview of " + subject);
		return m;
	}

	/** row ids of the folder's list cursor, newest first */
	private List<Long> rows(String folder) {
		List<Long> ids = new ArrayList<Long>();
		// The limit of 100 is above anything these tests save, so every row of the folder is
		// returned.
		Cursor c = store.getMessages(account, folder, 100);
		while (c.moveToNext()) {
			ids.add(c.getLong(0));
		}
		c.close();
		return ids;
	}

	private Set<Long> set(Long... ids) {
		return new HashSet<Long>(Arrays.asList(ids));
	}

	@Test
	public void headsAreListedNewestFirstWithTheAdapterColumns() {
		store.saveMessages(head("1", "2024-05-01 10:00:00", "old"), "inbox", account);
		store.saveMessages(head("2", "2024-05-02 10:00:00", "new"), "inbox", account);

		Cursor c = store.getMessages(account, "inbox", 20);
		assertEquals(2, c.getCount());
		c.moveToFirst();
		// Column 1 is the mail id and column 2 the subject, so the newer head "2" comes first.
		assertEquals("2", c.getString(1));
		assertEquals("new", c.getString(2));
		assertEquals("Bob <bob@mail.example>", c.getString(4));
		// Column 4 is the sender and column 5 is 0 for a new, unread head.
		assertEquals(0, c.getInt(5));
		assertEquals("preview of new", c.getString(8));
		assertEquals(1, c.getInt(9));
		c.close();
		assertEquals(2, store.getInboxUnreadCount(account));
		// getNextUid gives the mail after "2" in list order, the older "1".
		assertEquals("1", store.getNextUid(account, "2"));
		assertEquals(2, store.getFolder(account, "inbox").getAllUidForInbox().size());
	}

	@Test
	public void aFullMailKeepsItsBodyAndAttachments() {
		C35Message full = head("7", "2024-05-01 10:00:00", "report");
		full.setHyperText("<p>body</p>");
		// A full mail is saved with downFalg 2, its HTML body and an attachment with id "7_0", all
		// of which must survive a later head save.
		full.setDownFalg(2);
		store.saveMessages(full, "inbox", account);
		C35Attachment att = new C35Attachment();
		att.setId("7_0");
		att.setMailId("7");
		att.setFileName("report.pdf");
		store.storeAttachment(account, att);
		// a later head of the same mail does not wipe the body
		store.saveMessages(head("7", "2024-05-01 10:00:00", "report"), "inbox", account);

		C35Message loaded = store.getC35MessageHtmlContent(account, "7");
		assertEquals("<p>body</p>", loaded.getHyperText());
		assertEquals(2, loaded.getDownFalg());
		assertEquals("report.pdf", loaded.getAttachs().get(0).getFileName());
		// The recipient list is stored and read back as the same one-entry list.
		assertEquals(Collections.singletonList("Anna <anna@mail.example>"), loaded.getTo());
	}

	@Test
	public void readAndFavouriteFlagsShowInCountsAndTheFavouriteFolder() {
		store.saveMessages(head("1", "2024-05-01 10:00:00", "a"), "inbox", account);
		store.saveMessages(head("2", "2024-05-02 10:00:00", "b"), "inbox", account);
		List<Long> ids = rows("inbox");

		// ids.get(0) is the newer mail "2" and ids.get(1) is "1"; one is marked read and the other
		// a favourite.
		store.setRead(account, set(ids.get(0)), true);
		store.setFavorite(account, set(ids.get(1)), true);

		assertEquals(1, store.getInboxUnreadCount(account));
		// The favourite folder lists the favourite row, getFavorite returns 1 for mail "1", and
		// the folder list counts one favourite.
		assertEquals(Collections.singletonList(ids.get(1)), rows("favorite"));
		assertEquals(1, store.getFavorite(account, "1"));
		Cursor folders = store.listFolders(account);
		while (folders.moveToNext()) {
			if ("favorite".equals(folders.getString(1))) {
				assertEquals(1, folders.getInt(2));
			}
		}
		folders.close();
	}

	@Test
	public void deletedMailGoesToTrashIsRestoredAndDeletedForGood() {
		store.saveMessages(head("1", "2024-05-01 10:00:00", "a"), "inbox", account);
		store.saveMessages(head("2", "2024-05-02 10:00:00", "b"), "sent", account);
		Long inboxRow = rows("inbox").get(0);
		Long sentRow = rows("sent").get(0);

		// deleteMessages takes row ids, returns the mail ids it deleted, and moves them to trash.
		assertEquals(Arrays.asList("1"), store.deleteMessages(account, set(inboxRow)));
		// deleteMessage takes a mail id instead, and it too moves the mail to trash.
		store.deleteMessage(account, "2");
		assertEquals(2, rows("trash").size());

		// Restoring returns the mail to the folder it came from, sent.
		store.restoreMessages(account, set(sentRow));
		assertEquals(Collections.singletonList(sentRow), rows("sent"));

		// Deleting a row that is already in trash removes it for good, leaving both trash and
		// inbox empty.
		store.deleteMessages(account, set(inboxRow));
		assertTrue(rows("trash").isEmpty());
		assertEquals(0, store.getInboxCount(account));
	}

	@Test
	public void emptyingTheTrashRemovesOnlyTrash() throws Exception {
		store.saveMessages(head("1", "2024-05-01 10:00:00", "a"), "inbox", account);
		store.saveMessages(head("2", "2024-05-02 10:00:00", "b"), "inbox", account);
		store.deleteMessage(account, "1");

		LocalStore.LocalFolder trash = store.getFolder(account, "trash");
		// The trash folder is opened read-write before emptyTrash and closed afterwards.
		trash.open(Folder.OpenMode.READ_WRITE);
		trash.emptyTrash();
		trash.close(true);

		assertEquals(0, trash.getMessageCount());
		// Only the trashed mail is gone; the other inbox mail is kept.
		assertEquals(1, store.getFolder(account, "inbox").getMessageCount());
	}

	@Test
	public void localSearchMatchesTheChosenField() {
		store.saveMessages(head("1", "2024-05-01 10:00:00", "Quarterly report"), "inbox", account);
		store.saveMessages(head("2", "2024-05-02 10:00:00", "Lunch"), "inbox", account);

		// Field 1 matches only the subject "Quarterly report".
		assertEquals("1", store.searchMessages(account, "report", 1, 0, 20).get(0).getMailId());
		assertEquals(1, store.searchMessages(account, "report", 1, 0, 20).size());
		// Field 3 with "bob@" matches both mails, because both come from Bob. Changing the last
		// two arguments from 0, 20 to 1, 1 gives a single result.
		assertEquals(2, store.searchMessages(account, "bob@", 3, 0, 20).size());
		assertEquals(1, store.searchMessages(account, "bob@", 3, 1, 1).size());
	}

	@Test
	public void lastUpdateIsKeptPerFolder() {
		LocalStore.LocalFolder inbox = store.getFolder(account, "inbox");
		inbox.setLastUpdate(1234L);

		assertEquals(1234L, store.getFolder(account, "inbox").getLastUpdate());
		// The time is stored per folder, so sent, never set, still reads 0.
		assertEquals(0L, store.getFolder(account, "sent").getLastUpdate());
	}

	@Test
	public void aComposedMailMovesFromDraftsToOutboxToSent() {
		C35Message mail = head(null, null, "hello");
		mail.setPlainText("hi");
		mail.setDownFalg(2);
		// A mail with no id is given one beginning with "Local" when it is first saved.
		String id = store.saveMessages(mail, "drafts", account);
		assertTrue(id.startsWith("Local"));

		store.saveMessages(mail, "outbox", account);
		// Saving the same mail to outbox moves it, leaving drafts empty and keeping the id.
		assertTrue(rows("drafts").isEmpty());
		assertEquals("outbox", store.getFolderNameByAccountAndMessageUid(account, id));

		store.saveMessages(mail, "sent", account);
		assertEquals(1, rows("sent").size());
		assertTrue(rows("outbox").isEmpty());
		// An unknown mail id has no folder, so the lookup returns null.
		assertNull(store.getFolderNameByAccountAndMessageUid(account, "unknown"));
	}
}
