/*
 * Signs a user into a mail account and records it on the device. The login screen can collect an
 * address and password. Alternatively, actionNewAccount with credentials fills the static email,
 * password and fromOther fields, and onCreate then starts validation at once. doValidate shows a
 * progress dialog, builds the Account and starts a ValidateRunnable thread; checkProxyMailServer
 * and externalAccount run the server checks and report results as Messages to myMessageHandler. On
 * success the account is saved to preferences, the local accounts table and the suggestion file
 * and registered for push, and the static credentials are cleared.
 */
package com.cynefen.net.mail.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.ActivityStackManager;
import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.Email;
import com.cynefen.net.mail.GlobalConstants;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.MessagingController;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.adapter.MailSuffixAdapter;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.store.C35Store;
import com.cynefen.net.mail.store.LocalStoreAccountsInfo;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.util.C35AppServiceUtil;
import com.cynefen.net.mail.util.C35ServerUtil;
import com.cynefen.net.mail.util.MailUtil;
import com.cynefen.net.mail.util.StringUtil;
import com.cynefen.net.mail.widget.PushMailWidget;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * login activity
 * 
 */
public class LoginActivity extends BaseActivity {

	private static final String TAG = "LoginActivity";
	AutoCompleteTextView mEmailAddressEdit;
	EditText mEmailPasswordEdit;
	private ImageView mLoginButton;
	private CheckBox showPasswordCbx;
	private TextView textIntro;
	private ImageView imgIntroIc;
	Account account;
	private AlertDialog mAsdialog;
	private static final String PUSH_OPEN = "1";
	private static final String PUSH_CLOSE = "0";
	/**
	 * conventional Mail SeverHost address
	 */
	public static String mHost = MailUtil.eyou_host;
	/**
	 * conventional Mail SeverHost port
	 */
	public static int mPort = MailUtil.mail_port;
	private static final String SUCCESS = "1";
	private static final String FAILED = "0";
	/**
	 * Combined with mHost and mPort to build the store URI in checkProxyMailServer; host and port
	 * are static, so they are shared by every instance.
	 */
	public String mScheme = MailUtil.eyou_scheme;
	/**
	 * These are static so actionNewAccount can hand credentials to an instance that does not exist
	 * yet; checkProxyMailServer resets all three once an attempt ends.
	 */
	static boolean fromOther = false;
	static String email = "";
	static String password = "";
	private View viewsAll;
	private int currentFocus = -1;
	/* context */
	Context context = this;
	/* Progress Dialog */
	ProgressDialog mpDialog = null;

