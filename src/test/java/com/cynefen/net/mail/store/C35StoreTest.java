/*
 * Robolectric tests that call C35Store's server jobs as the app does, against a MailServer on
 * loopback started on port 0. setUp creates Alice and Bob and puts three inbox mails in Alice's
 * account, a day apart, keeping their ids in lunch, report and hello. It also attaches a two-entry
 * zip and 70000 random bytes to report. Each test gets a store from Store.getInstance with a URI
 * built like the app's, usually opens it for a ticket, and checks one job or one error path.
 * tearDown stops the server and calls Store.clearStore.
 */
package com.cynefen.net.mail.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Attachment;
import com.cynefen.net.mail.beans.C35Folder;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.beans.C35MessageInfo;
import com.cynefen.net.mail.command.request.GetIdsByIdRequest.GetIdsType;
import com.cynefen.net.mail.command.response.GetFolderListResponse.GetFolderType;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.interfaces.AttDownLoadCallback;
import com.cynefen.net.mail.stubs.MailServer;
import com.cynefen.net.mail.util.MailUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server jobs of C35Store as the app calls them, against the mail-server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class C35StoreTest {

	private static final String ALICE = "alice@maindomain.example";
	private static final String BOB = "bob@maindomain.example";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Context context;
	private MailServer server;
	private String lunch;
	private String report;
	private String hello;
	private byte[] zip;
	private byte[] big;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Port 0 lets the server pick a free port, so the store URI reads it back with getPort.
		server = new MailServer(0);
		// The colon in the password checks that email:password user info still yields the right
		// password.
		server.addAccount(ALICE, "se:cret");
		server.addAccount(BOB, "bobpw");
		// addMail returns the server's mail id. The send times rise from lunch to hello, so hello
		// is the newest.
		lunch = server.addMail(ALICE, "inbox", "Bob <" + BOB + ">", ALICE, "Lunch", "Meet at noon", "2013-05-01 10:00:00");
		report = server.addMail(ALICE, "inbox", "Carol <carol@other.example>", ALICE, "Q2", "The quarterly report", "2013-05-02 10:00:00");
		hello = server.addMail(ALICE, "inbox", BOB, ALICE, "Hello", "Hi Alice", "2013-05-03 10:00:00");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		out.putNextEntry(new ZipEntry("a.txt"));
		out.write("first".getBytes());
		out.putNextEntry(new ZipEntry("b.txt"));
		out.write("second".getBytes());
		out.close();
		zip = bytes.toByteArray();
		// A fixed seed keeps the 70000 bytes the same on every run; the download test expects
		// progress steps 33, 66 and 100 for this file.
		big = new byte[70000];
		new Random(1).nextBytes(big);
		server.addAttachment(report, "report.zip", zip);
		server.addAttachment(report, "big.bin", big);
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		Store.clearStore();
	}

	/** The store of an account, got as LoginActivity gets it. */
	private C35Store store(String email, String password) throws Exception {
		// The user info is address:password, the host is loopback, the port is the server's, and
		// there is no path, query or fragment.
		URI uri = new URI(MailUtil.eyou_scheme, email + ":" + password, InetAddress.getLoopbackAddress().getHostAddress(),
				server.getPort(), null, null, null);
		return (C35Store) Store.getInstance(uri.toString(), context);
	}

	/**
	 * Reduces a list of C35MessageInfo to mail ids so the order can be compared with the ids from
	 * setUp.
	 */
	private static List<String> ids(List infos) {
		List<String> ids = new ArrayList<String>();
		for (Object info : infos) {
			ids.add(((C35MessageInfo) info).getMailId());
		}
		return ids;
	}

	/**
	 * Records each progress value in order and whether the download finished or failed; the start
	 * and stop callbacks are ignored.
	 */
	private static class Progress implements AttDownLoadCallback {
		List<Integer> steps = new ArrayList<Integer>();
		boolean finished;
		boolean failed;

		public void downloadStarted(C35Attachment attachment) {
		}

		public void updateProgress(C35Attachment attachment, int progress) {
			steps.add(progress);
		}

		public void downloadFinished(C35Attachment attachment, Account account) {
			finished = true;
		}

		public void downloadFailed(C35Attachment attachment) {
			failed = true;
		}

		public void downloadStoped(C35Attachment attachment) {
		}
	}

	@Test
	public void signInGivesATicket() throws Exception {
		String ticket = store(ALICE, "se:cret").open();

		assertTrue(ticket.length() > 0);
		// A store got again for the same URI, without calling open, reports the ticket from the
		// first open.
		assertEquals(ticket, store(ALICE, "se:cret").getTiket());
	}

	@Test
	public void listsDefaultSelfDefinedAndArchiveFolders() throws Exception {
		// The test shows a folder added with 1 listed as self-defined and one added with 2 listed
		// as an archive folder.
		server.addFolder(ALICE, "projects", 1);
		server.addFolder(ALICE, "2012", 2);
		C35Store store = store(ALICE, "se:cret");

		List<String> names = new ArrayList<String>();
		// An empty ticket is passed before any open, and the default folders still come back in
		// the order inbox, drafts, sent, trash.
		for (Object folder : store.getFolderList("", GetFolderType.DEFAULT)) {
			names.add(((C35Folder) folder).getFolderName());
		}
		C35Folder inbox = (C35Folder) store.getFolderList(store.getTiket(), GetFolderType.DEFAULT).get(0);
		assertEquals(Arrays.asList("inbox", "drafts", "sent", "trash"), names);
		// All three setUp mails are in the inbox and none has been read.
		assertEquals(3, inbox.getTotalCount());
		assertEquals(3, inbox.getUnreadCount());
		assertEquals("projects", ((C35Folder) store.getFolderList("", GetFolderType.SELFDEFINED).get(0)).getFolderName());
		assertEquals("2012", ((C35Folder) store.getFolderList("", GetFolderType.ARCHIVEFOLDER).get(0)).getFolderName());
	}

	@Test
	public void mailIdsOfAFolderNewestFirst() throws Exception {
		C35Store store = store(ALICE, "se:cret");
		store.open();

		List infos = store.getMailIds("inbox", 20, null, null);

		// The ids come back newest first by send time, hello then report then lunch.
		assertEquals(Arrays.asList(hello, report, lunch), ids(infos));
		assertEquals("2013-05-03 10:00:00", ((C35MessageInfo) infos.get(0)).getSendTime());
	}

	@Test
	public void idsNewerOrOlderThanAnId() throws Exception {
		C35Store store = store(ALICE, "se:cret");
		store.open();

		// Around report, NEW gives only the newer hello and OLD only the older lunch.
		assertEquals(Arrays.asList(hello), store.getIdsById("inbox", 10, report, GetIdsType.NEW));
		assertEquals(Arrays.asList(lunch), store.getIdsById("inbox", 10, report, GetIdsType.OLD));
	}

	@Test
	public void headsForAListOfIds() throws Exception {
		C35Store store = store(ALICE, "se:cret");
		store.open();

		// The heads come back in the order of the requested ids, so index 1 is report; the 5 cuts
		// the preview to "The q".
		List heads = store.getMailListByMailIds(Arrays.asList(hello, report), 5);

		C35Message head = (C35Message) heads.get(1);
		assertEquals(2, heads.size());
		assertEquals("Q2", head.getSubject());
		assertEquals("Carol <carol@other.example>", head.getFrom());
		assertEquals("The q", head.getPreview());
		assertEquals(0, head.getRead().intValue());
		// The attachment size here is the attachment count, 2, for the zip and the binary.
		assertEquals(2, head.getAttachSize().intValue());
	}

	@Test
	public void oneFullMailWithAttachmentsAndArchiveItems() throws Exception {
		C35Store store = store(ALICE, "se:cret");
		store.open();

		C35Message mail = store.getMailById(report, 0, 0, true, 0);

		assertEquals("The quarterly report", mail.getPlainText());
		assertEquals(Arrays.asList(ALICE), mail.getTo());
		C35Attachment archive = mail.getAttachs().get(0);
		assertEquals("report.zip", archive.getFileName());
		assertEquals(zip.length, archive.getFileSize());
		assertEquals(2, archive.getCompressItemNum());
		// Archive entries are named as archive name, colon, entry name, and point back to the
		// archive's attachment id.
		assertEquals("report.zip:b.txt", mail.getCompressItems().get(1).getFileName());
		assertEquals(archive.getId(), mail.getCompressItems().get(1).getAttachId());
		assertEquals("big.bin", mail.getAttachs().get(1).getFileName());
	}

	@Test
	public void downloadsAnAttachmentWithProgress() throws Exception {
		C35Store store = store(ALICE, "se:cret");
		store.open();
		C35Message mail = store.getMailById(report, 0, 0, false, 0);
		C35Attachment attachment = mail.getAttachs().get(1);
		// The att directory does not exist beforehand, yet the download is expected to succeed
		// there.
		File file = new File(tmp.getRoot(), "att/" + attachment.getId());
		Progress progress = new Progress();

		store.downloadData(attachment, file.getPath(), progress);

		assertArrayEquals(big, Files.readAllBytes(file.toPath()));
		// The 70000-byte file arrives with three progress reports, ending at 100, and its down
		// state becomes 1.
		assertEquals(Arrays.asList(33, 66, 100), progress.steps);
		assertTrue(progress.finished);
		assertEquals(1, attachment.getDownState());
		// an archive item, as the message view asks for it
		C35Attachment item = mail.getAttachs().get(0);
		// An archive entry is downloaded by flagging the archive attachment as compressed and
		// giving it the entry's name; only that entry's bytes are written.
		item.setCompress(true);
		item.setFileName(mail.getCompressItems().get(1).getFileName());
		File itemFile = new File(tmp.getRoot(), "att/" + item.getId() + "_b.txt");
		store.downloadData(item, itemFile.getPath(), new Progress());
		assertEquals("second", new String(Files.readAllBytes(itemFile.toPath())));
	}

	@Test
	public void sendsAMailWithANewAndAForwardedAttachment() throws Exception {
		C35Store store = store(ALICE, "se:cret");
		store.open();
		C35Attachment relayed = store.getMailById(report, 0, 0, false, 0).getAttachs().get(0);
		File note = tmp.newFile("note.txt");
		Files.write(note.toPath(), "a new note".getBytes());
		C35Message message = new C35Message();
		message.setFrom("Alice <" + ALICE + ">");
		message.setTo(Arrays.asList("Bob <" + BOB + ">"));
		message.setSubject("Fwd: Q2");
		message.setPlainText("See attached");
		// The new attachment has a local path and a down state of 1, so its bytes come from the
		// file just written.
		C35Attachment upload = new C35Attachment();
		upload.setFileName("note.txt");
		upload.setPath(note.getPath());
		upload.setDownState(1);
		// The forwarded attachment has no path, only the source mail id and attachment id, so the
		// server must copy it from report.
		C35Attachment forward = new C35Attachment();
		forward.setFileName("report.zip");
		forward.setSourceMessageUid(report);
		forward.setSourceAttachmentId(relayed.getId());
		message.setAttachs(Arrays.asList(upload, forward));
		Account account = new Account(context);
		account.setEmail(ALICE);

		// sendMail returns a local id, and the local copy is filed in the local sent folder.
		String localId = store.sendMail(message, account, context);

		LocalStore localStore = (LocalStore) Store.getInstance(account.getLocalStoreUri(), context);
		assertEquals("sent", localStore.getFolderNameByAccountAndMessageUid(account, localId));
		C35Store bob = store(BOB, "bobpw");
		bob.open();
		List inbox = bob.getMailIds("inbox", 20, null, null);
		C35Message received = bob.getMailById(ids(inbox).get(0), 0, 0, false, 0);
		assertEquals("Fwd: Q2", received.getSubject());
		assertEquals(2, received.getAttachs().size());
		// Bob's copy of the forwarded zip has the original size, and the uploaded note downloads
		// with its text intact.
		assertEquals(zip.length, received.getAttachs().get(1).getFileSize());
		File copy = new File(tmp.getRoot(), "note-copy");
		bob.downloadData(received.getAttachs().get(0), copy.getPath(), new Progress());
		assertEquals("a new note", new String(Files.readAllBytes(copy.toPath())));
		// The server's sent folder for Alice now holds the one mail.
		assertEquals(1, store.getMailIds("sent", 20, null, null).size());
	}

	@Test
	public void deletesToTrashAndForever() throws Exception {
		C35Store store = store(ALICE, "se:cret");
		store.open();

		// With false the mail goes to trash; with true, as for hello next, it is removed without
		// reaching trash.
		store.deleteMail(Arrays.asList(lunch), false);
		store.deleteMail(Arrays.asList(hello), true);

		assertEquals(Arrays.asList(report), ids(store.getMailIds("inbox", 20, null, null)));
		assertEquals(Arrays.asList(lunch), ids(store.getMailIds("trash", 20, null, null)));
	}

	@Test
	public void searchesTheServer() throws Exception {
		C35Store store = store(ALICE, "se:cret");
		store.open();

		// The test shows that searching "quarterly", which is only in report's body, finds report
		// alone, in folder 1.
		List found = store.advanceSearchMails("inbox", "quarterly", "", "", 0, 1, 0, 1, 20);
		// The search for "bob" with 3 as the fourth argument finds lunch and hello, the two mails
		// from Bob.
		List bySender = store.advanceSearchMails("inbox", "bob", "", "", 3, 1, 0, 1, 20);

		assertEquals(1, found.size());
		assertEquals(report, ((C35Message) found.get(0)).getMailId());
		assertEquals(1, Long.parseLong(((C35Message) found.get(0)).getFolderId()));
		assertEquals(2, bySender.size());
	}

	@Test
	public void closeEndsTheSession() throws Exception {
		C35Store store = store(ALICE, "se:cret");
		store.open();

		store.close();

		assertFalse(store.isOpen());
	}

	@Test
	public void wrongPasswordIs902() throws Exception {
		try {
			store(ALICE, "wrong").open();
			fail();
		} catch (MessagingException e) {
			// A wrong password fails open with exception type 902.
			assertEquals(902, e.getExceptionType());
		}
	}

	@Test
	public void expiredTicketIsRenewedAndTheCommandRetried() throws Exception {
		C35Store store = store(ALICE, "se:cret");
		String old = store.open();
		// All tickets become invalid on the server, but the next command still returns 3 ids under
		// a new ticket.
		server.expireTickets();

		assertEquals(3, store.getMailIds("inbox", 20, null, null).size());
		assertNotEquals(old, store.getTiket());

		C35Attachment attachment = store.getMailById(report, 0, 0, false, 0).getAttachs().get(1);
		server.expireTickets();
		Progress progress = new Progress();
		// The same renewal must also happen for a download that starts with an expired ticket.
		store.downloadData(attachment, new File(tmp.getRoot(), "big").getPath(), progress);
		assertTrue(progress.finished);
	}

	@Test
	public void droppedConnectionIsReopenedOnce() throws Exception {
		C35Store store = store(ALICE, "se:cret");
		store.open();
		// After a dropped connection one call must still succeed.
		server.dropConnections();

		assertEquals(3, store.getMailIds("inbox", 20, null, null).size());

		server.stop();
		// Once the server is gone, getMailListByMailIds returns null instead of throwing.
		assertNull(store.getMailListByMailIds(Arrays.asList(hello), 5));
	}

	@Test
	public void unknownMailIdIs313() throws Exception {
		C35Store store = store(ALICE, "se:cret");
		store.open();
		try {
			// An id the server does not know makes getMailById throw with type 313.
			store.getMailById("m999", 0, 0, false, 0);
			fail();
		} catch (MessagingException e) {
			assertEquals(313, e.getExceptionType());
		}
	}
}
