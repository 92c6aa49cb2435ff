/*
 * Turns a chosen name into a trial mailbox and then signs it in. doReg fixes mStrEmail and mStrPwd
 * and starts the registration task on a new thread. doValidate needs both values, builds account
 * from them and starts the check on another thread. externalAccount and checkProxyMailServer make
 * server calls and report only through codes posted to myMessageHandler, which shows results and
 * dismisses mpDialog. mpDialog is shared: doReg and doValidate each replace it, and the handler
 * may replace it again.
 */
package com.cynefen.net.mail.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.ActivityStackManager;
import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.Email;
import com.cynefen.net.mail.GlobalConstants;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.store.C35Store;
import com.cynefen.net.mail.store.LocalStoreAccountsInfo;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.util.C35AppServiceUtil;
import com.cynefen.net.mail.util.C35ServerUtil;
import com.cynefen.net.mail.util.MailUtil;
import com.cynefen.net.mail.util.StringUtil;

import java.net.URI;
import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * The trial-account screen: a name becomes a trial mailbox on the account service (with a password
 * made here), which then signs in as from the login form. Its codes are LoginActivity's shifted:
 * 264 to 4225, 272 to 4353, 273 to 4369, 274 to 4385, 309 to 4945.
 */
public class ExperienceRegActivity extends BaseActivity {

	private static final String TAG = "ExperienceRegActivity";
	/**
	 * Read by ExperienceRegLoginHandler as the context for toasts, dialogs and preferences.
	 */
	Context context = this;
	Account account;
	String mStrEmail;
	String mStrPwd;
	ProgressDialog mpDialog;
	Handler myMessageHandler = new ExperienceRegLoginHandler(this);
	Handler handler = new ExperienceRegHandler(this, (byte) 0);
	EditText editExperienceAccount;
	ImageView imgClearEdit;

	/** The guide's pages for trial users. */
	static void actionNavi(Context c) {
		Intent i = new Intent(c, NaviIntroActivity.class);
		i.putExtra("intro", "showintrotryuser");
		c.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityStackManager.getInstance().pushActivity(this);
		setContentView(R.layout.experience_reg);
		findViewById(R.id.layout_experience).setOnTouchListener(new ExperienceRegTouchListener(this));
		findViewById(R.id.img_experiencereg_back).setOnClickListener(new ExperienceRegBackClickListener(this));
		editExperienceAccount = (EditText) findViewById(R.id.edit_experienceaccount);
		editExperienceAccount.addTextChangedListener(new ExperienceRegTextWatcher(this));
		imgClearEdit = (ImageView) findViewById(R.id.img_experience_clearedit);
		imgClearEdit.setOnClickListener(new ExperienceRegClearClickListener(this));
		findViewById(R.id.img_experience_reg).setOnClickListener(new ExperienceRegRegisterClickListener(this));
	}

