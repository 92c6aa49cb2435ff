/*
 * A numeric keypad screen that either checks an entered access code against the account's stored
 * code or sets a new code in two matching entries. The mode comes from the "check" and "setting"
 * intent extras. A check followed by a setting is done by relaunching this screen in setting mode
 * after a correct entry. The static launchers store canCancel before each start, and it decides
 * whether back closes the screen. onResume loads the account from "account_uuid", falling back to
 * the default account. The third wrong entry in a row opens dialog 1000, which asks for the mail
 * password.
 */
package com.cynefen.net.mail.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.ActivityStackManager;
import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.util.MailToast;
import com.cynefen.net.mail.widget.PushMailWidget;

/**
 * 密码界面
 * 
 */
public class SetPasswordActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, so wrong entries are counted across instances of this screen; it is reset to 0 on
	 * the third miss and on a right entry.
	 */
	private static int error = 0;
	/**
	 * Holds only the digits typed on the keypad, at most 10 of them.
	 */
	private EditText newPassword;
	private Button clearB, okB;
	/**
	 * True after the first entry in setting mode, so the next submit must repeat accessCode.
	 */
	private boolean isSecond = false;
	private boolean reCheck;

	private Button one, two, three, four, five, six, seven, eight, nine, zero;
	Context context = this;
	/**
	 * The first entry of a new code, kept for comparison with the second entry.
	 */
	private String accessCode;
	String TAG = "SetPasswordActivity";
	Account mAccount;
	/**
	 * Static, so the most recent launch decides for whichever instance is showing.
	 */
	private static boolean canCancel = false;
	private boolean isCheck = false;
	private boolean isSetting = false;

	/**
	 * Unlike the public launcher, it adds FLAG_ACTIVITY_NEW_TASK and passes no account uuid, so
	 * onResume uses the default account.
	 */
	private static void actionSetpassActivity(Context context, boolean check,
			boolean isSetting, boolean canCancel) {
		SetPasswordActivity.canCancel = canCancel;
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("check", check);
		intent.putExtra("setting", isSetting);
		intent.setClass(context, SetPasswordActivity.class);
		context.startActivity(intent);
	}

	final void actionSetting() {
		MyPushAccountSettings.actionSettings(context, mAccount, true);
	}

	/**
	 * Shows dialog 1000, which onCreateDialog builds the first time it is requested.
	 */
	private void clearEmailPassword() {
		showDialog(1000);
	}

	/**
	 * Removes the character before the caret, together with any selection. Example: "1234" with
	 * the caret at 4 gives start 3 and deletes "4". When start is 0 or less, the trimmed text is
	 * rebuilt without its first character, so that character is removed even with the caret at 0.
	 */
	private void clickCancel() {
		int start = newPassword.getSelectionStart() - 1;
		int end = newPassword.getSelectionEnd();
		if (start > 0) {
			newPassword.getText().delete(start, end);
		} else {
			StringBuffer sb = new StringBuffer(newPassword.getText().toString()
					.trim());
			if (sb.length() > 0)
				sb.delete(0, 1);
			newPassword.setText(sb);
		}
	}

	/**
	 * Empty input only shows a toast. In check mode, a match resets the miss counter; a miss
	 * increments it. For example, misses 1 and 2 only toast, and miss 3 resets the counter to 0
	 * and opens the mail-password dialog. Otherwise setting mode runs the two-entry flow.
	 */
	private void clickSubmit() {
		Log.d(TAG, "isCheck = " + isCheck + "   isSetting = " + isSetting);
		String newpass = newPassword.getText().toString().trim();
		if ("".equals(newpass)) {
			MailToast.makeText(context,
					getString(R.string.account_safe_setting_empty_password), Toast.LENGTH_SHORT).show();
		} else {
			if (isCheck) {
				Log.d(TAG, "isCheck now!!! ");
				if (newpass.equals(mAccount.getAccessCode())) {
					error = 0;
					isCheck = false;
					MailToast.makeText(context,
							getString(R.string.check_email_password_success), Toast.LENGTH_SHORT).show();
					if (isSetting) {
						Log.d("checkPassword",
								"startActivity(this, false, true ,false)");
						finish();
						// Passing this makes startActivity carry mAccount's uuid, so the new
						// screen sets the code for the same account, and its back button works.
						startActivity(this, false, true, true);
					}
					finish();
				} else {
					error++;
					Debug.e(TAG, "error password time is  = " + error);
					if (error == 3) {
						error = 0;
						clearEmailPassword();
					}
					newPassword.setText("");
					MailToast.makeText(context,
							getString(R.string.check_email_password_failed), Toast.LENGTH_SHORT)
							.show();
				}
			} else if (isSetting) {
				Log.d(TAG, "setting  now!!! ");
				settingPass(newpass);
			} else {
				// Neither mode was requested, so the screen just closes.
				Debug.e(TAG, "set password error");
				finish();
			}
		}
	}

	private void initView() {
		newPassword = (EditText) findViewById(R.id.new_password);
		one = (Button) findViewById(R.id.one);
		two = (Button) findViewById(R.id.two);
		three = (Button) findViewById(R.id.three);
		four = (Button) findViewById(R.id.four);
		five = (Button) findViewById(R.id.five);
		six = (Button) findViewById(R.id.six);
		seven = (Button) findViewById(R.id.seven);
		eight = (Button) findViewById(R.id.eight);
		nine = (Button) findViewById(R.id.nine);
		zero = (Button) findViewById(R.id.zero);
		clearB = (Button) findViewById(R.id.cancel);
		okB = (Button) findViewById(R.id.ok);

		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		five.setOnClickListener(this);
		six.setOnClickListener(this);
		seven.setOnClickListener(this);
		eight.setOnClickListener(this);
		nine.setOnClickListener(this);
		zero.setOnClickListener(this);
		clearB.setOnClickListener(this);
		okB.setOnClickListener(this);
	}

	/**
	 * Inserts the digit at the caret, then puts the caret just after it. Example: "12" with the
	 * caret at 1 and digit 5 gives "152" with the caret at 2.
	 */
	private void setEditValue(String value) {
		int curPos = newPassword.getSelectionStart();
		StringBuffer sb = new StringBuffer(newPassword.getText().toString()
				.trim());
		sb = sb.insert(curPos, value);
		newPassword.setText(sb.toString());
		Editable text = newPassword.getText();
		Selection.setSelection(text, curPos + 1);
	}

	/**
	 * The first call stores the entry and asks for it again. The second call saves the code only
	 * if it matches. Example: 1234 then 1243 shows an error and starts over at the first prompt. A
	 * match stores the code, turns on password checking, updates the widget, saves the account and
	 * closes.
	 */
	private void settingPass(String newpass) {

		if (isSecond) {
			if (accessCode.equals(newpass)) {
				MailToast.makeText(context, getString(R.string.account_safe_setting_success) + accessCode, Toast.LENGTH_SHORT)
						.show();
				mAccount.setAccessCode(accessCode);
				mAccount.setCheckPassword(true);

				PushMailWidget.forceUpdate(this);
				mAccount.save(AccountManager.getInstance(context), false);

				finish();

			} else {
				MailToast.makeText(context, getString(R.string.account_safe_setting_error), Toast.LENGTH_SHORT)
						.show();
				newPassword.setText("");
				newPassword.setHint(R.string.account_safe_setting_hint1);
				isSecond = false;
				// A mismatch also leaves check mode, so the next submit starts a new code.
				isCheck = false;
			}
		} else {
			newPassword.setText("");
			accessCode = newpass;
			newPassword.setHint(R.string.account_safe_setting_hint2);
			isSecond = true;
		}

	}

	/**
	 * Adds no task flag. The account uuid is passed only when the caller is the settings screen or
	 * this screen; otherwise onResume uses the default account.
	 */
	public static void startActivity(Context context, boolean isCheck,
			boolean isSetting, boolean canCancel) {
		SetPasswordActivity.canCancel = canCancel;
		Intent intent = new Intent();
		intent.putExtra("check", isCheck);
		intent.putExtra("setting", isSetting);
		// From the settings (or this screen opened by them) the code is the edited account's;
		// elsewhere the default account's.
		Account account = context instanceof MyPushAccountSettings ? ((MyPushAccountSettings) context).mAccount
				: context instanceof SetPasswordActivity ? ((SetPasswordActivity) context).mAccount : null;
		if (account != null)
			intent.putExtra("account_uuid", account.getUuid());
		intent.setClass(context, SetPasswordActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Also passes "recheck", but no account uuid.
	 */
	private static void startActivity(Context context, boolean isCheck,
			boolean isSetting, boolean canCancel, boolean recheck) {
		SetPasswordActivity.canCancel = canCancel;
		Intent intent = new Intent();
		intent.putExtra("check", isCheck);
		intent.putExtra("recheck", recheck);
		intent.putExtra("setting", isSetting);
		intent.setClass(context, SetPasswordActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Back does nothing unless the last launcher allowed cancelling.
	 */
	@Override
	public void onBackPressed() {
		if (canCancel)
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancel) {
			clickCancel();
		} else if (v.getId() == R.id.ok) {
			clickSubmit();
		} else {
			Button button = (Button) v;
			int digit = Integer.parseInt(button.getText().toString().trim());
			if (digit >= 0) {
				if (newPassword.getText().toString().trim().length() < 10)
					setEditValue(digit + "");
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.set_password);
		Log.d("checkPassword", "SetPasswordActivity  onCreate");
		ActivityStackManager.getInstance().pushActivity(this);
		initView();
		// Both hints may be set, and the check hint, set last, wins. onResume sets the hint again
		// in any case.
		isCheck = this.getIntent().getBooleanExtra("check", false);
		isSetting = this.getIntent().getBooleanExtra("setting", false);
		reCheck = this.getIntent().getBooleanExtra("recheck", false);

			if (isSetting)
				newPassword.setHint(R.string.account_safe_setting_hint1);
			if (isCheck)
				newPassword.setHint(R.string.account_safe_setting_enter_password) ;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog ret = null;
		switch (id) {
		case 1000:
			View enterEmailPasswordView = getLayoutInflater().inflate(
					R.layout.check_mail_password,
					(ViewGroup) findViewById(R.id.delete_email_pass));
			final EditText passwordEdit = (EditText) enterEmailPasswordView
					.findViewById(R.id.email_password);
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.check_email_password))
					.setMessage(
							getString(R.string.check_email_password_message1)
									+ mAccount.getmEmailShow()
									+ getString(R.string.check_email_password_message2))
					.setView(enterEmailPasswordView).setCancelable(false)
					.setIcon(android.R.drawable.stat_sys_warning).create();

			Button confirmButton = (Button) enterEmailPasswordView
					.findViewById(R.id.confirm_button);
			confirmButton.setOnClickListener(new PasswordConfirmListener(this,
					passwordEdit));
			ret = dialog;
			break;
		default:
			break;
		}
		return ret;
	}

	@Override
	protected void onPause() {
		Log.d("checkPassword", "SetPass--------------onPause()");
		// The global check flag stays false while this screen is in front; onStop sets it back to
		// true.
		GlobalVariable.setCheckPassword(false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.d("checkPassword", "SetPasswordActivity  onResume");
		GlobalVariable.setCheckPassword(false);
		String uuid = getIntent().getStringExtra("account_uuid");
		// The account is looked up again on each resume rather than kept from onCreate.
		mAccount = uuid != null ? AccountManager.getInstance(context).getAccount(uuid)
				: AccountManager.getInstance(context).getDefaultAccount();
		newPassword.setHint(isCheck ? R.string.account_safe_setting_enter_password
				: R.string.account_safe_setting_hint1);

		super.onResume();
	}

	@Override
	protected void onStop() {
		Log.d("checkPassword", "SetPasswordActivity  onStop");
		// Leaving the screen resets the two-step state and the typed text.
		isSecond = false;
		if (newPassword != null)
			newPassword.setText("");
		// Set after the typed text is cleared, as the screen leaves view.
		GlobalVariable.setCheckPassword(true);
		super.onStop();
	}
}
