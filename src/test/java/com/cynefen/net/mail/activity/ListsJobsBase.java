/*
 * Sets up each list test with a MailServer holding two accounts and two inbox mails, cleared
 * account preferences and store cache, and the first account signed in straight through
 * AccountManager. Tests then drive the app with start(), which launches MainActivity and follows
 * it into the inbox; follow(), which builds the activity the app asked for last and records its
 * controller in screens; open(), which goes through the folder list; and await(), which polls a
 * condition while running the main looper. tearDown destroys every recorded screen, stops the
 * server and clears the same global state again, so one test's accounts and stores do not reach
 * the next.
 */
package com.cynefen.net.mail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.main.MainActivity;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.stubs.MailServer;
import com.cynefen.net.mail.util.MailUtil;

import java.net.InetAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Alice signed in as the login leaves her, two mails in her inbox on the mail stand-in (loopback),
 * and the steps a user takes through the list screens.
 */
public abstract class ListsJobsBase {

	static final String ALICE = "alice@maindomain.example";
	static final String BOB = "bob@maindomain.example";

	Application app;
	MailServer server;
	Account alice;
	/**
	 * Controllers of every screen built by start() and follow(), in creation order; index 0 is
	 * MainActivity and index 1 the first inbox, which quickDelete in MessageListJobsTest relies
	 * on.
	 */
	final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The port in use is read back with getPort() when storeUri builds the account's address.
		server = new MailServer(0);
		server.addAccount(ALICE, "alicepw");
		server.addAccount(BOB, "bobpw");
		// The second seeded mail is the later one, so it heads the inbox list in the tests.
		server.addMail(ALICE, "inbox", "Bob <" + BOB + ">", ALICE, "Lunch", "Meet at noon", "2013-05-01 10:00:00");
		server.addMail(ALICE, "inbox", "Carol <carol@other.example>", ALICE, "Q2", "The report", "2013-05-02 10:00:00");
		// Clearing the account preferences first keeps an account from an earlier test from
		// becoming the default.
		AccountManager.getInstance(app).mPreferences.edit().clear().commit();
		Store.clearStore();
		GlobalVariable.setCheckPassword(false);
		alice = signIn(ALICE, "alicepw");
	}

	@After
	public void tearDown() throws Exception {
		// Every recorded screen is torn down before the server stops; one already destroyed throws
		// a RuntimeException, which is ignored so the rest are still closed.
		for (ActivityController<?> screen : screens) {
			try {
				screen.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		server.stop();
		// Preferences and the store cache are cleared again, so nothing written during this test
		// reaches the next one.
		AccountManager.getInstance(app).mPreferences.edit().clear().commit();
		AccountManager.getInstance(app).closemyDb();
		Store.clearStore();
		GlobalVariable.setDialog(false);
	}

	/** What LoginActivity does once the server accepts the password. */
	Account signIn(String email, String password) throws Exception {
		AccountManager manager = AccountManager.getInstance(app);
		Account account = manager.createAccount(email, password, false);
		// The store URI points the account at the loopback server.
		account.setStoreUri(storeUri(email, password));
		account.save(manager, false);
		// Only the first account signed in becomes the default; later ones are added beside it.
		if (manager.getDefaultAccountUuid() == null) {
			manager.changeDefaultAccount(account.getUuid());
		}
		Store.getInstance(account.getLocalStoreUri(), app);
		manager.insertaccountdata(account);
		return account;
	}

	String storeUri(String email, String password) throws Exception {
		// The URI carries the address and password as user info, the loopback address as host and
		// the server's port, with no path, query or fragment.
		return new URI(MailUtil.eyou_scheme, email + ":" + password, InetAddress.getLoopbackAddress().getHostAddress(),
				server.getPort(), null, null, null).toString();
	}

	/** A mail kept only on the phone, as the composer leaves it in drafts or the outbox. */
	void keepLocally(String folder, String subject) throws Exception {
		C35Message message = new C35Message();
		message.setFrom(ALICE);
		message.setTo(new ArrayList<String>(Arrays.asList(BOB)));
		message.setSubject(subject);
		message.setPlainText("Body of " + subject);
		message.setRead(1);
		message.setDownFalg(1);
		((LocalStore) Store.getInstance(alice.getLocalStoreUri(), app)).saveMessages(message, folder, alice);
	}

	/** Waits for the app's threads, running the main looper meanwhile. */
	static void await(String what, BooleanSupplier done) throws InterruptedException {
		// The deadline is 30 seconds of wall time; the looper's own clock is advanced separately
		// below.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			// The condition is checked before each wait, so one already true returns without
			// running the looper.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			// idleFor moves the Robolectric clock 10 ms and runs the main-thread tasks due by
			// then, while the real sleep gives background threads time to post their results.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/** Starts the screen the app asked for last. */
	<T extends Activity> T follow(Class<T> type) {
		// The intent is taken off the queue, so each started screen can be followed only once.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so its views exist when it
		// is returned.
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		screens.add(screen);
		return screen.get();
	}

	/** The app's start: the launcher opens the default account's inbox. */
	MessageList start() throws Exception {
		screens.add(Robolectric.buildActivity(MainActivity.class).setup());
		final MessageList list = follow(MessageList.class);
		// More than one child means at least one mail row is on screen besides the footer.
		await("the inbox", () -> list.getListView().getChildCount() > 1);
		return list;
	}

	/** From a list, back to the folders and into another folder. */
	MessageList open(MessageList list, String folder) throws Exception {
		list.findViewById(R.id.back).performClick();
		final FolderList folders = follow(FolderList.class);
		ListView rows = folders.getListView();
		await("the folders", () -> rows.getChildCount() > 0);
		// The row whose tag equals the folder name is clicked; if none matches, no MessageList is
		// started and follow() fails.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (folder.equals(rows.getChildAt(i).getTag())) {
				rows.performItemClick(rows.getChildAt(i), i, rows.getItemIdAtPosition(i));
			}
		}
		final MessageList opened = follow(MessageList.class);
		// A cursor on the adapter means the folder's query has returned; callers still wait for
		// the row count they need.
		await(folder, () -> opened.mAdapter.getCursor() != null);
		return opened;
	}

	static View row(MessageList list, int position) {
		// getChildAt counts on-screen children, so position matches the adapter position only
		// while the list is scrolled to the top.
		return list.getListView().getChildAt(position);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		// Searching from the decor view finds the id anywhere in the window, the top bar included.
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Taps a button of the app's own dialog (MailDialog). */
	static void confirm(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}
}
