/*
 * Drives start, sign-in, trial registration, the guide and notices with Robolectric against a
 * MailServer, an AccountService and a PushFixture on loopback. setUp clears the AccountManager
 * singleton and the store cache, then points the app's static host and port fields and the
 * account.server.url property at those servers; tearDown puts the saved host and port back and
 * resets the static flags the tests touch. Activities the app asks for are gathered oldest first
 * by started(), and next() builds the first of a given class, so a test steps through screens in
 * the order they were opened. await() polls a condition while idling the main looper so the
 * sign-in's background threads can finish.
 */
package com.cynefen.net.mail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.c35.ptc.as.PushFixture;
import com.c35.ptc.as.activity.RegisterIPPush;
import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.ActivityStackManager;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.main.MainActivity;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.stubs.AccountService;
import com.cynefen.net.mail.stubs.MailServer;
import com.cynefen.net.mail.util.MailUtil;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Start, sign-in, trial account, guide and notices, from the launcher on, against the stand-ins on loopback. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	private static final String ANNA = "anna@maindomain.example";

	private PushFixture push;
	/**
	 * Intents taken from Robolectric but not yet used by next() or lastStarted(), oldest first.
	 */
	private final List<Intent> started = new ArrayList<Intent>();
	private MailServer mail;
	private AccountService accounts;
	private String host;
	private int port;

	@Before
	public void setUp() throws Exception {
		// Clearing AccountManager's static mInst field drops whatever instance an earlier test
		// left there.
		ReflectionHelpers.setStaticField(AccountManager.class, "mInst", null);
		Store.clearStore();
		push = new PushFixture();
		mail = new MailServer(0);
		mail.addAccount(ANNA, "anna-pw");
		mail.addMail(ANNA, "inbox", "Bob <bob@maindomain.example>", ANNA, "Lunch", "Meet at noon", "2013-05-01 10:00:00");
		// The account service is given the mail server and the push server it works with, and
		// start() returns the service itself.
		accounts = new AccountService(0, mail, push.server).start();
		accounts.addMailbox(ANNA, true, true);
		// the settings that point the app at this machine (MailUtil and LoginActivity keep them from their first use)
		host = MailUtil.eyou_host;
		port = MailUtil.mail_port;
		// The chained assignment puts the same value into MailUtil and LoginActivity, which each
		// hold their own copy.
		MailUtil.eyou_host = LoginActivity.mHost = InetAddress.getLoopbackAddress().getHostAddress();
		MailUtil.mail_port = LoginActivity.mPort = mail.getPort();
		// The app reaches the account service through this system property, which tearDown clears.
		System.setProperty("account.server.url", accounts.getUrl());
	}

	@After
	public void tearDown() throws Exception {
		ActivityStackManager.getInstance().exitApp();
		// These static flags outlive a test, so they are put back to their defaults here.
		LoginActivity.fromOther = false;
		ShowNoConnectionActivity.setAlive(false);
		GlobalVariable.setAlert(false);
		System.clearProperty("account.server.url");
		// The host and port saved in setUp are put back, so later tests see the settings as they
		// were.
		MailUtil.eyou_host = LoginActivity.mHost = host;
		MailUtil.mail_port = LoginActivity.mPort = port;
		accounts.stop();
		mail.stop();
		push.close();
		AccountManager.getInstance(push.app).closemyDb();
		Store.clearStore();
	}

	/** The activities the app asked for, oldest first (Robolectric hands them out newest first). */
	private List<Intent> started() {
		// New intents go in at the old end of the list, each before the ones pulled after it;
		// Robolectric returns newest first, so with [X] held and A then B started, B goes in at
		// index 1 and then A at index 1, giving [X, A, B].
		int oldest = started.size();
		for (Intent intent; (intent = shadowOf(push.app).getNextStartedActivity()) != null;) {
			started.add(oldest, intent);
		}
		return started;
	}

	private Intent lastStarted() {
		// Removes and returns the newest intent the app has asked for.
		return started().remove(started.size() - 1);
	}

	/** Starts the first activity of this class the app asked for, as the system would. */
	private Activity next(Class<? extends Activity> expected) {
		for (Intent intent : started()) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(expected.getName())) {
				// The matched intent is removed, so a second call for the same class takes the
				// next one.
				started.remove(intent);
				return Robolectric.buildActivity(expected, intent).setup().get();
			}
		}
		// The message lists every intent still held, which shows where the app went instead.
		throw new AssertionError(expected.getSimpleName() + " was not started: " + started);
	}

	/** Waits (30 seconds at most, for a loaded machine) for background threads, running the main looper meanwhile. */
	private static void await(String what, BooleanSupplier condition) throws InterruptedException {
		// Checks every 10 ms for up to 30 seconds of wall time, each time after running whatever
		// the main looper has queued.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/**
	 * Only checks that such an intent arrived; it stays in the list for next() to take.
	 */
	private void awaitStart(Class<? extends Activity> expected) throws InterruptedException {
		await(expected.getSimpleName(), () -> {
			for (Intent intent : started()) {
				if (intent.getComponent() != null && intent.getComponent().getClassName().equals(expected.getName())) {
					return true;
				}
			}
			return false;
		});
	}

	private LoginActivity loginForm() {
		// Without a saved account the launcher sends the user to the login form.
		Robolectric.buildActivity(MainActivity.class).setup();
		return (LoginActivity) next(LoginActivity.class);
	}

	private static void signIn(LoginActivity login, String email, String password) {
		login.mEmailAddressEdit.setText(email);
		login.mEmailPasswordEdit.setText(password);
		// Clicking the login image submits the two fields as filled in above.
		login.findViewById(R.id.iv_login).performClick();
	}

	private void awaitToast(int resId) throws InterruptedException {
		String text = push.app.getString(resId);
		// Only the latest toast is compared, so an earlier toast with the same text would match at
		// once.
		await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Runs the push registration the sign-in asked for, as the system would. */
	private void runPushRegistration() {
		// Idling first lets the sign-in post its service start; other services taken off the queue
		// on the way are dropped.
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent service; (service = shadowOf(push.app).getNextStartedService()) != null;) {
			if (service.getComponent().getClassName().equals(RegisterIPPush.class.getName())) {
				// create() and then startCommand with flags 0 and start id 1 run the registration
				// as a started service.
				Robolectric.buildService(RegisterIPPush.class, service).create().startCommand(0, 1);
				return;
			}
		}
		throw new AssertionError("no push registration was started");
	}

	private static boolean shows(View view, String text) {
		// A matching TextView counts only if isShown, which also needs every ancestor to be
		// visible; otherwise the search goes depth first through ViewGroup children.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return view.isShown();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startShowsTheLoginFormWithoutAnAccountAndOtherwiseTheAccountsInbox() {
		// With no account saved, the launcher opens the form.
		LoginActivity login = loginForm();
		assertTrue(login.mEmailAddressEdit.isShown());
		assertTrue(login.mEmailPasswordEdit.isShown());

		AccountManager manager = AccountManager.getInstance(push.app);
		Account anna = manager.createAccount(ANNA, "anna-pw");
		Account bob = manager.createAccount("bob@maindomain.example", "bob-pw");
		// The notice intent names the second account both in its extras and in the content URI,
		// and the launcher opens that account's inbox.
		Intent fromNotice = MainActivity.actionMainAccountforIntent(bob, push.app);
		fromNotice.setData(Uri.parse("content://accounts/" + bob.getUuid()));
		Robolectric.buildActivity(MainActivity.class, fromNotice).setup();
		Intent inbox = lastStarted();
		assertEquals(MessageList.class.getName(), inbox.getComponent().getClassName());
		assertEquals(bob.getUuid(), inbox.getStringExtra("accountUuid"));
		assertEquals("inbox", inbox.getStringExtra("folderName"));

		// A plain launch opens the inbox of the first account created, which the test expects to
		// be the default.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(anna.getUuid(), lastStarted().getStringExtra("accountUuid"));
	}

	@Test
	public void signInSavesTheAccountRegistersPushOpensTheInboxAndTheGuideOnce() throws Exception {
		LoginActivity login = loginForm();
		signIn(login, ANNA, "anna-pw");

		// The inbox starts only once the server accepts the password and the account has been
		// saved.
		awaitStart(MessageList.class);
		Activity inbox = next(MessageList.class);
		// Waiting for the subject on screen makes sure the inbox has loaded the server's mail, not
		// just started.
		await("the inbox's mail", () -> shows(inbox.getWindow().getDecorView(), "Lunch"));
		assertTrue(login.isFinishing());
		Account account = AccountManager.getInstance(push.app).getDefaultAccount();
		assertEquals(ANNA, account.getEmail());
		assertTrue(account.isPushOpen());
		// The saved store URI uses the app's own scheme and points at the server set in setUp.
		assertTrue(account.getStoreUri().startsWith("eyou://"));
		NaviIntroActivity guide = (NaviIntroActivity) next(NaviIntroActivity.class);
		assertEquals(3, ((ViewPager) guide.findViewById(R.id.navi_intro_viewpager)).getAdapter().getCount());
		// The guide records in its own preference file that it has been shown, which keeps it from
		// coming back.
		assertTrue(push.app.getSharedPreferences("eyou_push_mail_pref_file", 0).getBoolean("user_guide_is_shown", false));
		// Push registration is a service, so it runs only when the test starts it.
		runPushRegistration();
		await("the push registration", () -> push.server.subscribers().contains(ANNA));

		// a later sign-in shows no guide
		AccountManager.getInstance(push.app).mPreferences.edit().clear().commit();
		// Clearing the account preferences removes the account but not the guide flag, which lives
		// in the other file.
		signIn(loginForm(), ANNA, "anna-pw");
		awaitStart(MessageList.class);
		// Only the inbox was asked for this time, with no second guide.
		assertEquals(1, started().size());
	}

	@Test
	public void signInMistakesShowTheCodesOwnMessages() throws Exception {
		LoginActivity login = loginForm();
		// The empty password is rejected on the form itself, so no waiting is needed.
		signIn(login, ANNA, "");
		assertEquals(login.getString(R.string.login_user_empty), ShadowToast.getTextOfLatestToast());
		// An address without a domain is refused before any server is asked.
		signIn(login, "anna", "anna-pw");
		assertEquals(login.getString(R.string.login_user_error), ShadowToast.getTextOfLatestToast());

		// A wrong password reaches the server, so its toast comes from a background thread and has
		// to be waited for.
		signIn(login, ANNA, "wrong");
		awaitToast(R.string.login_insertrequest_error);
		assertNull(AccountManager.getInstance(push.app).getDefaultAccount());
		// Nothing was saved and no screen was started after the refused attempt.
		assertTrue(started().isEmpty());
	}

	@Test
	public void anOutsideAddressSignsInToTheMailboxItIsBoundTo() throws Exception {
		LoginActivity login = loginForm();
		// An outside address not bound to any mailbox fails with the unknown-fault toast.
		signIn(login, "carol@webmail.example", "pw");
		awaitToast(R.string.system_fault_unknow);
		assertNull(AccountManager.getInstance(push.app).getDefaultAccount());

		// Once bound, the outside address signs in, and the saved account carries the mailbox's
		// address rather than the outside one.
		accounts.addOutsideAddress("anna@webmail.example", ANNA);
		signIn(login, "anna@webmail.example", "anna-pw");
		awaitStart(MessageList.class);
		assertEquals(ANNA, AccountManager.getInstance(push.app).getDefaultAccount().getEmail());
	}

	@Test
	public void aPresetLoginSignsInWithoutInput() throws Exception {
		// actionNewAccount starts LoginActivity with the address and password preset; building
		// that activity signs in without any typing.
		LoginActivity.actionNewAccount(loginForm(), ANNA, "anna-pw");
		next(LoginActivity.class);

		awaitStart(MessageList.class);
		assertEquals(ANNA, AccountManager.getInstance(push.app).getDefaultAccount().getEmail());
		// The flag is cleared again after the preset sign-in.
		assertFalse(LoginActivity.fromOther);
	}

	@Test
	public void aPresetLoginAddsAnAccountBesideTheDefaultOne() throws Exception {
		LoginActivity login = loginForm();
		// An account saved beforehand makes the preset sign-in add a second one.
		Account anna = AccountManager.getInstance(push.app).createAccount(ANNA, "anna-pw");
		mail.addAccount("ben@maindomain.example", "ben-pw");
		accounts.addMailbox("ben@maindomain.example", true, true);
		LoginActivity.actionNewAccount(login, "ben@maindomain.example", "ben-pw");
		next(LoginActivity.class);

		awaitStart(MessageList.class);
		assertEquals(2, AccountManager.getInstance(push.app).getAccountsSize());
		// The default stays with the account that was there first.
		assertEquals(anna.getUuid(), AccountManager.getInstance(push.app).getDefaultAccountUuid());
	}

	@Test
	public void aShortDomainSignInLeavesTheServerOfTheNextSignInAlone() throws Exception {
		// the short domain's mailboxes are served by the other domain's server, which this machine does not answer for
		accounts.addMailbox("zoe@shortmail.example", true, true);
		LoginActivity login = loginForm();
		// The short domain's server is not answered on loopback, so this sign-in fails with the
		// no-client toast.
		signIn(login, "zoe@shortmail.example", "zoe-pw");
		awaitToast(R.string.login_getimapclient_null);

		// The next sign-in must still reach the loopback server, showing that the failed attempt
		// left the host setting alone.
		signIn(login, ANNA, "anna-pw");
		awaitStart(MessageList.class);
		assertEquals(ANNA, AccountManager.getInstance(push.app).getDefaultAccount().getEmail());
	}

	@Test
	public void aTrialAccountIsRegisteredThenSignedInWithTheTrialGuide() throws Exception {
		// The intro text on the login form opens the trial registration.
		loginForm().findViewById(R.id.tv_intro_content).performClick();
		ExperienceRegActivity reg = (ExperienceRegActivity) next(ExperienceRegActivity.class);
		// Registering with an empty name is refused with a toast.
		reg.findViewById(R.id.img_experience_reg).performClick();
		assertEquals(reg.getString(R.string.experience_edit_null), ShadowToast.getTextOfLatestToast());

		// A name already taken by a mailbox is refused once the server has been asked.
		reg.editExperienceAccount.setText("anna");
		reg.findViewById(R.id.img_experience_reg).performClick();
		awaitToast(R.string.experience_sameaccount);

		// A free name is registered as a mailbox, marked as a trial account and signed in.
		reg.editExperienceAccount.setText("tom");
		reg.findViewById(R.id.img_experience_reg).performClick();
		awaitStart(MessageList.class);
		Account account = AccountManager.getInstance(push.app).getDefaultAccount();
		assertEquals("tom@maindomain.example", account.getEmail());
		assertTrue(account.isTryaccount());
		assertTrue(accounts.isMailbox("tom@maindomain.example"));
		NaviIntroActivity guide = (NaviIntroActivity) next(NaviIntroActivity.class);
		// The trial guide has five pages, against the three of the normal one.
		assertEquals(5, guide.mListViews.size());
	}

	@Test
	public void theGuidePagesAndClosingThem() {
		LoginActivity login = loginForm();
		// The help icon on the form starts the three-page guide.
		login.findViewById(R.id.iv_help).performClick();
		// as the settings screen's guide entry starts it for a mailbox user, and the trial sign-in for a trial user
		login.startActivity(new Intent(login, NaviIntroActivity.class).putExtra("intro", "showintro"));
		ExperienceRegActivity.actionNavi(login);
		// The three guides were started with 3, 4 and 5 pages in that order, and next() takes them
		// oldest first. In each, tapping the second-to-last page leaves the guide open and tapping
		// the last page closes it.
		for (int pages = 3; pages <= 5; pages++) {
			NaviIntroActivity guide = (NaviIntroActivity) next(NaviIntroActivity.class);
			ViewPager pager = (ViewPager) guide.findViewById(R.id.navi_intro_viewpager);
			assertEquals(pages, pager.getAdapter().getCount());
			pager.setCurrentItem(pages - 1);
			((View) guide.mListViews.get(pages - 2)).performClick();
			assertFalse(guide.isFinishing());
			((View) guide.mListViews.get(pages - 1)).performClick();
			assertTrue(guide.isFinishing());
		}
		// extras without the page-set key give the default guide
		login.startActivity(new Intent(login, NaviIntroActivity.class).putExtra("from", "settings"));
		assertEquals(3, ((NaviIntroActivity) next(NaviIntroActivity.class)).mListViews.size());
	}

	@Test
	public void anEndedTrialShowsTheTrialExpiredNotice() throws Exception {
		// The trial end set on the push server lies in the past.
		push.server.setTrialExpire(ANNA, "2000-01-31");
		// The activity manager is made to report a running task with the inbox on top.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(push.app, MessageList.class);
		shadowOf((ActivityManager) push.app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(top));
		signIn(loginForm(), ANNA, "anna-pw");
		awaitStart(MessageList.class);
		// Intents from the sign-in are dropped, so only what follows the push registration is left
		// to check.
		started().clear();
		runPushRegistration();

		// After the registration has run, the expired-trial notice is expected to start.
		awaitStart(C35TrialExpired.class);
		Activity notice = next(C35TrialExpired.class);
		assertTrue(((TextView) notice.findViewById(R.id.push_trial_expired_text)).isShown());
		assertTrue(AccountManager.getInstance(push.app).getDefaultAccount().isTryaccount());
		// The phone entry starts a dial intent, and tapping the text closes the notice.
		notice.findViewById(R.id.push_trial_expired_phone).performClick();
		assertEquals(Intent.ACTION_DIAL, lastStarted().getAction());
		notice.findViewById(R.id.push_trial_expired_text).performClick();
		assertTrue(notice.isFinishing());
	}

	@Test
	public void withoutANetworkSignInOpensTheNoConnectionScreen() {
		LoginActivity login = loginForm();
		// With no active network the sign-in opens the no-connection screen instead of asking a
		// server.
		shadowOf((ConnectivityManager) push.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		signIn(login, ANNA, "anna-pw");

		Activity screen = next(ShowNoConnectionActivity.class);
		assertEquals(screen.getString(R.string.show_no_connection_activity_tv_prompt),
				((TextView) screen.findViewById(R.id.no_connection_prompt_tv)).getText().toString());
		// OK opens the wireless settings and closes the screen, whose alive flag is cleared.
		screen.findViewById(R.id.no_connection_btn_ok).performClick();
		assertEquals("android.settings.WIRELESS_SETTINGS", lastStarted().getAction());
		assertTrue(screen.isFinishing());
		assertFalse(ShowNoConnectionActivity.isAlive());
		// No account was saved by the attempt.
		assertNull(AccountManager.getInstance(push.app).getDefaultAccount());
	}
}