	/**
	 * Opens the empty login form; CLEAR_TOP closes any activities above an existing instance in
	 * the task.
	 */
	public static void actionNewAccount(Context c) {
		Intent i = new Intent(c, LoginActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		c.startActivity(i);
	}

	/**
	 * Starts a login that validates the given credentials at once instead of waiting for the form.
	 */
	public static void actionNewAccount(Context c, final String email,
			final String pwd) {
		fromOther = true;
		LoginActivity.email = email;
		LoginActivity.password = pwd;
		Intent i = new Intent(c, LoginActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		c.startActivity(i);
	}

	public static void actionNavi(Context c) {
		Intent i = new Intent(c, NaviIntroActivity.class);
		c.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityStackManager.getInstance().pushActivity(this);
		setContentView(R.layout.login);
		findViews();
		initListener();
		Log.i(TAG, Build.MODEL);

		if (fromOther) {
			// Without a network the no-connection screen is shown and no validation is attempted.
			if (!ShowNoConnectionActivity.isConnectInternet(this)) {
				ShowNoConnectionActivity.setAlive(false);
				Debug.e(TAG,
						"No available network =====================================");
				GlobalVariable.setAlert(false);
				Debug.e(TAG,
						"No available network =====================================");
				ShowNoConnectionActivity
						.actionShowNoConnectionActivity(getApplicationContext());
			} else {// check SDCard
				// no sdcard
				if (!(Environment.MEDIA_MOUNTED).equals(Environment
						.getExternalStorageState())) {
					// The SD card dialog does not block, so validation starts while it is showing.
					showNoSDCardDialog().show();
				}
				// do validate
				doValidate();
			}
		} else {
			ImageView iv_help = (ImageView) findViewById(R.id.iv_help);
			iv_help.setOnClickListener(new HelpClickListener(this));
		}
	}

	/**
	 * Requests an inbox sync for every stored account, last to first; called on success when
	 * fromOther is set.
	 */
	private void getAccountsUnreadEmail() {
		MessagingController msgController = MessagingController
				.getInstance(getApplication());
		List<Account> listAccounts = AccountManager.getInstance(this)
				.getAccounts();

		for (int i = listAccounts.size() - 1; i >= 0; i--) {
			Account tempAccount = listAccounts.get(i);
			msgController.synchronizeMailbox(tempAccount,
					"inbox", null);
		}
	}

	/**
	 * Expects account from initAccount and mpDialog from doValidate; on every path the finally
	 * block dismisses mpDialog and clears the static credentials of a fromOther login.
	 */
	final void checkProxyMailServer() {
		String emailPre = email;
		String host = mHost;
		try {
			// Addresses on this domain log in under the other domain and host, for this login only.
			if (email.endsWith("@shortmail.example")) {
				emailPre = email.replace("@shortmail.example", "@corpmail.example");
				host = "mail.corpmail.example";
			}
			Log.d(TAG, "host = " + host);
			// get URI
			URI uri = new URI(mScheme, emailPre + ":" + password, host, mPort,
					null, null, null);
			account.setStoreUri(uri.toString());
			try {
				Store store = Store.getInstance(account.getStoreUri(),
						getApplication());
				// Success needs a non-empty result from open(); a null or empty result posts no
				// message.
				if (StringUtil.isNotEmpty(((C35Store) store).open())) {
					// The account is persisted and registered for push before VALIDATE_SUCCESS is
					// posted.
					save2SharedPreferences(account);
					saveAccountInfo(account);
					// A form login opens the account's local store; a login from actionNewAccount
					// syncs every account's inbox instead.
					if (!fromOther) {
						Store.getInstance(account.getLocalStoreUri(),
								getApplication());
					} else {
						getAccountsUnreadEmail();
					}
					AccountManager.getInstance(context).insertaccountdata(
							account);
					registerIPPush();
					Message msg = new Message();
					msg.what = VALIDATE_SUCCESS;
					myMessageHandler.sendMessage(msg);
					if (true == fromOther) {
						email = "";
						password = "";
						fromOther = false;
					}
				}
			} catch (MessagingException me) {
				me.printStackTrace();
				Message msg = new Message();
				// Only type 902 maps to a wrong password; 35, 901 and every other type report a
				// server error.
				switch (me.getExceptionType()) {
				case 35:
					msg.what = SERVER_ERROR;
					break;
				case 901:
					msg.what = SERVER_ERROR;
					break;
				case 902:
					msg.what = VALIDATE_ERROR_PASSWORD;
					break;
				default:
					msg.what = SERVER_ERROR;
				}
				myMessageHandler.sendMessage(msg);
			}

		} catch (URISyntaxException e) {
			// A malformed URI posts no message; the attempt ends only through the dialog dismissal
			// in finally.
			e.printStackTrace();
		} finally {
			if (true == fromOther) {
				email = "";
				password = "";
				fromOther = false;
			}
			mpDialog.dismiss();
		}
	}

	/**
	 * Shows a cancelable progress dialog, builds account from the static email and password, then
	 * validates on a new thread.
	 */
	final void doValidate() {
		mpDialog = ProgressDialog.show(context, null,
				getString(R.string.validating), true);
		mpDialog.setCancelable(true);
		initAccount(email, password);
		new Thread(new ValidateRunnable(this)).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// Back removes this activity from the shared stack and finishes it; the key is still
			// passed to super afterwards.
			ActivityStackManager.getInstance().popActivity(this);
			finish();
			break;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * registerIPPush:
	 * 
	 */
	private void registerIPPush() {

		// Push registration and the SD card log line use the address converted by MailUtil, not
		// the one stored on the account.
		String emailAddress = account.getEmail();
		String pwd = account.getPassword();
		emailAddress = MailUtil.convert35CNToChinaChannel(emailAddress);
		C35AppServiceUtil.writeSubscribeInformationToSdcard(" , "
				+ emailAddress
				+ " , RegisterIPPush" + " , Send " + " Code: "
				+ "LoginActivity.registerIPPush", this);
		// register the IP_Push service
		C35AppServiceUtil.registerIPPush(this, emailAddress, pwd);

	}

	// implement the new sdcard dialog
	final Dialog showNoSDCardDialog() {
		// Returns the dialog without showing it; onCreate calls show.
		return new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.Alert)
				.setMessage(R.string.sdcard_message)
				.setPositiveButton(R.string.Set,
						new NoSdCardPositiveClickListener(this))
				.setNegativeButton(R.string.NO,
						new NoSdCardNegativeClickListener(this)).create();
	}

	private void findViews() {
		mEmailAddressEdit = (AutoCompleteTextView) findViewById(R.id.et_account);
		// offer the previously added accounts as suggestions
		if (GlobalConstants.FILE_SAVE_ADDED_ACCOUNT_ADDR.exists()) {
			ArrayList<String> account = StringUtil
					.readArray(GlobalConstants.FILE_SAVE_ADDED_ACCOUNT_ADDR);
			if (account != null && account.size() > 0) {
				String[] address = new String[account.size()];
				account.toArray(address);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_dropdown_item_1line, address);
				mEmailAddressEdit.setAdapter(adapter);
			}
		}
		mEmailPasswordEdit = (EditText) findViewById(R.id.et_pwd);
		mLoginButton = (ImageView) findViewById(R.id.iv_login);
		showPasswordCbx = (CheckBox) findViewById(R.id.cb_pwd_visibility);
		textIntro = (TextView) findViewById(R.id.tv_intro_content);
		imgIntroIc = (ImageView) findViewById(R.id.tv_intro_ic);
		imgEmptyEmail = (ImageView) findViewById(R.id.iv_empty_account);
		imgEmptyPwd = (ImageView) findViewById(R.id.iv_empty_pwd);
		viewsAll = findViewById(R.id.clay);

		// 调整ui界面高度    0.13
		this.getScreenPixels();
		LinearLayout.LayoutParams mLayoutLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutLp.setMargins(0, (int) (mScreenHeight * 0.13), 0, 0);
		viewsAll.setLayoutParams(mLayoutLp);

	}

	private DisplayMetrics getDisplay(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	private void getScreenPixels() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;

	}

	private void initAccount(String email, String pwd) {
		AccountManager am = AccountManager.getInstance(context);

		// Each attempt replaces account with a new one built by AccountManager from these
		// credentials.
		account = am.createAccount(email, pwd, false);
	}

	private void initListener() {
		mEmailAddressEdit.addTextChangedListener(new EmailTextWatcher(this));
		mEmailPasswordEdit.addTextChangedListener(new PasswordTextWatcher(this));
		mLoginButton.setOnClickListener(new LoginClickListener(this));
		showPasswordCbx
				.setOnCheckedChangeListener(new ShowPasswordCheckedListener(
						this));
		textIntro.setOnClickListener(new IntroTextClickListener(this));
		imgIntroIc.setOnClickListener(new IntroIconClickListener(this));
		imgEmptyEmail.setOnClickListener(new ClearEmailClickListener(this));
		imgEmptyPwd.setOnClickListener(new ClearPasswordClickListener(this));
	}

	final void validateFields() {
		// Only the address is copied into the static email; the password field is not read here.
		email = mEmailAddressEdit.getText().toString();
	}

	private void save2SharedPreferences(Account account) {
		AccountManager am = AccountManager.getInstance(context);
		account.save(am, false);
		// The saved account becomes the default when the default uuid is null or empty.
		if (am.getDefaultAccountUuid() == null
				|| "".equals(am.getDefaultAccountUuid())) {
			am.changeDefaultAccount(account.getUuid());
		}
		Email.setServicesEnabled(context);
	}

	private void saveAccountInfo(Account account) {
		LocalStoreAccountsInfo storeAccountInfo = new LocalStoreAccountsInfo(
				this);
		storeAccountInfo.open();
		// Stores the display address and password with an empty third value, then appends the
		// address to the file that findViews reads for suggestions.
		storeAccountInfo.insertData(account.getmEmailShow(),
				account.getPassword(), "");
		storeAccountInfo.close();

		StringUtil.writeString2Array(account.getmEmailShow(),
				GlobalConstants.FILE_SAVE_ADDED_ACCOUNT_ADDR);

	}

	@Override
	protected void onResume() {
		String version = "";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.cynefen.net.mail", 0);
			// The version name only feeds the log line; if the lookup fails it stays empty.
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "version" + version);

		// On models whose name contains U35, the userChooseText view is hidden if the layout has
		// one.
		if (Build.MODEL.contains("U35")) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					251, 48);
			layoutParams.bottomMargin = 5;
			if (findViewById(R.id.userChooseText) != null) {
				TextView userChoose = (TextView) findViewById(R.id.userChooseText);
				userChoose.setVisibility(View.GONE);
			}
		}
		super.onResume();
	}

	private MailSuffixAdapter emailAdapter;
	ImageView imgEmptyEmail;
	ImageView imgEmptyPwd;

	/**
	 * Value of what for a rejected address; externalAccount posts it.
	 */
	private final static int ERROR_EMAIL = 0;
	private final static String IS_35_EMAIL = "1";
	private final static String NOT_35_EMAIL = "0";
	private final static String IS_PUSH_EMAIL = "1";
	public final static String HIPPO_SERVICE_IDENTIFIER = "HIPPO_ON_SERVICE_001";

	/**
	 * Message codes posted to myMessageHandler; ACCOUNT_UNUSERED and ACCOUNT_CLOSED instead match
	 * the server's loginstate values in externalAccount.
	 */
	protected static final int VALIDATE_SUCCESS = 264;
	protected static final int SERVER_ERROR = 274;
	protected static final int VALIDATE_ERROR_PASSWORD = 273;
	protected static final int VALIDATE_NOT_35_MAIL = 272;
	protected static final int ACCOUNT_UNUSERED = 2;
	protected static final int ACCOUNT_CLOSED = 3;
	protected static final int LOGINSERVER = 276;
	protected static final int VALIDATE_IS_PUSH = 275;
	protected static final int CLOSE_LOCAL_PUSH = 278;
	protected static final int OPEN_LOCAL_PUSH = 277;
	protected static final int TRY_LOGIN_OA = 279;
	protected static final int VALIDATE_NOT_PUSH = 280;

	protected static final int SHOW_EXTRA_ACCOUNT_DIALOG = 309;

	/**
	 * Every result Message posted by the validation methods goes to this handler.
	 */
	Handler myMessageHandler = new LoginHandler(this);

	@Override
	protected void onStop() {
		Log.e(TAG, "onStop");
		// Dismisses a validation dialog that is still showing, then forces a widget refresh each
		// time the screen stops.
		if (mpDialog != null && mpDialog.isShowing()) {
			mpDialog.dismiss();
		}
		PushMailWidget.forceUpdate(this);
		super.onStop();
	}

	/**
	 * Looks the address up on the server first. A null reply or 4 means a server error, and 2 or 3
	 * a rejected address. Any other reply is parsed as JSON: its useraccount replaces the address
	 * used to log in, and its loginstate decides what follows.
	 */
	final void externalAccount() {
		Log.i(TAG, "login     externalAccount()");
		try {
			String result = C35ServerUtil.getMailByMailname(email, password);
			if (result != null) {
				if ("3".equals(result) || "2".equals(result)) {
					Message msg = new Message();
					msg.what = ERROR_EMAIL;
					myMessageHandler.sendMessage(msg);
				} else if ("4".equals(result)) {
					Message msg = new Message();
					msg.what = SERVER_ERROR;
					myMessageHandler.sendMessage(msg);
				} else {
					JSONObject jo = new JSONObject(result);
					String user_email = jo
							.getString("useraccount");
					Log.i(TAG, "user__________email:" + user_email);
					account.setEmail(user_email);
					email = user_email;
					int state = jo.getInt("loginstate");
					Log.i(TAG, "result__________state:" + state);
					// State 1 checks push settings and then logs in through checkProxyMailServer;
					// 2 and 3 reject the address, 4 is a server error, and other states post
					// nothing.
					switch (state) {
					case 1:

						C35ServerUtil.checkPush(context, account, email, false);
						checkProxyMailServer();
						break;
					case ACCOUNT_UNUSERED:
					case ACCOUNT_CLOSED:
						Message msg = new Message();
						msg.what = ERROR_EMAIL;
						myMessageHandler.sendMessage(msg);
						break;
					case 4:
						Message serverErrorMsg = new Message();
						serverErrorMsg.what = SERVER_ERROR;
						myMessageHandler.sendMessage(serverErrorMsg);
						break;
					default:
						break;
					}
				}

			} else {
				Message msg = new Message();
				msg.what = SERVER_ERROR;
				myMessageHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			// JSON and other failures are only printed; no message is posted.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
