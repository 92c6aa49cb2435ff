/*
 * Drives MessageList's accounts popup and the dialogs it opens under Robolectric: switching the
 * default account by tapping a row, adding accounts through AddAccountDialog, deleting accounts
 * until none is left, and replacing a password the server refused. The helpers popup, rowOf,
 * addAccount and save open the popup, find a row by the account uuid in its tag, and fill in the
 * dialog. Adding an account needs an account check service, which is either an AccountService or a
 * plain HttpServer. Tests that point MessageList.mHost/mPort or the account.server.url system
 * property elsewhere restore them in finally, so later tests see the values as before.
 */
package com.cynefen.net.mail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.MessagingController;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.service.PushMailService;
import com.cynefen.net.mail.store.C35Store;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.stubs.AccountService;
import com.cynefen.net.mail.view.PullView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The accounts popup (switch, add, delete) and the wrong-password dialog, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountPopupJobsTest extends ListsJobsBase {

	/** Opens the popup and waits for its account rows. */
	static ListView popup(MessageList list, int accounts) throws Exception {
		// The account button opens the popup; its rows are filled later, so the count is awaited.
		list.findViewById(R.id.btn_outbox_account).performClick();
		assertTrue(list.popupWindow.isShowing());
		final ListView rows = (ListView) list.popupWindow.getContentView().findViewById(R.id.list_account);
		await("the accounts", () -> rows.getChildCount() == accounts);
		return rows;
	}

	static View rowOf(ListView rows, Account account) {
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Each row's tag holds the uuid of its account.
			if (account.getUuid().equals(rows.getChildAt(i).getTag())) {
				return rows.getChildAt(i);
			}
		}
		// Thrown when no visible row carries the account's uuid.
		throw new AssertionError(account.getEmail() + " is not listed");
	}

	AccountManager manager() {
		// Looked up on each call so the assertions see the manager's current state.
		return AccountManager.getInstance(app);
	}

	@Test
	public void tappingAnAccountSwitchesToIt() throws Exception {
		Account bob = signIn(BOB, "bobpw");
		server.addMail(BOB, "inbox", ALICE, BOB, "For Bob", "Hi", "2013-05-03 10:00:00");
		// Bob's inbox is synced before the list starts, so his row shows a count of "1".
		MessagingController.getInstance(app).synchronizeMailbox(bob, "inbox", null);
		final MessageList list = start();

		ListView rows = popup(list, 2);
		assertEquals("1", text(rowOf(rows, bob), R.id.account_list_accountnumber));
		View row = rowOf(rows, bob);
		// Clicking the row through the ListView runs the item click handler, as a tap does.
		rows.performItemClick(row, rows.getPositionForView(row), 0);

		assertEquals(bob.getUuid(), manager().getDefaultAccountUuid());
		assertEquals(BOB, text(list, R.id.name_text));
		// Switching closes the popup, sets the header name and loads Bob's inbox.
		assertTrue(!list.popupWindow.isShowing());
		await("Bob's inbox", () -> list.getListView().getCount() == 2);
		assertTrue(text(row(list, 0), R.id.subject).startsWith("For Bob"));
	}

	@Test
	public void anotherAccountIsAddedButNotTwiceNorWithAWrongPassword() throws Exception {
		AccountService service = new AccountService(0, server, null).start();
		service.addMailbox(BOB, true, false);
		// The account check is sent to this AccountService, which knows only BOB's mailbox.
		System.setProperty("account.server.url", service.getUrl());
		String host = MessageList.mHost;
		int port = MessageList.mPort;
		// The old host and port are kept so that finally can restore them for other tests.
		MessageList.mHost = InetAddress.getLoopbackAddress().getHostAddress();
		MessageList.mPort = server.getPort();
		try {
			final MessageList list = start();
			popup(list, 1);
			list.popupWindow.getContentView().findViewById(R.id.addAccount).performClick();
			AddAccountDialog dialog = (AddAccountDialog) ShadowDialog.getLatestDialog();

			dialog.emailEdit.setText(ALICE);
			dialog.passwordEdit.setText("alicepw");
			// A duplicate is refused at once with a toast, without any network call.
			dialog.findViewById(R.id.saveAccount).performClick();
			assertEquals(app.getString(R.string.account_duplicate), ShadowToast.getTextOfLatestToast());

			dialog.emailEdit.setText(BOB);
			dialog.passwordEdit.setText("wrong");
			dialog.findViewById(R.id.saveAccount).performClick();
			// The wrong password is refused only after a round trip, so the toast is awaited; the
			// account count stays at 1.
			await("the refusal", () -> ShadowToast.showedToast("Wrong password."));
			assertEquals(1, manager().getAccountsSize());

			dialog.passwordEdit.setText("bobpw");
			dialog.findViewById(R.id.saveAccount).performClick();
			// With the right password the new account becomes the default and the dialog closes.
			await("Bob's account", () -> BOB.equals(text(list, R.id.name_text)));
			assertTrue(ShadowToast.showedToast("Account " + BOB + " has been added."));
			assertEquals(2, manager().getAccountsSize());
			assertEquals(BOB, manager().getDefaultAccount().getEmail());
			assertTrue(!dialog.isShowing());
		} finally {
			MessageList.mHost = host;
			MessageList.mPort = port;
			System.clearProperty("account.server.url");
			service.stop();
		}
	}

	/** Opens the add-account dialog from the accounts popup. */
	static AddAccountDialog addAccount(MessageList list) throws Exception {
		// Waits for as many rows as the manager currently holds accounts.
		popup(list, AccountManager.getInstance(list).getAccountsSize());
		list.popupWindow.getContentView().findViewById(R.id.addAccount).performClick();
		return (AddAccountDialog) ShadowDialog.getLatestDialog();
	}

	static void save(AddAccountDialog dialog, String email, String password) {
		dialog.emailEdit.setText(email);
		dialog.passwordEdit.setText(password);
		dialog.findViewById(R.id.saveAccount).performClick();
	}

	@Test
	public void anAccountOnTheShortDomainLeavesTheServerOfTheNextOneAlone() throws Exception {
		AccountService service = new AccountService(0, server, null).start();
		// the short domain's mailboxes are served by the main domain's own server, which this machine does not answer for
		service.addMailbox("zoe@shortdomain.example", true, false);
		service.addMailbox(BOB, true, false);
		System.setProperty("account.server.url", service.getUrl());
		String host = MessageList.mHost;
		int port = MessageList.mPort;
		MessageList.mHost = InetAddress.getLoopbackAddress().getHostAddress();
		MessageList.mPort = server.getPort();
		try {
			final MessageList list = start();
			AddAccountDialog dialog = addAccount(list);
			save(dialog, "zoe@shortdomain.example", "zoepw");
			// The short-domain address is refused with the login-server-failed message.
			await("the refusal", () -> ShadowToast.showedToast(app.getString(R.string.login_server_failed)));

			// Adding BOB afterwards must still reach the loopback mail server and succeed.
			save(dialog, BOB, "bobpw");
			await("Bob's account", () -> BOB.equals(text(list, R.id.name_text)));
			assertEquals(2, manager().getAccountsSize());
		} finally {
			MessageList.mHost = host;
			MessageList.mPort = port;
			System.clearProperty("account.server.url");
			service.stop();
		}
	}

	@Test
	public void shortCheckRepliesGoOnToTheMailServer() throws Exception {
		// An array, so the handler lambda sees the reply changed between saves.
		final String[] reply = { "0" };
		// Port 0 picks a free port; every path answers 200 with the current reply, its length
		// given as the content length.
		HttpServer check = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		check.createContext("/", exchange -> {
			byte[] body = reply[0].getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		check.start();
		System.setProperty("account.server.url",
				"http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + check.getAddress().getPort());
		String host = MessageList.mHost;
		int port = MessageList.mPort;
		MessageList.mHost = InetAddress.getLoopbackAddress().getHostAddress();
		MessageList.mPort = server.getPort();
		try {
			final MessageList list = start();
			// a bare status 0
			save(addAccount(list), BOB, "bobpw");
			await("Bob's account", () -> manager().getAccountsSize() == 2);

			// status 1 with three fields, push on
			final String carol = "carol@maindomain.example";
			// Carol must exist on the mail server, since the add goes on to the mail server after
			// the check.
			server.addAccount(carol, "carolpw");
			reply[0] = "1|1|1";
			save(addAccount(list), carol, "carolpw");
			await("Carol's account", () -> manager().getAccountsSize() == 3);
		} finally {
			MessageList.mHost = host;
			MessageList.mPort = port;
			System.clearProperty("account.server.url");
			check.stop(0);
		}
	}

	@Test
	public void deletingAnAccountClosesItAndTheLastOneReturnsToLogin() throws Exception {
		Account bob = signIn(BOB, "bobpw");
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification and a notifyIdentify entry under Bob's account number must both be gone
		// after the delete.
		notifications.notify(bob.getAccountNumber(), new Notification());
		PushMailService.notifyIdentify.put(bob.getAccountNumber(), bob.getAccountNumber());
		((C35Store) Store.getInstance(bob.getStoreUri(), app)).open();
		final MessageList list = start();

		ListView rows = popup(list, 2);
		list.popupWindow.getContentView().findViewById(R.id.text).performClick(); // delete mode
		await("the delete buttons", () -> rowOf(rows, bob).findViewById(R.id.account_list_delaccount)
				.getVisibility() == View.VISIBLE);
		rowOf(rows, bob).findViewById(R.id.account_list_delaccount).performClick();
		// Confirms the deletion dialog with its positive button.
		confirm(R.id.positiveButton);
		await("Bob gone", () -> manager().getAccountsSize() == 1 && rows.getChildCount() == 1);

		assertNull(manager().getAccount(bob.getUuid()));
		assertEquals("", ((C35Store) Store.getInstance(bob.getStoreUri(), app)).getTiket());
		assertEquals(0, shadowOf(notifications).size());
		Intent unregister;
		// Skips earlier started services until the UnRegisterIPPush one, which must name BOB as
		// subscriber.
		while (!"com.c35.ptc.as.activity.UnRegisterIPPush".equals(
				(unregister = shadowOf(app).getNextStartedService()).getComponent().getClassName())) {
		}
		assertEquals(BOB, unregister.getStringExtra("subscriber"));

		// Turns delete mode on again so Alice's delete button shows.
		list.popupWindow.getContentView().findViewById(R.id.text).performClick();
		await("Alice's delete button", () -> rowOf(rows, alice).findViewById(R.id.account_list_delaccount)
				.getVisibility() == View.VISIBLE);
		rowOf(rows, alice).findViewById(R.id.account_list_delaccount).performClick();
		confirm(R.id.positiveButton);
		// Deleting the last account finishes the list and starts another activity.
		await("no account and the start screen asked for", () -> manager().getAccountsSize() == 0 && list.isFinishing()
				&& shadowOf(app).peekNextStartedActivity() != null);
		// The next activity is MainActivity, which then leads on to LoginActivity.
		follow(com.cynefen.net.mail.main.MainActivity.class);
		follow(LoginActivity.class);
	}

	@Test
	public void aRefusedPasswordIsAskedForAndReplaced() throws Exception {
		MessageList list = start();
		// The server now wants a new password, and expired tickets force a fresh login on the next
		// refresh.
		server.setPassword(ALICE, "newpw");
		server.expireTickets();

		// Dragging the pull view starts a refresh, which meets the refusal and shows the dialog.
		MessageListJobsTest.drag((PullView) list.findViewById(R.id.pullview_message_list), 5, 600);
		await("the password dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.connect_cont_login_title), shadowOf(refused).getTitle());
		refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // retry
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(reset);
		((EditText) ((ViewGroup) reset.findViewById(android.R.id.custom)).getChildAt(0)).setText("newpw");
		reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(app.getString(R.string.amend_password_success), ShadowToast.getTextOfLatestToast());
		// The new password is saved both in the store URI and in the account.
		assertTrue(manager().getAccount(alice.getUuid()).getStoreUri().contains(":newpw@"));
		assertEquals("newpw", manager().getAccount(alice.getUuid()).getPassword());
		// push switched on in the settings registers every account again, with its password
		AccountService service = new AccountService(0, server, null).start();
		service.addMailbox(ALICE, true, false);
		System.setProperty("account.server.url", service.getUrl());
		try {
			shadowOf(app).clearStartedServices();
			// Runs the task on this thread; the first service it starts carries the new password.
			new RegisterAllPushTask(Robolectric.buildActivity(MyPushAccountSettings.class).get()).run();
			assertEquals("newpw", shadowOf(app).getNextStartedService().getStringExtra("subscriber_pass"));
		} finally {
			System.clearProperty("account.server.url");
			service.stop();
		}
		server.addMail(ALICE, "inbox", BOB, ALICE, "After", "Works again", "2013-05-03 10:00:00");
		// A second refresh with the new password fetches the mail added on the server.
		MessageListJobsTest.drag((PullView) list.findViewById(R.id.pullview_message_list), 5, 600);
		await("the new mail", () -> list.getListView().getCount() == 4);
	}
}