	final void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				editExperienceAccount.getWindowToken(), 0);
	}

	/** The dialog shows before the task starts: the task drops its result once the dialog is gone. */
	final void doReg(String name) {
		// The typed name is trimmed and the domain string appended, so " amy " becomes amy
		// followed by that domain.
		mStrEmail = name.trim() + getString(R.string.experience_domain);
		// nextInt(900000) gives 0 to 899999, so the password always has six digits, from 100000 to
		// 999999.
		mStrPwd = String.valueOf(100000 + new SecureRandom().nextInt(900000));
		mpDialog = ProgressDialog.show(context, null, getString(R.string.experience_process_reg), true);
		new Thread(new ExperienceRegTryAccountTask(this, C35ServerUtil.getServerUrl() + "/tryaccount/reg")).start();
	}

	final void doValidate() {
		mpDialog = ProgressDialog.show(context, null, getString(R.string.validating), true);
		mpDialog.setCancelable(true);
		// account exists only from here on, so externalAccount and checkProxyMailServer must run
		// after doValidate.
		account = AccountManager.getInstance(context).createAccount(mStrEmail, mStrPwd, false);
		account.setTryaccount(true);
		new Thread(new ExperienceRegCheckRunnable(this)).start();
	}

	/** As LoginActivity.checkProxyMailServer for a login from the form. */
	final void checkProxyMailServer() {
		try {
			// The address and password form the user-info part, email:password; the multi-argument
			// URI constructor quotes characters that are not legal there.
			URI uri = new URI(MailUtil.eyou_scheme, mStrEmail + ":" + mStrPwd, LoginActivity.mHost,
					LoginActivity.mPort, null, null, null);
			account.setStoreUri(uri.toString());
			// open must return non-empty text for anything to be saved. An empty result posts no
			// code, and only the finally block dismisses the dialog.
			if (StringUtil.isNotEmpty(((C35Store) Store.getInstance(account.getStoreUri(), getApplication())).open())) {
				AccountManager am = AccountManager.getInstance(context);
				account.save(am, false);
				// When no default account exists, the account saved here becomes the default.
				if (am.getDefaultAccountUuid() == null || "".equals(am.getDefaultAccountUuid())) {
					am.changeDefaultAccount(account.getUuid());
				}
				Email.setServicesEnabled(context);
				LocalStoreAccountsInfo storeAccountInfo = new LocalStoreAccountsInfo(this);
				storeAccountInfo.open();
				storeAccountInfo.insertData(account.getmEmailShow(), account.getPassword(), "");
				storeAccountInfo.close();
				StringUtil.writeString2Array(account.getmEmailShow(), GlobalConstants.FILE_SAVE_ADDED_ACCOUNT_ADDR);
				Store.getInstance(account.getLocalStoreUri(), getApplication());
				am.insertaccountdata(account);
				String emailAddress = MailUtil.convert35CNToChinaChannel(account.getEmail());
				C35AppServiceUtil.writeSubscribeInformationToSdcard(" , " + emailAddress + " , RegisterIPPush , Send "
						+ " Code: ExperienceRegActivity.registerIPPush", this);
				C35AppServiceUtil.registerIPPush(this, emailAddress, account.getPassword());
				// 4225 is the success code: the handler syncs the inbox and opens it.
				myMessageHandler.sendEmptyMessage(4225);
			}
		} catch (MessagingException me) {
			Debug.e(TAG, me.toString());
			// Exception type 902 shows the wrong-password toast. Any other type posts 4385 with no
			// obj, which shows the server-failed toast.
			myMessageHandler.sendEmptyMessage(me.getExceptionType() == 902 ? 4369 : 4385);
		} catch (Exception e) {
			// Other failures are only logged and post no code.
			Debug.e(TAG, e.toString());
		} finally {
			mpDialog.dismiss();
		}
	}

	/** As LoginActivity.externalAccount: the account service names the mailbox behind the address. */
	final void externalAccount() {
		try {
			String result = C35ServerUtil.getMailByMailname(mStrEmail, mStrPwd);
			// Results 2 and 3 post 0, which shows the account-closed toast.
			if ("2".equals(result) || "3".equals(result)) {
				myMessageHandler.sendEmptyMessage(0);
			} else if (result == null || "4".equals(result)) {
				myMessageHandler.sendEmptyMessage(4385);
			} else {
				// Any other text is read as JSON. useraccount replaces mStrEmail, so the store URI
				// built later uses the server's name for the mailbox.
				JSONObject jo = new JSONObject(result);
				mStrEmail = jo.getString("useraccount");
				account.setEmail(mStrEmail);
				int state = jo.getInt("loginstate");
				// loginstate 1 goes on to sign in; 4 posts 4385, and every other state posts 0.
				if (state == 1) {
					C35ServerUtil.checkPush(context, account, mStrEmail, false);
					checkProxyMailServer();
				} else {
					myMessageHandler.sendEmptyMessage(state == 4 ? 4385 : 0);
				}
			}
		} catch (Exception e) {
			// A parse or server error is only logged. No code is posted, so mpDialog is not
			// dismissed here.
			Debug.e(TAG, e.toString());
		}
	}
}
