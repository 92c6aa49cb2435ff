/*
 * Robolectric tests drive MessageView and the screens it opens (MessageCompose, MessageList,
 * DirectoryPicker, ImageFullActivity, QuickContact) against a MailServer on the loopback address.
 * setUp seeds three inbox mails on the server and creates Alice's account with a store URI
 * pointing at that server. Most tests first fetch a folder into the LocalStore with sync, then
 * open a mail through MessageView.actionView, and then poll with idleUntil, which runs the main
 * looper while background work finishes. Every controller started through start is kept in
 * screens, so tearDown can shut it down before the server stops and the shared account
 * preferences, database and Store cache are cleared.
 */
package com.cynefen.net.mail.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.MessagingController;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35MessageInfo;
import com.cynefen.net.mail.provider.AttachmentProvider;
import com.cynefen.net.mail.store.C35Store;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.stubs.MailServer;
import com.cynefen.net.mail.util.MailUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Reading mail in MessageView, opened as the message list opens it, with Alice signed in as the
 * login leaves her and the mail stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageViewJobsTest {

	/**
	 * Same address and password are registered on the server and in AccountManager, so the user
	 * info in the store URI matches the server's account.
	 */
	private static final String ALICE = "alice@maindomain.example";
	private static final String PASSWORD = "alicepw";

	/**
	 * Set in setUp; used for strings, the content resolver and the shadow that records started
	 * activities.
	 */
	private Application app;
	private MailServer server;
	private Account account;
	/**
	 * Uids returned by server.addMail; tests pass them both as the mail to open and, in
	 * newest-first order (report, hello, lunch), as the folder list used for paging and deleting.
	 */
	private String lunch;
	private String hello;
	private String report;
	/**
	 * Each controller built by start, so tearDown can pause, stop and destroy it even when a test
	 * leaves it open.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Marks external storage mounted before any screen starts; the save tests write into its
		// Download folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The port actually used is read back with getPort when the store URI is built.
		server = new MailServer(0);
		server.addAccount(ALICE, PASSWORD);
		// Dates order the mails lunch, hello, report from oldest to newest; lunch's sender and
		// recipient carry display names, while hello's are bare addresses.
		lunch = server.addMail(ALICE, "inbox", "Bob <bob@maindomain.example>", "Alice <" + ALICE + ">", "Lunch",
				"Meet at noon", "2013-05-01 10:00:00");
		hello = server.addMail(ALICE, "inbox", "bob@maindomain.example", ALICE, "Hello", "Hi Alice", "2013-05-02 10:00:00");
		report = server.addMail(ALICE, "inbox", "Carol <carol@other.example>", ALICE, "Q2", "The report",
				"2013-05-03 10:00:00");
		AccountManager manager = AccountManager.getInstance(app);
		// AccountManager comes from getInstance and is shared between tests, so preferences left
		// by an earlier test are wiped before the account is created.
		manager.mPreferences.edit().clear().commit();
		account = manager.createAccount(ALICE, PASSWORD, false);
		account.setStoreUri(new URI(MailUtil.eyou_scheme, ALICE + ":" + PASSWORD,
				InetAddress.getLoopbackAddress().getHostAddress(), server.getPort(), null, null, null).toString());
		account.save(manager, false);
		manager.changeDefaultAccount(account.getUuid());
		// Fetches the local store for the account's local URI before any sync or screen uses it.
		Store.getInstance(account.getLocalStoreUri(), app);
		manager.insertaccountdata(account);
	}

	@After
	public void tearDown() throws Exception {
		// Screens are shut down first, then the server, then account state, so the next test
		// starts with empty preferences, a closed database and no cached stores.
		for (ActivityController<?> screen : screens) {
			try {
				// A screen the test already finished or destroyed can throw here; that is
				// swallowed so the remaining screens and the server still get shut down.
				screen.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		server.stop();
		AccountManager manager = AccountManager.getInstance(app);
		manager.mPreferences.edit().clear().commit();
		manager.closemyDb();
		Store.clearStore();
	}

	/**
	 * Polls done, and between polls runs the main looper's queued work and sleeps 25 ms, so
	 * results posted from background threads are delivered; a condition already true returns
	 * without idling.
	 */
	private static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; !done.call(); i++) {
			// At most 1200 rounds of 25 ms, about 30 s of sleep, before the test fails with "timed
			// out".
			assertTrue("timed out", i < 1200);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	/** A folder fetched into the phone (until the given mail is there), as the list's refresh does. */
	private void sync(String folder, String uid) throws Exception {
		// Starts the controller's fetch with no listener, then waits until the local store maps
		// the given uid to the folder; callers pass the mail that must be present before opening.
		MessagingController.getInstance(app).synchronizeMailbox(account, folder, null);
		idleUntil(() -> folder.equals(local().getFolderNameByAccountAndMessageUid(account, uid)));
	}

	private LocalStore local() throws Exception {
		return (LocalStore) Store.getInstance(account.getLocalStoreUri(), app);
	}

	private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume, so its views exist when the
		// controller is returned.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		screens.add(controller);
		return controller;
	}

	/** The mail opened from the list of the folder, as MessageList's item click opens it. */
	private MessageView open(String folder, String uid, String... folderUids) throws Exception {
		// actionView starts the screen from the application context, so the intent is taken from
		// the application's shadow; folderUids is the list order MessageView pages and deletes
		// through.
		MessageView.actionView(app, account, folder, uid, new ArrayList<String>(Arrays.asList(folderUids)));
		MessageView view = start(MessageView.class, shadowOf(app).getNextStartedActivity()).get();
		// Treats the attachment area turning visible as the sign that the mail has loaded.
		idleUntil(() -> view.mAttachments.getVisibility() == View.VISIBLE);
		return view;
	}

	private static AttachmentViewHolder row(MessageView view, int index) {
		// Each child of mAttachments carries its AttachmentViewHolder as the view tag.
		return (AttachmentViewHolder) view.mAttachments.getChildAt(index).getTag();
	}

	private static String body(MessageView view) {
		// Returns the HTML last handed to loadDataWithBaseURL on the content view, which is what
		// the tests inspect as the shown body.
		return shadowOf(view.mMessageContentView).getLastLoadDataWithBaseURL().data;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private File stored(String attachmentId) throws Exception {
		// Downloaded attachments live in a directory named after the local store's path plus
		// "_att", for example ".../store" becomes ".../store_att/<id>".
		return new File(new URI(account.getLocalStoreUri()).getPath() + "_att/" + attachmentId);
	}

	private static Intent started(Activity from, Class<?> type) {
		// Takes the next recorded activity start and checks its class; each call consumes one
		// intent, so calls must follow the order the screen started them.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private C35Store remote() throws Exception {
		C35Store store = (C35Store) Store.getInstance(account.getStoreUri(), app);
		// The store is opened before it is returned, so callers can list mail straight away.
		store.open();
		return store;
	}

	/**
	 * Arguments alternate entry name and entry text, so zip("a.txt", "first", "b.txt", "second")
	 * yields two entries; an odd count throws when reading i + 1.
	 */
	private static byte[] zip(String... namesAndTexts) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		for (int i = 0; i < namesAndTexts.length; i += 2) {
			out.putNextEntry(new ZipEntry(namesAndTexts[i]));
			out.write(namesAndTexts[i + 1].getBytes());
		}
		out.close();
		return bytes.toByteArray();
	}

	private static byte[] png() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A blank 40 by 30 image encoded as PNG; tests compare bytes and lengths from separate
		// calls, so each call must encode the same bytes.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
		return bytes.toByteArray();
	}

	private static void touch(View view, int action, float x, float y) {
		// Single-pointer event with down time, event time and meta state all 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A finger down and up on the middle of the view, passed down from the screen's window. */
	private static void tap(Activity screen, View view) {
		// Centre in window coordinates: a view at (20, 50) sized 40 by 20 gives (40, 60).
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Dispatching from the decor view makes the event pass through every parent's hit testing
		// and interception, which dispatching to the view itself would skip.
		View window = screen.getWindow().getDecorView();
		touch(window, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
		touch(window, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
	}

	/** A two-finger event, the fingers spacing apart on a horizontal line. */
	private static MotionEvent pinch(int action, float spacing) {
		// Pointer ids are 0 and 1; the second finger sits spacing pixels right of the first at y
		// 100, so spacing is the distance between the fingers.
		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		properties[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = 100;
		coords[0].y = 100;
		coords[1].x = 100 + spacing;
		coords[1].y = 100;
		// After the two pointers come meta state 0, button state 0, x and y precision 1, device 0,
		// edge flags 0, source 0 and flags 0.
		return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static float scale(ImageFullActivity image) {
		float[] values = new float[9];
		image.matrix.getValues(values);
		// Horizontal scale of the viewer's current matrix.
		return values[Matrix.MSCALE_X];
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// The loop stops when read returns 0 or -1.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray(); // not closed: closing a provider's stream needs java.io opened to Robolectric
	}

	private static List<String> ids(List infos) {
		List<String> ids = new ArrayList<String>();
		for (Object info : infos) {
			// Elements of the raw list are cast one by one; anything but C35MessageInfo throws
			// ClassCastException.
			ids.add(((C35MessageInfo) info).getMailId());
		}
		return ids;
	}

	/** Clicks a row's download icon and waits for the open and save buttons. */
	private static void download(AttachmentViewHolder holder) throws Exception {
		holder.thumbnail.performClick();
		// The open button turning visible marks the download as finished.
		idleUntil(() -> holder.primaryButton.getVisibility() == View.VISIBLE);
	}

	@Test
	public void opensHtmlAndPlainTextMail() throws Exception {
		// Gives hello a two-line body with a web address; the check below expects the newline as
		// <br> and the address as a link.
		server.setBody(hello, "Hi Alice\nsee www.maindomain.example", "");
		sync("inbox", report);
		// lunch is last in the list, so it opens with report and hello before it.
		MessageView view = open("inbox", lunch, report, hello, lunch);
		assertEquals("Lunch", text(view.mSubjectView));
		assertEquals("Bob  bob@maindomain.example", text(view.mFromView));
		// 2013-05-01 10:00:00 is shown as month-day and hours-minutes, "05-01 10:00".
		assertEquals("05-01 10:00", text(view.mTimeView));
		assertEquals("Alice", text(view.toLinarLayout.getChildAt(0)));
		// Lunch's body is expected wrapped in a paragraph tag.
		assertTrue(body(view).contains("<p>Meet at noon</p>"));

		MessageView plain = open("inbox", hello, report, hello, lunch);
		assertEquals("Hello", text(plain.mSubjectView));
		assertTrue(body(plain), body(plain).startsWith("<html><body>Hi Alice<br>see <a href="));
	}
	@Test
	public void showsTimeThatIsNoStrictDate() throws Exception {
		// Hour 24 is not a strict time, so the view is expected to show the text unchanged rather
		// than reformatted.
		String late = server.addMail(ALICE, "inbox", "bob@maindomain.example", ALICE, "Late", "At midnight", "2013-05-04 24:00:00");
		sync("inbox", late);
		MessageView view = open("inbox", late, late);
		assertEquals("Late", text(view.mSubjectView));
		assertEquals("2013-05-04 24:00:00", text(view.mTimeView));
	}
	@Test
	public void pagesToNextAndPreviousMail() throws Exception {
		sync("inbox", report);
		// report is first in the list, so only the next arrow should appear.
		MessageView view = open("inbox", report, report, hello, lunch);
		ActivityController<?> screen = screens.get(screens.size() - 1);
		View top = view.findViewById(R.id.layout_top);
		// A down 5 px from the top-right corner of the top bar brings up the paging arrows checked
		// below.
		touch(top, MotionEvent.ACTION_DOWN, top.getWidth() - 5, 5);
		assertEquals(View.INVISIBLE, view.previous.getVisibility());
		assertEquals(View.VISIBLE, view.next.getVisibility());
		view.next.performClick();
		// newIntent hands the started intent back to the same controller, so the same view
		// instance shows the next mail.
		screen.newIntent(started(view, MessageView.class));
		idleUntil(() -> "Hello".equals(text(view.mSubjectView)));

		// A finger lift and one second of looper time come between the two top-corner touches.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(top, MotionEvent.ACTION_DOWN, top.getWidth() - 5, 5);
		// hello is second of three, so both directions now exist.
		assertEquals(View.VISIBLE, view.previous.getVisibility());
		view.previous.performClick();
		screen.newIntent(started(view, MessageView.class));
		idleUntil(() -> "Q2".equals(text(view.mSubjectView)));
	}

	@Test
	public void repliesRepliesToAllAndForwards() throws Exception {
		sync("inbox", report);
		MessageView view = open("inbox", lunch, lunch);
		view.findViewById(R.id.reply_btn).performClick();
		Intent reply = started(view, MessageCompose.class);
		assertEquals("com.cynefen.net.mail.intent.action.REPLY", reply.getAction());
		// The reply intent carries the opened mail's uid under "message".
		assertEquals(lunch, reply.getStringExtra("message"));
		view.findViewById(R.id.reply_all_btn).performClick();
		assertEquals("com.cynefen.net.mail.intent.action.REPLY_ALL", started(view, MessageCompose.class).getAction());
		view.findViewById(R.id.forward_btn).performClick();
		assertEquals("com.cynefen.net.mail.intent.action.FORWARD", started(view, MessageCompose.class).getAction());
		// Checked after all three buttons, so the screen is finishing once forward has been
		// pressed.
		assertTrue(view.isFinishing());
	}

	@Test
	public void editsSentMailAgain() throws Exception {
		// A mail in Alice's sent folder, which switches the view to its sent-mail layout.
		String sent = server.addMail(ALICE, "sent", ALICE, "Bob <bob@maindomain.example>", "Plan", "The plan",
				"2013-05-04 10:00:00");
		sync("sent", sent);
		MessageView view = open("sent", sent, sent);
		assertEquals(View.VISIBLE, view.findViewById(R.id.message_view_bottom_sentbox).getVisibility());
		Menu menu = new RoboMenu(view);
		// Preparing the menu by hand on a RoboMenu shows which items MessageView makes visible for
		// sent mail.
		view.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.send_edit).isVisible());
		view.findViewById(R.id.edit_agin_btn_sentbox).performClick();
		Intent edit = started(view, MessageCompose.class);
		assertEquals("com.cynefen.net.mail.intent.action.EDIT_DRAFT", edit.getAction());
		assertEquals(sent, edit.getStringExtra("message"));
	}

	@Test
	public void deletesThenShowsNextElsePreviousElseGoesBack() throws Exception {
		sync("inbox", report);
		// Deleting hello, the middle of report, hello, lunch, should open the next mail, lunch,
		// with hello dropped from the list.
		MessageView view = open("inbox", hello, report, hello, lunch);
		view.deleteButton.performClick();
		assertEquals(app.getString(R.string.message_deleted_toast), ShadowToast.getTextOfLatestToast());
		Intent next = started(view, MessageView.class);
		assertEquals(lunch, next.getStringExtra("com.cynefen.net.mail.MessageView_message"));
		assertEquals(Arrays.asList(report, lunch), next.getStringArrayListExtra("com.cynefen.net.mail.MessageView_folderUids"));
		// The mail is moved to the local trash at once; the server side is polled for separately
		// below.
		assertEquals("trash", local().getFolderNameByAccountAndMessageUid(account, hello));
		// Waits until the remote listing for folder "4" includes hello.
		idleUntil(() -> ids(remote().getMailIds("4", 50, null, null)).contains(hello));

		// lunch is last in report, lunch, so deleting it falls back to the previous mail, report.
		MessageView last = open("inbox", lunch, report, lunch);
		last.deleteButton.performClick();
		assertEquals(report, started(last, MessageView.class).getStringExtra("com.cynefen.net.mail.MessageView_message"));
		// With nothing before or after the deleted mail, the screen finishes instead of starting
		// another.
		MessageView only = open("inbox", report, report);
		only.deleteButton.performClick();
		assertTrue(only.isFinishing());
	}

	@Test
	public void marksMailUnread() throws Exception {
		sync("inbox", report);
		MessageView view = open("inbox", lunch, lunch);
		// Opening the mail marks it read in the local store.
		assertEquals(1, (int) local().getC35MessageHtmlContent(account, lunch).getRead());
		shadowOf(view).clickMenuItem(R.id.toggle_read_status);
		assertEquals(app.getString(R.string.message_view_set_read), ShadowToast.getTextOfLatestToast());
		assertEquals(0, (int) local().getC35MessageHtmlContent(account, lunch).getRead());
	}

	@Test
	public void starsMailAsFavourite() throws Exception {
		sync("inbox", report);
		MessageView view = open("inbox", lunch, lunch);
		ImageView star = view.mImportImageView;
		// A single ACTION_DOWN inside the star's bounds toggles it; the local flag is written
		// later, hence the poll.
		touch(view.findViewById(R.id.from_container), MotionEvent.ACTION_DOWN, star.getLeft() + 1, star.getTop() + 1);
		assertTrue(view.mFavorite);
		assertEquals(view.mFavoriteIconOn, star.getDrawable());
		idleUntil(() -> local().getFavorite(account, lunch) == 1);
	}

	@Test
	public void showsInlinePictures() throws Exception {
		// The HTML refers to the picture by content id chart1, which matches the inline attachment
		// added next.
		server.setBody(report, "Chart", "<p>Chart: <img src=\"cid:chart1\"></p>");
		String chart = server.addInlineAttachment(report, "chart.png", "chart1", png());
		server.addAttachment(report, "notes.txt", "notes".getBytes());
		sync("inbox", report);
		MessageView view = open("inbox", report, report);
		assertEquals(View.VISIBLE, view.mShowPicturesSection.getVisibility());
		// Only notes.txt is listed; the inline picture gets no attachment row.
		assertEquals(1, view.mAttachments.getChildCount());
		view.findViewById(R.id.show_pictrues_btn).performClick();
		// After pictures are shown, the cid reference is expected to be replaced by the provider
		// URI for that attachment.
		String src = " src=\"" + AttachmentProvider.getAttachmentUri(chart) + "\"";
		// Waits for all three results: rewritten src, hidden prompt and the picture fully written
		// to attachment storage.
		idleUntil(() -> body(view).contains(src) && view.mShowPicturesSection.getVisibility() == View.GONE
				&& stored(chart).length() == png().length);
		assertEquals(View.GONE, view.mShowPicturesSection.getVisibility());
		InputStream in = app.getContentResolver().openInputStream(AttachmentProvider.getAttachmentUri(chart));
		// Reading the same provider URI back yields exactly the PNG bytes.
		assertArrayEquals(png(), readAll(in));
	}

	@Test
	public void listsAttachmentsUnderSelfClosingRemoteImage() throws Exception {
		// A remote image in a self-closing tag must still leave the attachment list and the
		// show-pictures prompt in place.
		server.setBody(report, "Logo", "<p><img src=\"http://maindomain.example/logo.png\" /></p>");
		server.addAttachment(report, "notes.txt", "notes".getBytes());
		sync("inbox", report);
		MessageView view = open("inbox", report, report);
		assertEquals(1, view.mAttachments.getChildCount());
		assertEquals(View.VISIBLE, view.mShowPicturesSection.getVisibility());
	}

	@Test
	public void downloadsAttachmentWithProgress() throws Exception {
		// 70 000 bytes all set to 7, so a short or zero-filled file fails the byte comparison.
		byte[] big = new byte[70000];
		Arrays.fill(big, (byte) 7);
		String id = server.addAttachment(lunch, "big.bin", big);
		sync("inbox", report);
		MessageView view = open("inbox", lunch, lunch);
		AttachmentViewHolder holder = row(view, 0);
		// Before downloading, a row offers only its download icon, not the open button.
		assertEquals(View.GONE, holder.primaryButton.getVisibility());
		download(holder);
		assertEquals(View.VISIBLE, holder.secondaryButton.getVisibility());
		assertEquals(View.GONE, holder.thumbnail.getVisibility());
		// The bar ends at 100 and is then hidden.
		assertEquals(100, holder.progressBar.getProgress());
		assertEquals(View.GONE, holder.progressBar.getVisibility());
		assertArrayEquals(big, Files.readAllBytes(stored(id).toPath()));
	}

	@Test
	public void cancelsDownload() throws Exception {
		byte[] big = new byte[70000];
		String id = server.addAttachment(lunch, "big.bin", big);
		sync("inbox", report);
		MessageView view = open("inbox", lunch, lunch);
		AttachmentViewHolder holder = row(view, 0);
		// Holding the server's monitor during the click and the cancel blocks any server code
		// synchronized on the same object, so the cancel lands while the transfer is still under
		// way.
		synchronized (server) {
			holder.thumbnail.performClick();
			idleUntil(() -> holder.tertiaryButton.getVisibility() == View.VISIBLE);
			holder.tertiaryButton.performClick();
			// The third button is expected to read the cancel string at this point.
			assertEquals(app.getString(R.string.cancel), text(holder.tertiaryButton));
		}
		// Once cancelled, the row returns to its first state and no partial file is left.
		idleUntil(() -> holder.thumbnail.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, holder.tertiaryButton.getVisibility());
		assertEquals(View.GONE, holder.primaryButton.getVisibility());
		assertFalse(stored(id).exists());
	}

	@Test
	public void downloadsArchiveItemAndFoldsItsList() throws Exception {
		// An archive with two text entries; its row lists each entry in its own nested row.
		String id = server.addAttachment(report, "report.zip", zip("a.txt", "first", "b.txt", "second"));
		sync("inbox", report);
		MessageView view = open("inbox", report, report);
		AttachmentViewHolder archive = row(view, 0);
		assertEquals(2, archive.container.getChildCount());
		AttachmentViewHolder item = (AttachmentViewHolder) archive.container.getChildAt(0).getTag();
		assertEquals("a.txt", text(archive.container.getChildAt(0).findViewById(R.id.attachment_name)));
		download(item);
		// An archive entry is stored as the attachment id, an underscore and the entry name.
		assertEquals("first", new String(Files.readAllBytes(stored(id + "_a.txt").toPath())));
		// The archive row itself offers no open button; only its entries do.
		assertEquals(View.GONE, archive.primaryButton.getVisibility());

		// Tapping the title folds the entry list and shows the display label; tapping again
		// unfolds it and shows hide.
		archive.titleText.performClick();
		assertEquals(View.GONE, archive.container.getVisibility());
		assertEquals(app.getString(R.string.display), text(archive.titleText));
		archive.titleText.performClick();
		assertEquals(View.VISIBLE, archive.container.getVisibility());
		assertEquals(app.getString(R.string.hide), text(archive.titleText));
	}

	@Test
	public void savesCopyToChosenFolder() throws Exception {
		server.addAttachment(lunch, "notes.txt", "my notes".getBytes());
		// An older notes.txt already in Download forces the saved copy onto a new name.
		File folder = new File(Environment.getExternalStorageDirectory(), "Download");
		folder.mkdirs();
		Files.write(new File(folder, "notes.txt").toPath(), "older".getBytes());
		sync("inbox", report);
		MessageView view = open("inbox", lunch, lunch);
		AttachmentViewHolder holder = row(view, 0);
		download(holder);
		holder.secondaryButton.performClick();
		Intent pick = started(view, DirectoryPicker.class);
		DirectoryPicker picker = start(DirectoryPicker.class, pick).get();
		int index = 0;
		// Finds the Download row in the picker; the loop throws IndexOutOfBoundsException if none
		// is there.
		while (!"Download".equals(((FolderInfo) picker.mFolderInfoList.get(index)).name)) {
			index++;
		}
		ListView list = (ListView) picker.findViewById(R.id.directorypicker_lv_directory);
		// Clicking the row enters that folder; the list then holds one row more than the folder's
		// entries.
		list.performItemClick(null, index, index);
		assertEquals(1 + folder.list().length, list.getAdapter().getCount());
		picker.findViewById(R.id.directorypicker_btn_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		// The picker returns the folder path ending in a separator.
		assertEquals(folder.getPath() + File.separator, result.getStringExtra("filepath"));

		// The picker's result goes back to MessageView as an activity result, which writes the
		// copy.
		shadowOf(view).receiveResult(pick, Activity.RESULT_OK, result);
		// With notes.txt taken, the copy becomes notes(01).txt and the toast names both folder and
		// new name.
		assertEquals("my notes", new String(Files.readAllBytes(new File(folder, "notes(01).txt").toPath())));
		assertEquals(app.getString(R.string.attach_save_to, folder.getPath() + File.separator, "notes(01).txt"),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savesArchiveItemBesideSameNamedFile() throws Exception {
		server.addAttachment(report, "report.zip", zip("a.txt", "first"));
		File folder = new File(Environment.getExternalStorageDirectory(), "Download");
		folder.mkdirs();
		Files.write(new File(folder, "a.txt").toPath(), "older".getBytes());
		sync("inbox", report);
		MessageView view = open("inbox", report, report);
		AttachmentViewHolder item = (AttachmentViewHolder) row(view, 0).container.getChildAt(0).getTag();
		download(item);
		item.secondaryButton.performClick();
		Intent pick = started(view, DirectoryPicker.class);
		// The picker screen is skipped here; its result intent is built by hand with the same
		// "filepath" extra.
		shadowOf(view).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("filepath", folder.getPath() + File.separator));
		// An archive entry clashing with a.txt is saved as a(01).txt, and the existing file stays
		// unchanged.
		assertEquals("first", new String(Files.readAllBytes(new File(folder, "a(01).txt").toPath())));
		assertEquals("older", new String(Files.readAllBytes(new File(folder, "a.txt").toPath())));
	}

	@Test
	public void opensAttachmentsInViewers() throws Exception {
		server.addAttachment(lunch, "notes.txt", "my notes".getBytes());
		server.addAttachment(lunch, "photo.png", png());
		sync("inbox", report);
		MessageView view = open("inbox", lunch, lunch);
		// Both rows are downloaded first, since open buttons appear only afterwards.
		download(row(view, 0));
		download(row(view, 1));
		row(view, 0).primaryButton.performClick();
		// A text attachment is handed to outside viewers through ACTION_VIEW with its MIME type
		// and a file path.
		Intent viewer = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("text/plain", viewer.getType());
		assertEquals("my notes", new String(Files.readAllBytes(new File(viewer.getData().getPath()).toPath())));

		row(view, 1).primaryButton.performClick();
		// A PNG opens ImageFullActivity instead of an outside viewer.
		ImageFullActivity image = start(ImageFullActivity.class, started(view, ImageFullActivity.class)).get();
		// Waits until the picture is decoded and its width recorded, since zooming reads both.
		idleUntil(() -> image.mZoomView.getDrawable() != null && image.bmpWidth > 0);
		ViewGroup zoom = (ViewGroup) image.findViewById(R.id.zoom_zoomControls);
		// The second zoom control raises the scale from 1 to 1.1.
		zoom.getChildAt(1).performClick();
		assertEquals(1.1f, scale(image), 0.001f);
		touch(image.mZoomView, MotionEvent.ACTION_DOWN, 100, 100);
		// Fingers start 100 px apart and move to 150 px, a 1.5 ratio, so the scale goes from 1.1
		// to 1.1 × 1.5 = 1.65.
		image.mZoomView.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
		image.mZoomView.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 150));
		assertEquals(1.65f, scale(image), 0.001f);
		image.mZoomView.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150));
		touch(image.mZoomView, MotionEvent.ACTION_UP, 100, 100);
		// After the pinch ends, a one-finger drag of 40 px follows.
		touch(image.mZoomView, MotionEvent.ACTION_DOWN, 100, 100);
		touch(image.mZoomView, MotionEvent.ACTION_MOVE, 140, 100);
		float[] values = new float[9];
		image.matrix.getValues(values);
		// Horizontal offset is expected at the centred position despite the drag; for example,
		// width 480 and bmpWidth 40 give (480 − 66) / 2 = 207.
		assertEquals((image.width - 1.65f * image.bmpWidth) / 2, values[Matrix.MTRANS_X], 0.01f);
	}

	@Test
	public void imageViewerShowsNothingForMissingFile() throws Exception {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a phone
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the load runs at once, so its failure reaches here
		// Passes a path under the app's files directory where no file exists, under the extra
		// "imageSorce".
		Intent intent = new Intent(app, ImageFullActivity.class).putExtra("imageSorce", new File(app.getFilesDir(), "gone.png").getPath());
		ImageFullActivity image = start(ImageFullActivity.class, intent).get();
		shadowOf(Looper.getMainLooper()).idle();
		// The viewer still sets a BitmapDrawable, holding no bitmap.
		assertEquals(null, ((BitmapDrawable) image.mZoomView.getDrawable()).getBitmap());
	}

	@Test
	public void showsRecipientsAndOpensQuickContacts() throws Exception {
		sync("inbox", report);
		MessageView view = open("inbox", lunch, lunch);
		// Recipients start folded away.
		assertEquals(View.GONE, view.toContainer.getVisibility());
		tap(view, view.unfoldImage);
		assertEquals(View.VISIBLE, view.toContainer.getVisibility());
		tap(view, view.unfoldImage);
		assertEquals(View.GONE, view.toContainer.getVisibility());
		// A single down on the header at the unfold icon's x also unfolds the recipients.
		touch(view.findViewById(R.id.message_view_header), MotionEvent.ACTION_DOWN, view.unfoldImage.getLeft() + 1, 1);
		assertEquals(View.VISIBLE, view.toContainer.getVisibility());
		// Tapping the sender opens QuickContact with the bare address, without the display name.
		view.mFromView.performClick();
		Intent sender = started(view, QuickContact.class);
		assertEquals("bob@maindomain.example", sender.getStringExtra("mailAddress"));
		view.toLinarLayout.getChildAt(0).performClick();
		assertEquals(ALICE, started(view, QuickContact.class).getStringExtra("mailAddress"));
	}

	@Test
	public void goesBackToTheFolder() throws Exception {
		sync("inbox", report);
		MessageView view = open("inbox", lunch, lunch);
		view.findViewById(R.id.title_back).performClick();
		Intent list = started(view, MessageList.class);
		// The folder list is started with the account's uuid and this screen finishes.
		assertEquals(account.getUuid(), list.getStringExtra("accountUuid"));
		assertTrue(view.isFinishing());
	}

	@Test
	public void failedLoadShowsErrorPage() throws Exception {
		sync("inbox", report);
		// The mail's header is already local, but the server is stopped before opening it.
		server.stop();
		// Starts the screen directly rather than through open, and waits for the error toast
		// instead.
		MessageView.actionView(app, account, "inbox", lunch, new ArrayList<String>(Arrays.asList(lunch)));
		MessageView view = start(MessageView.class, shadowOf(app).getNextStartedActivity()).get();
		idleUntil(() -> app.getString(R.string.error_server_io_error).equals(ShadowToast.getTextOfLatestToast()));
		// Subject still comes from the local store, while the body area shows the load-failed
		// text.
		assertEquals("Lunch", text(view.mSubjectView));
		assertEquals(app.getString(R.string.load_view_failed), body(view));
	}

	@Test
	public void failedDownloadPutsRowBack() throws Exception {
		String id = server.addAttachment(lunch, "notes.txt", "my notes".getBytes());
		sync("inbox", report);
		MessageView view = open("inbox", lunch, lunch);
		AttachmentViewHolder holder = row(view, 0);
		// Stopping the server and clearing Store together make the download click fail with the
		// network error toast.
		server.stop();
		Store.clearStore();
		holder.thumbnail.performClick();
		idleUntil(() -> app.getString(R.string.status_network_error).equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the row returns to its download icon and no file is left.
		idleUntil(() -> holder.thumbnail.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, holder.tertiaryButton.getVisibility());
		assertFalse(stored(id).exists());
	}
}
