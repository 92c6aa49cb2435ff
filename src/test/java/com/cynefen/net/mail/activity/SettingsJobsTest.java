/*
 * Robolectric tests that drive the account settings screen the way a user would and then check
 * what the AccountManager stored. setUp signs two accounts in against a MailServer on loopback,
 * and each test opens a mailbox, reaches the settings through its menu and clicks preferences by
 * their position in the screen's list. The AccountManager preferences, the Store, the
 * GlobalVariable flags, a static flag of MyPushAccountSettings and the account.server.url property
 * are shared between tests, so tearDown resets each of them. Every UI action is followed by idling
 * the main looper, so posted work runs before the assertions, while await polls for work done on
 * other threads.
 */
package com.cynefen.net.mail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.c35.ptc.as.PushFixture;
import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.service.PushMailService;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.stubs.AccountService;
import com.cynefen.net.mail.stubs.FeedbackServer;
import com.cynefen.net.mail.stubs.MailServer;
import com.cynefen.net.mail.util.MailUtil;

import java.net.InetAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings jobs from the settings screen, with the stand-ins on loopback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	private static final String ANNA = "anna@maindomain.example";
	private static final String BEN = "ben@maindomain.example";

	/**
	 * The Robolectric application that every activity, service and shadow lookup in these tests
	 * goes through.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private AccountManager manager;
	private MailServer mail;
	private Account anna;
	private Account ben;
	/**
	 * The mailbox last opened by openList; the signature test clicks compose on it after leaving
	 * the settings.
	 */
	private MessageList list;
	/**
	 * Each controller built by next or openList is kept here so tearDown can shut down any screen
	 * a test left open.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		manager = AccountManager.getInstance(app);
		// AccountManager is a singleton, so its preferences are cleared first and no account or
		// setting from an earlier test carries over.
		manager.mPreferences.edit().clear().commit();
		Store.clearStore();
		// Where the local store goes depends on the external storage state, so the state is set
		// before any account is created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// signIn builds each store URI from getPort, so the port given here does not need to be a
		// fixed one.
		mail = new MailServer(0);
		mail.addAccount(ANNA, "annapw");
		mail.addAccount(BEN, "benpw");
		// anna is signed in first, so signIn makes her the default account; ben only becomes the
		// default when anna is deleted.
		anna = signIn(ANNA, "annapw");
		ben = signIn(BEN, "benpw");
	}

	@After
	public void tearDown() throws Exception {
		for (ActivityController<?> screen : screens) {
			// Screens a test already destroyed throw when they are driven again; those exceptions
			// are ignored so the remaining cleanup still runs.
			try {
				screen.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		mail.stop();
		manager.closemyDb();
		Store.clearStore();
		manager.mPreferences.edit().clear().commit();
		// These statics outlive the test, so they are put back to their starting values: the
		// access-code check on, no password being set, no push alarm pending, and no account
		// server address.
		GlobalVariable.setCheckPassword(true);
		GlobalVariable.settingSetPass = false;
		MyPushAccountSettings.bPushNoNetConnectAlarm = false;
		System.clearProperty("account.server.url");
	}

	/** An account as the login saves it: push open on the server, local push off (so a 5-minute check). */
	private Account signIn(String email, String password) throws Exception {
		// The store URI joins the eyou scheme, "email:password" as user info, the loopback address
		// and the mail server's port, so the app logs in to the local server.
		Account account = manager.createAccount(email, password, false);
		account.setStoreUri(new URI(MailUtil.eyou_scheme, email + ":" + password,
				InetAddress.getLoopbackAddress().getHostAddress(), mail.getPort(), null, null, null).toString());
		// Push is on at the server but off locally, which leaves mail checking to the five-minute
		// interval set below.
		account.setPushOpen(true);
		account.setLocalPushOpen(false);
		account.setAutomaticCheckIntervalMinutes(5);
		account.save(manager, false);
		// Only the first account signed in becomes the default; a later call leaves the existing
		// default alone.
		if (manager.getDefaultAccountUuid() == null) {
			manager.changeDefaultAccount(account.getUuid());
		}
		Store.getInstance(account.getLocalStoreUri(), app);
		manager.insertaccountdata(account);
		return account;
	}

	private static void idle() {
		// Runs every task queued on the main looper, so broadcasts, posted runnables and activity
		// starts finish before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Checks the condition every 10 ms for at most 10 seconds and idles the looper in between.
	 * Main-thread callbacks posted by background threads therefore run, and a timeout fails with
	 * the waited-for description.
	 */
	private static void await(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(10);
			idle();
		}
	}

	/** The screen the app asked for last, started with the app's intent. */
	private <T extends Activity> ActivityController<T> next(Class<T> type) {
		idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Started-activity intents are taken from the queue in order, and those for other classes
		// are dropped. The result is the earliest queued start of the requested class.
		while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(app).getNextStartedActivity();
		}
		assertTrue("no " + type.getSimpleName() + " started", intent != null);
		// The activity is built from the app's own intent, so it gets the same extras, and setup
		// takes it through create, start and resume.
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		screens.add(screen);
		return screen;
	}

	/** The mailbox of an account, as the app opens it for that account. */
	private MessageList openList(Account account) {
		// A mailbox is opened with the account UUID and the folder name "inbox" as extras, just as
		// the app starts it.
		ActivityController<MessageList> screen = Robolectric.buildActivity(MessageList.class,
				new Intent(app, MessageList.class).putExtra("accountUuid", account.getUuid()).putExtra("folderName", "inbox"));
		screens.add(screen);
		return list = screen.setup().get();
	}

	/** The settings of an account, opened from the menu of its mailbox. */
	private ActivityController<MyPushAccountSettings> openSettings(Account account) {
		// The menu click only queues the start of the settings activity; next is what builds and
		// shows it.
		shadowOf(openList(account)).clickMenuItem(R.id.account_settings);
		return next(MyPushAccountSettings.class);
	}

	private static void click(PreferenceActivity screen, String key) {
		// A preference has no view id of its own. Its position in the root adapter, which lists
		// categories and their items in one flat list, is found by identity and clicked on the
		// list view, just as a tap would.
		ListAdapter items = screen.getPreferenceScreen().getRootAdapter();
		Preference preference = screen.findPreference(key);
		for (int i = 0; i < items.getCount(); i++) {
			if (items.getItem(i) == preference) {
				screen.getListView().performItemClick(null, i, items.getItemId(i));
				idle();
				return;
			}
		}
		// This is reached when the key is not among the adapter's items, for example when the
		// preference has been removed from the screen.
		throw new AssertionError("no preference " + key);
	}

	private static void choose(PreferenceActivity screen, String key, String value) {
		// Clicking a ListPreference opens its choice dialog. The entry whose value matches is then
		// clicked at the index that findIndexOfValue reports.
		click(screen, key);
		ListPreference list = (ListPreference) screen.findPreference(key);
		((AlertDialog) list.getDialog()).getListView().performItemClick(null, list.findIndexOfValue(value), 0);
		idle();
	}

	private static void press(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		idle();
	}

	private static boolean checked(PreferenceActivity screen, String key) {
		return ((CheckBoxPreference) screen.findPreference(key)).isChecked();
	}

	private static void type(Activity pad, String digits) {
		for (char digit : digits.toCharArray()) {
			// Each character picks its key by digit - '0', so only '0' to '9' are allowed: "1234"
			// presses one, two, three and four, and then OK.
			int id = new int[] { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
					R.id.eight, R.id.nine }[digit - '0'];
			pad.findViewById(id).performClick();
		}
		pad.findViewById(R.id.ok).performClick();
		idle();
	}

	private String text(int id) {
		return app.getString(id);
	}

	private Account stored(Account account) {
		// Reads the account from the manager again by UUID, so the assertions see what was saved
		// and not the test's own in-memory object.
		return manager.getAccount(account.getUuid());
	}

	@Test
	public void settingsChangedStayOnTheAccountAndTheCheckServiceUsesTheInterval() throws Exception {
		// With ben out of the shortest-interval choice, only anna's 30 minutes sets the alarm
		// checked below.
		ben.setAutomaticCheckIntervalMinutes(-1); // the check runs at the shortest interval of all accounts
		ben.save(manager, false);
		ActivityController<MyPushAccountSettings> controller = openSettings(anna);
		MyPushAccountSettings settings = controller.get();
		assertEquals(ANNA, ((TextView) settings.findViewById(R.id.title_email)).getText().toString());
		// The limit shows its default of 25 before it is changed to 50.
		assertEquals("25 mails", settings.findPreference("account_request_mail_limit").getSummary());

		choose(settings, "account_check_frequency", "30");
		choose(settings, "account_mail_font", "200");
		choose(settings, "account_mail_preview", "3");
		choose(settings, "push_notify_range", "1");
		choose(settings, "account_request_mail_limit", "50");
		assertEquals(text(R.string.account_recvmail_toast), ShadowToast.getTextOfLatestToast());
		click(settings, "account_vibrate");
		click(settings, "account_signature");
		click(settings, "quiet_time_enabled");
		click(settings, "quiet_time_starts");
		// Clicking the quiet-time start opens a time picker. Setting 23 and 5 and confirming must
		// be stored as "23:05".
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(23, 5);
		press(picker, DialogInterface.BUTTON_POSITIVE);
		click(settings, "account_description");
		EditTextPreference name = (EditTextPreference) settings.findPreference("account_description");
		name.getEditText().setText("Anna at work");
		press(name.getDialog(), DialogInterface.BUTTON_POSITIVE);
		// saving a copy: turning it on is immediate, turning it off asks first
		click(settings, "account_save_copy");
		click(settings, "account_save_copy");
		assertTrue(checked(settings, "account_save_copy"));
		press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(checked(settings, "account_save_copy"));
		// The account is read back only after the screen has been left, since the checks below
		// expect the values to be saved by then.
		controller.pause().stop().destroy();

		Account saved = stored(anna);
		assertEquals(30, saved.getAutomaticCheckIntervalMinutes());
		assertEquals(200, saved.getMailFont());
		assertEquals(3, saved.getMailReview());
		assertEquals(1, saved.getPushNotifyRange());
		assertEquals(50, saved.getRecvMailLimit());
		assertTrue(saved.isVibrate() && saved.isSignatureOpen() && saved.isFreeTimeOpen() && saved.isSaveCopy());
		assertEquals("23:05", saved.getFreeTimeStart());
		assertEquals("Anna at work", saved.getName());

		// leaving the settings re-arms the mail check with the new interval
		Intent reschedule = null;
		// All started services are drained, and the last one with the reschedule action is kept to
		// be run by hand below.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			if ("com.cynefen.net.mail.intent.action.MAIL_SERVICE_RESCHEDULE".equals(started.getAction())) {
				reschedule = started;
			}
		}
		// The service is created with the reschedule intent and given one start command, which is
		// what sets the mail-check alarm.
		Robolectric.buildService(PushMailService.class, reschedule).create().startCommand(0, 1).destroy();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(
				Application.ALARM_SERVICE)).getNextScheduledAlarm();
		// The Robolectric clock does not move during the test, so the alarm must be exactly 30 ×
		// 60 × 1000 = 1,800,000 ms after the current elapsed time.
		assertEquals(SystemClock.elapsedRealtime() + 30 * 60 * 1000, alarm.getTriggerAtMs());

		// coming back shows the stored values; turning the copy off, confirmed, is stored too
		controller = openSettings(anna);
		settings = controller.get();
		assertEquals("30", ((ListPreference) settings.findPreference("account_check_frequency")).getValue());
		assertEquals("Anna at work", settings.findPreference("account_description").getSummary());
		assertTrue(checked(settings, "account_vibrate"));
		click(settings, "account_save_copy");
		press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(text(R.string.settings_not_save_mail_to_sd), settings.findPreference("account_save_copy").getSummary());
		// Pausing alone is enough for the confirmed "off" to be stored.
		controller.pause();
		assertFalse(stored(anna).isSaveCopy());
	}

	@Test
	public void pushOnAndOffSubscribesAndUnsubscribesEveryAccount() throws Exception {
		PushFixture push = new PushFixture();
		// The account service works with the mail server and the push fixture's server. The system
		// property set next points the app at it, and tearDown clears that property.
		AccountService accounts = new AccountService(0, mail, push.server).start();
		try {
			System.setProperty("account.server.url", accounts.getUrl());
			accounts.addMailbox(ANNA, true, false);
			accounts.addMailbox(BEN, true, false);
			HashSet<String> both = new HashSet<String>(Arrays.asList(ANNA, BEN));

			ActivityController<MyPushAccountSettings> controller = openSettings(ben);
			click(controller.get(), "account_push");
			// While push is on, the check-frequency choice is disabled.
			assertFalse(controller.get().findPreference("account_check_frequency").isEnabled());
			controller.pause();
			// Turning push on from ben's settings registers both accounts, so two RegisterIPPush
			// starts are waited for, one for each mailbox.
			runPushServices(push, "com.c35.ptc.as.activity.RegisterIPPush", 2);
			push.await("both subscribed", () -> push.server.subscribers().equals(both));
			assertTrue(accounts.isLocalPushOpen(ANNA) && accounts.isLocalPushOpen(BEN));
			assertTrue(stored(ben).isLocalPushOpen());

			controller.resume();
			// A second click turns push off, which sends an UnRegisterIPPush for each of the two
			// accounts.
			click(controller.get(), "account_push");
			controller.pause();
			runPushServices(push, "com.c35.ptc.as.activity.UnRegisterIPPush", 2);
			push.await("both unsubscribed", () -> push.server.subscribers().isEmpty());
			assertFalse(accounts.isLocalPushOpen(ANNA) || accounts.isLocalPushOpen(BEN));
			assertFalse(stored(ben).isLocalPushOpen());
		} finally {
			accounts.stop();
			push.close();
		}
	}

	/** Runs, as the system would, the push services the settings' background task starts. */
	private void runPushServices(PushFixture push, String service, int count) throws Exception {
		// Matching service starts are counted until count is reached, with an overall limit of 10
		// seconds.
		int started = 0;
		long end = System.currentTimeMillis() + 10000;
		while (started < count) {
			assertTrue("timed out waiting for " + service, System.currentTimeMillis() < end);
			idle();
			// The queue is only peeked at. A matching intent is still queued when
			// push.runStartedService is called, and intents for other services are removed and
			// skipped.
			Intent intent = shadowOf(app).peekNextStartedService();
			if (intent == null) {
				Thread.sleep(10);
			} else if (service.equals(intent.getComponent().getClassName())) {
				push.runStartedService();
				started++;
			} else {
				shadowOf(app).getNextStartedService();
			}
		}
	}

	@Test
	public void deletingAnAccountFromItsSettingsKeepsTheOther() throws Exception {
		ActivityController<MyPushAccountSettings> controller = openSettings(anna);
		click(controller.get(), "account_reset");
		// The delete confirmation is a custom dialog, so its own positiveButton view is clicked
		// instead of a standard dialog button.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// The account is deleted off the main thread, so both its removal and the closing of the
		// progress dialog are polled for.
		await("the account to go", () -> manager.getAccount(anna.getUuid()) == null);
		await("the progress to close", () -> !controller.get().mPgDialog.isShowing());

		assertEquals(Arrays.asList(ben.getUuid()), manager.getAccountsUuids());
		// Deleting the default account leaves ben as the only account and the new default, and the
		// app opens a mailbox.
		assertEquals(ben.getUuid(), manager.getDefaultAccountUuid());
		next(MessageList.class);
		controller.pause();
		assertNull(manager.getAccount(anna.getUuid()));
	}

	@Test
	public void accessCodeIsSetChangedAndUnlocksTheChosenAccount() throws Exception {
		ActivityController<MyPushAccountSettings> controller = openSettings(ben);
		click(controller.get(), "account_safe");
		controller.pause();
		// The access-code pad starts after the settings screen pauses. The code is typed twice,
		// once to enter it and once to confirm it.
		SetPasswordActivity pad = next(SetPasswordActivity.class).get();
		type(pad, "1234");
		type(pad, "1234");
		assertTrue(pad.isFinishing());
		assertEquals("1234", stored(ben).getAccessCode());
		assertTrue(stored(ben).isCheckPassword());
		// Only ben gets the code; anna's access code stays empty.
		assertEquals("", stored(anna).getAccessCode());
		controller.resume();
		assertTrue(checked(controller.get(), "account_safe"));

		// change: the old code first, then the new one twice
		click(controller.get(), "account_safe_setting");
		controller.pause();
		pad = next(SetPasswordActivity.class).get();
		type(pad, "1234");
		assertTrue(pad.isFinishing());
		pad = next(SetPasswordActivity.class).get();
		type(pad, "5678");
		type(pad, "5678");
		assertEquals("5678", stored(ben).getAccessCode());
		controller.resume();

		// back in the app after leaving it: the code is asked; a wrong one keeps it locked
		controller.pause().stop().restart().start().resume();
		pad = next(SetPasswordActivity.class).get();
		type(pad, "1234");
		assertEquals(text(R.string.check_email_password_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(pad.isFinishing());
		type(pad, "5678");
		assertEquals(text(R.string.check_email_password_success), ShadowToast.getTextOfLatestToast());
		assertTrue(pad.isFinishing());
	}

	@Test
	public void aForgottenAccessCodeIsResetWithTheMailPassword() throws Exception {
		anna.setAccessCode("2468");
		anna.setCheckPassword(true);
		anna.save(manager, false);
		// The global check flag is on, so opening the mailbox asks for anna's code first.
		GlobalVariable.setCheckPassword(true);
		openList(anna);
		SetPasswordActivity pad = next(SetPasswordActivity.class).get();
		type(pad, "1111");
		type(pad, "2222");
		type(pad, "3333");
		// After three wrong codes a dialog asks for the account's mail password instead.
		Dialog ask = ShadowDialog.getLatestDialog();
		EditText password = (EditText) ask.findViewById(R.id.email_password);
		password.setText("wrong");
		ask.findViewById(R.id.confirm_button).performClick();
		// A wrong mail password shows a toast and leaves the code as it was.
		assertEquals(text(R.string.amend_password_title), ShadowToast.getTextOfLatestToast());
		assertEquals("2468", stored(anna).getAccessCode());

		// The mail password set in setUp clears both the code and the check flag, and then the
		// settings open.
		password.setText("annapw");
		ask.findViewById(R.id.confirm_button).performClick();
		assertTrue(pad.isFinishing());
		assertEquals("", stored(anna).getAccessCode());
		assertFalse(stored(anna).isCheckPassword());
		// the settings open and ask for a new code at once
		ActivityController<MyPushAccountSettings> controller = next(MyPushAccountSettings.class);
		controller.pause();
		pad = next(SetPasswordActivity.class).get();
		type(pad, "1357");
		type(pad, "1357");
		assertEquals("1357", stored(anna).getAccessCode());
		controller.resume();
		assertTrue(checked(controller.get(), "account_safe"));
	}

	@Test
	public void missesCountOnAfterTheCodeScreenIsLeft() throws Exception {
		anna.setAccessCode("2468");
		anna.setCheckPassword(true);
		anna.save(manager, false);
		GlobalVariable.setCheckPassword(true);
		openList(anna);
		ActivityController<SetPasswordActivity> screen = next(SetPasswordActivity.class);
		type(screen.get(), "1111");
		type(screen.get(), "2222");
		// The pad is left and shown again between the second and third miss. The third miss still
		// brings up the mail-password dialog, so the miss count survives the pause.
		screen.pause().stop().restart().start().resume();
		type(screen.get(), "3333");
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue("the third miss asks for the mail password", ask != null && ask.findViewById(R.id.email_password) != null);
	}

	@Test
	public void theSignatureIsSavedOrGivenUpAndNewMailsCarryIt() throws Exception {
		ActivityController<MyPushAccountSettings> controller = openSettings(ben);
		// The signature must be turned on before its editor can be opened.
		click(controller.get(), "account_signature");
		click(controller.get(), "account_signature_editer");
		controller.pause();
		MailSignatureActivity editor = next(MailSignatureActivity.class).get();
		editor.mEditText.setText("Ben, sales");
		editor.findViewById(R.id.save_add_signature).performClick();
		assertTrue(editor.isFinishing());
		// The signature is saved for ben only; anna's stays empty.
		assertEquals("Ben, sales", stored(ben).getMailSignature());
		assertEquals("", stored(anna).getMailSignature());
		controller.resume();
		assertEquals("Ben, sales", controller.get().findPreference("account_signature_editer").getSummary());

		click(controller.get(), "account_signature_editer");
		controller.pause();
		editor = next(MailSignatureActivity.class).get();
		assertEquals("Ben, sales", editor.mEditText.getText().toString());
		editor.mEditText.setText("Someone else");
		// Cancel closes the editor without storing the changed text.
		editor.findViewById(R.id.cancel_add_signature).performClick();
		assertTrue(editor.isFinishing());
		assertEquals("Ben, sales", stored(ben).getMailSignature());

		// list is ben's mailbox, opened by openSettings, so a new mail composed from it ends with
		// his signature.
		list.findViewById(R.id.compose).performClick();
		MessageCompose compose = next(MessageCompose.class).get();
		assertTrue(((EditText) compose.findViewById(R.id.message_content)).getText().toString().endsWith("Ben, sales"));
	}

	@Test
	public void longPressOnTheTitleOpensThePushEventLog() {
		ActivityController<MyPushAccountSettings> controller = openSettings(anna);
		controller.get().findViewById(R.id.title_email).performLongClick();
		// With no browser registered, the page is still sent to the built-in browser activity by
		// class name, with the push event log file as its data.
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("com.android.browser.BrowserActivity", page.getComponent().getClassName());
		assertTrue(page.getData().toString(), page.getData().getPath()
				.endsWith("/com.cynefen.net.mail/SubscribeIppusInformation.html"));
	}

	@Test
	public void longPressOpensThePushEventLogInAnotherBrowserWhereThatOneIsMissing() throws Exception {
		ActivityController<MyPushAccountSettings> controller = openSettings(anna);
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter html = new IntentFilter(Intent.ACTION_VIEW);
		html.addCategory(Intent.CATEGORY_DEFAULT);
		html.addDataScheme("file");
		html.addDataType("text/html");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, html);
		// checkActivities(true) makes a start fail when no activity resolves the intent. The app
		// must therefore send the page to the browser registered here for file: URIs of type
		// text/html.
		shadowOf(app).checkActivities(true);

		controller.get().findViewById(R.id.title_email).performLongClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(browser, app.getPackageManager().resolveActivity(page, 0).getComponentInfo().getComponentName());
		assertTrue(page.getData().getPath().endsWith("/com.cynefen.net.mail/SubscribeIppusInformation.html"));
	}

	@Test
	public void typedFeedbackStaysWhenTheFieldLosesFocus() {
		ActivityController<MyPushAccountSettings> controller = openSettings(anna);
		click(controller.get(), "eyou_feedback");
		FeedDack feedback = next(FeedDack.class).get();

		// The text is set while the field has focus and then focus is cleared, to check that
		// losing focus keeps what was typed.
		feedback.editText.requestFocus();
		feedback.editText.setText("Push works well");
		feedback.editText.clearFocus();
		idle();

		assertEquals("Push works well", feedback.editText.getText().toString());
	}

	@Test
	public void feedbackIsPostedToItsAddressAndTheScreenWaitsForTheResult() throws Exception {
		ActivityController<MyPushAccountSettings> controller = openSettings(anna);
		click(controller.get(), "eyou_feedback");
		FeedDack feedback = next(FeedDack.class).get();

		// an empty feedback is not sent
		feedback.findViewById(R.id.feedDackSubmit).performClick();
		assertEquals(text(R.string.feedDack_Tip), ShadowToast.getTextOfLatestToast());

		feedback.editText.requestFocus();
		feedback.editText.setText("Push works well");
		// the endpoint is down: the screen stays for another try
		feedback.findViewById(R.id.feedDackSubmit).performClick();
		await("the failure", () -> text(R.string.feedback_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(feedback.isFinishing());

		// The server listens on the fixed port the app posts to, and each post is recorded as a
		// form map.
		FeedbackServer server = new FeedbackServer(FeedbackServer.PORT).start();
		try {
			feedback.findViewById(R.id.feedDackSubmit).performClick();
			// the code's host reaches the stand-in through the JVM property jdk.net.hosts.file=stubs/hosts
			await("the thanks", () -> text(R.string.feedback_succee).equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(feedback.isFinishing());
			assertEquals(1, server.received().size());
			Map<String, String> form = server.received().get(0);
			assertEquals("Push works well", form.get("feedback"));
			// The form carries the typed text under "feedback" and the app package under
			// "pkgName".
			assertEquals("com.cynefen.net.mail", form.get("pkgName"));
		} finally {
			server.stop();
		}
	}
}
