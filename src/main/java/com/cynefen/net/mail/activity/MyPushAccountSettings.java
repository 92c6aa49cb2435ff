/*
 * Shows and edits the settings of one mail account as an Android preference screen. actionSettings
 * starts the screen with the account uuid as an extra, and onCreate uses it to load the Account
 * from AccountManager, inflate the preference XML and call initSetting, which copies each account
 * value into its preference and attaches listener objects built with this activity. onPause writes
 * the preference state back into the account through saveSettings, unless ifsave is false.
 * onResume reloads the account, resyncs the security toggle and may open SetPasswordActivity
 * depending on static flags in this class and in GlobalVariable. Account deletion goes from
 * showDeleteAccountDialog to delaccount, which runs DeleteAccountTask on its own thread behind a
 * progress dialog.
 */
package com.cynefen.net.mail.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.RingtonePreference;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.ActivityStackManager;
import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.Email;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.store.LocalStoreAccountsInfo;
import com.cynefen.net.mail.util.MailDialog;
import com.cynefen.net.mail.util.StringUtil;
import com.cynefen.net.mail.widget.PushMailWidget;

public class MyPushAccountSettings extends PreferenceActivity implements
		View.OnClickListener {

	private static final String LOCAL_OPENPUSN = "1"; // 开启分布式推送方式
	private static final String LOCAL_CLOSEPUSN = "0"; // 关闭分布式推送方式

	private static final String AUTO_LOAD = "auto_load";
	private static final String PREFERENCE_FREE_TIME = "quiet_time_enabled";

	private static final String PREFERENCE_START_TIME = "quiet_time_starts";
	private static final String PREFERENCE_NOTIFY = "account_notify";

	private static final String PREFERENCE_SAFE = "account_safe";

	private static final String PREFERENCE_RINGTONE = "account_ringtone";
	private static final String PREFERENCE_VIBRATE = "account_vibrate";
	private static final String PREFERENCE_SIGNATURE = "account_signature";

	private static final String PREFERENCE_PUSH = "account_push";

	private static final String PREFERENCE_SAVE_COPY = "account_save_copy";
	private static final String PREFERENCE_DESCRIPTION = "account_description";
	private static final String PREFERENCE_FREQUENCY = "account_check_frequency";
	private static final String PREFERENCE_MAIL_SIZE = "account_mail_size_limit";
	private static final String PREFERENCE_PREVIEW = "account_mail_preview";
	private static final String PREFERENCE_FONT = "account_mail_font";
	private static final String PREFERENCE_RECV_LIMIT = "account_request_mail_limit";
	private static final String PREFERENCE_PUSH_NOTIFY_RANGE = "push_notify_range";
	private static final String PREFERENCE_PUSH_DESKTOP = "account_push_desktop";
	private static final String PREFERENCE_SIGNATURE_EDITOR = "account_signature_editer";
	private static final String PREFERENCE_END_TIME = "quiet_time_ends";
	private static final String PREFERENCE_TOP_CATERGORY = "account_settings";
	private static final String EXTRA_ACCOUNT_UUID = "account_uuid";
	private static final String PREFERENCE_SAFE_SETTING = "account_safe_setting";

	private static final String PREFERENCE_RESET = "account_reset";

	private static final String PREFERENCE_NEW_VERSION = "new_version";
	private static final String PREFERENCE_ABOUT35MAIL = "35Mail_about";
	private static final String USERGUIDE = "35Mail_navi";
	private static final String PREFERENCE_INTRO = "35Mail_intro";

	protected static final int DEL_ACCOUNT_SHOW = 0x444;

	private static final String TAG = "MyPushAccountSettings";

	public static boolean isFirstIn = true;
	public static boolean click = false;
	/**
	 * Static flag shared beyond one instance; onCreate and onResume both reset it to false.
	 */
	static boolean bPushNoNetConnectAlarm = false;

	RadioButton blueButton;
	RadioButton greenButton;
	RadioButton redButton;
	RelativeLayout bluelayout;
	RelativeLayout greenlayout;
	RelativeLayout redlayout;
	private Dialog mDialog;
	/**
	 * Stays -1 until onClick picks a colour: 2 for the blue row, 1 for the green row, 0 for the
	 * red row.
	 */
	private int tempLedColor = -1;

	Account mAccount;
	CheckBoxPreference mAccountVibrate;
	CheckBoxPreference mAccountNotify;
	CheckBoxPreference mAccountFreeTime;
	CheckBoxPreference mAccountPush; // 推送开关
	CheckBoxPreference mAccountSafe; // 安全设置开关
	CheckBoxPreference mAccountPush2Desk; // 重要邮件通知
	private CheckBoxPreference mAccountAutoLoad; // 手动拉邮件
	CheckBoxPreference mAccountSignature;
	private Preference mAccountSignatureEditor;
	CheckBoxPreference mSaveMailCopy;
	ListPreference mAccountRecvMailLimit; // 邮件类型设置
	ListPreference mAccountPushNotifyRangeSetting; // 提醒范围设置
	ListPreference mAccountMailFont; // 显示字体设置
	ListPreference mAccountMailPreview; // 邮件预览设置
	EditTextPreference mAccountName;
	ListPreference mCheckFrequency;
	private RingtonePreference mAccountRingtone;
	private Preference mAccountReset;
	private Preference mAccountSafeSetting;
	Preference mStartTimePicker;
	Preference mEndTimePicker;
	/**
	 * onPause only saves while this is true and then sets it back to true, so clearing it skips
	 * saving for exactly one pause.
	 */
	boolean ifsave = true;

	private Preference about35Mail;
	private Preference mailIntro; // 用户引导介绍
	private Preference userGuide; // 使用引导
	boolean isSetPass = false;

	private CheckBoxPreference mAccountLED;
	private ListPreference mAccountLEDDuration;
	private ListPreference mAccountMailSize;
	private String mAccountUuid;
	ProgressDialog mPgDialog = null;
	/**
	 * Static so the value set by the three-argument actionSettings is still there when the new
	 * instance reaches onResume, which reads it once and clears it.
	 */
	private static boolean setPasswordNow = false;
	/**
	 * mPgDialog is the progress dialog that delaccount shows while an account is deleted.
	 */
	Handler settinghandler = new PgDialogHandler(this);

	/**
	 * Only the uuid goes into the intent; onCreate uses it to look the account up again in
	 * AccountManager.
	 */
	public static void actionSettings(Context context, Account account) {
		Intent intent = new Intent(context, MyPushAccountSettings.class);
		intent.putExtra(EXTRA_ACCOUNT_UUID, account.getUuid());
		context.startActivity(intent);
	}

	public static void actionSettings(Context context, Account account,
			boolean setpass) {
		// Set before the activity starts; because the field is static, a later launch through this
		// overload overwrites it before any earlier one is consumed.
		setPasswordNow = setpass;
		Intent intent = new Intent(context, MyPushAccountSettings.class);
		intent.putExtra(EXTRA_ACCOUNT_UUID, account.getUuid());
		context.startActivity(intent);
	}

	final void delaccount(Context context, Account account, AccountManager acctmgr,
			int acctscnt) {

		// The dialog is indeterminate and kept in mPgDialog so that code outside this method can
		// dismiss it once the deletion finishes.
		mPgDialog = ProgressDialog.show(context, null,
				getString(R.string.now_checking_hint), true);
		// The deletion runs off the UI thread; the account count passed in is the value captured
		// when the delete dialog was built.
		Thread deleteThread = new Thread(new DeleteAccountTask(this, account, context,
				acctscnt, acctmgr));
		deleteThread.start();

	}

	/**
	 * 删除账号的本地信息
	 * 
	 * @param account
	 */
	final void deleteAccountInfo(Account account) {
		// Opens the local account-info store, deletes the entry keyed by the account's display
		// address, then closes the store.
		LocalStoreAccountsInfo storeinfo = new LocalStoreAccountsInfo(this);
		storeinfo.open();
		storeinfo.deleteData(account.getmEmailShow());
		storeinfo.close();
	}

	/**
	 * 初始化设置项
	 * 
	 */
	private void initSetting() {
		// Account Description
		mAccountName = (EditTextPreference) findPreference(PREFERENCE_DESCRIPTION);
		// The summary and the edit box both start from the stored name; saveSettings later reads
		// the edited text back with getText.
		mAccountName.setSummary(mAccount.getName());
		mAccountName.setText(mAccount.getName());
		mAccountName
				.setOnPreferenceChangeListener(new AccountNameChangeListener(
						this));

		// Check mail setting
		mAccountMailPreview = (ListPreference) findPreference(PREFERENCE_PREVIEW);
		// ListPreference values are strings, so the stored int is converted with String.valueOf
		// before the summary is taken from getEntry; if that value matches no entry value,
		// getEntry returns null and the summary is empty.
		mAccountMailPreview.setValue(String.valueOf(mAccount.getMailReview()));
		mAccountMailPreview.setSummary(mAccountMailPreview.getEntry());
		mAccountMailPreview
				.setOnPreferenceChangeListener(new MailPreviewChangeListener(
						this));

		mAccountMailFont = (ListPreference) findPreference(PREFERENCE_FONT);
		mAccountMailFont.setValue(String.valueOf(mAccount.getMailFont()));
		mAccountMailFont.setSummary(mAccountMailFont.getEntry());
		mAccountMailFont
				.setOnPreferenceChangeListener(new MailFontChangeListener(this));

		// Signature
		mAccountSignature = (CheckBoxPreference) findPreference(PREFERENCE_SIGNATURE);
		mAccountSignature.setChecked(mAccount.isSignatureOpen());
		if (mAccount.isSignatureOpen()) {
			mAccountSignature.setSummary(R.string.my_accounts_signature_use);
		} else {
			mAccountSignature
					.setSummary(R.string.my_accounts_signature_not_use);
		}
		mAccountSignature
				.setOnPreferenceChangeListener(new SignatureToggleListener(this));
		mAccountSignatureEditor = findPreference(PREFERENCE_SIGNATURE_EDITOR);
		Log.d(TAG, "mAccount.getSignature()" + mAccount.getMailSignature());
		mAccountSignatureEditor
				.setOnPreferenceClickListener(new SignatureClickListener(this));

		// 推送开关
		mAccountPush = (CheckBoxPreference) findPreference(PREFERENCE_PUSH);
		// The push box gets both a click listener and a change listener.
		mAccountPush.setChecked(mAccount.isLocalPushOpen());
		if (mAccountPush.isChecked()) {
			mAccountPush.setSummary(getString(R.string.use_push_message));
		} else {
			mAccountPush
					.setSummary(getString(R.string.my_accounts_settings_close_push_hint));
		}
		mAccountPush.setOnPreferenceClickListener(new PushClickListener(this));
		mAccountPush
				.setOnPreferenceChangeListener(new CheckFrequencyToggleListener(
						this));

		mCheckFrequency = (ListPreference) findPreference(PREFERENCE_FREQUENCY);
		// While push is checked, the polling frequency list is disabled.
		if (mAccountPush.isChecked()) {
			mCheckFrequency.setEnabled(false);
		}
		// This tests whether the push preference itself is enabled, not whether it is checked, so
		// frequency is re-enabled only when push cannot be changed at all.
		if (!mAccountPush.isEnabled()) {
			mCheckFrequency.setEnabled(true);
		}
		// The minutes value is turned into a string to match the list's entry values, for example
		// 15 becomes "15".
		mCheckFrequency.setValue("" + mAccount.getAutomaticCheckIntervalMinutes());
		Log.e(TAG, "mCheckFrequency.getEntry() = " + mCheckFrequency.getEntry());
		mCheckFrequency.setSummary(mCheckFrequency.getEntry());
		mCheckFrequency
				.setOnPreferenceChangeListener(new CheckFrequencyChangeListener(
						this));

		// 手动拉邮件设置
		mAccountAutoLoad = (CheckBoxPreference) findPreference(AUTO_LOAD);
		mAccountAutoLoad.setChecked(mAccount.isMessageOnLoad());

		// 重要邮件通知开关
		mAccountPush2Desk = (CheckBoxPreference) findPreference(PREFERENCE_PUSH_DESKTOP);
		mAccountPush2Desk.setChecked(mAccount.isDeskRemind());
		if (mAccount.isDeskRemind()) {
			mAccountPush2Desk.setSummary(getString(R.string.my_accounts_settings_push_desktop_message_on_hint));
		} else {
			mAccountPush2Desk
					.setSummary(getString(R.string.my_accounts_settings_push_desktop_message_off_hint));
		}

		mAccountPush2Desk
				.setOnPreferenceClickListener(new Push2DeskClickListener(this));
		// Account Notify toggle
		mAccountNotify = (CheckBoxPreference) findPreference(PREFERENCE_NOTIFY);
		mAccountNotify.setChecked(mAccount.isNotifyNewMail());
		if (mAccount.isNotifyNewMail()) {
			mAccountNotify.setSummary(R.string.my_accounts_settings_new_notify_on_hint);
		} else {
			mAccountNotify.setSummary(R.string.my_accounts_settings_new_notify_off_hint);
		}
		mAccountNotify
				.setOnPreferenceChangeListener(new NotifyChangeListener(this));

		// Account Ringtone
		mAccountRingtone = (RingtonePreference) findPreference(PREFERENCE_RINGTONE);
		mAccountRingtone.setSummary(R.string.select_ringtone);
		// Writes the account's ringtone into the shared preferences under the ringtone key, so the
		// picker starts from it; saveSettings reads the same key back. commit writes it
		// synchronously.
		mAccountRingtone
				.getPreferenceManager()
				.getSharedPreferences()
				.edit()
				.putString(PREFERENCE_RINGTONE, mAccount.getRingtone())
				.commit();
		Log.i(TAG, "mAccount.getRingtone() 1111111111111=  "
				+ mAccount.getRingtone());

		// Account Vibrate toggle
		mAccountVibrate = (CheckBoxPreference) findPreference(PREFERENCE_VIBRATE);
		mAccountVibrate.setChecked(mAccount.isVibrate());
		if (mAccount.isVibrate()) {
			mAccountVibrate.setSummary(R.string.my_accounts_settings_vibration_on_hint);
		} else {
			mAccountVibrate
					.setSummary(R.string.my_accounts_settings_vibration_off_hint);
		}
		mAccountVibrate
				.setOnPreferenceChangeListener(new VibrateChangeListener(this));

		// Free Time
		mAccountFreeTime = (CheckBoxPreference) findPreference(PREFERENCE_FREE_TIME);
		mAccountFreeTime.setChecked(mAccount.isFreeTimeOpen());
		Log.d(TAG, "init mAccount.isFreeTime() = " + mAccount.isFreeTimeOpen());
		if (mAccount.isFreeTimeOpen()) {
			mAccountFreeTime
					.setSummary(R.string.my_accounts_settings_free_time_on_hint);
		} else {
			mAccountFreeTime
					.setSummary(R.string.my_accounts_settings_free_time_off_hint);
		}
		mAccountFreeTime
				.setOnPreferenceChangeListener(new FreeTimeChangeListener(this));

		mStartTimePicker = findPreference(PREFERENCE_START_TIME);
		// The free-time start and end summaries show the account's stored strings as they are.
		mStartTimePicker.setSummary(mAccount.getFreeTimeStart());
		mStartTimePicker
				.setOnPreferenceClickListener(new FreeTimeStartClickListener(
						this));

		mEndTimePicker = findPreference(PREFERENCE_END_TIME);
		mEndTimePicker.setSummary(mAccount.getFreeTimeEnd());
		mEndTimePicker
				.setOnPreferenceClickListener(new FreeTimeEndClickListener(this));
		// Save Copy
		mSaveMailCopy = (CheckBoxPreference) findPreference(PREFERENCE_SAVE_COPY);
		mSaveMailCopy.setChecked(mAccount.isSaveCopy());
		if (mSaveMailCopy.isChecked()) {
			mSaveMailCopy.setSummary(getString(R.string.my_accounts_settings_save_copy_on_hint));
		} else {
			mSaveMailCopy
					.setSummary(getString(R.string.my_accounts_settings_save_copy_off_hint));
		}
		mSaveMailCopy.setOnPreferenceClickListener(new SaveMailCopyClickListener(this));

		// 接收邮件类型设置
		mAccountRecvMailLimit = (ListPreference) findPreference(PREFERENCE_RECV_LIMIT);
		mAccountRecvMailLimit.setValue(String.valueOf(mAccount
				.getRecvMailLimit()));
		mAccountRecvMailLimit.setSummary(mAccountRecvMailLimit.getEntry());
		mAccountRecvMailLimit
				.setOnPreferenceChangeListener(new RecvMailLimitChangeListener(
						this));

		// 推送范围设置

		mAccountPushNotifyRangeSetting = (ListPreference) findPreference(PREFERENCE_PUSH_NOTIFY_RANGE);
		mAccountPushNotifyRangeSetting.setValue(String.valueOf(mAccount
				.getPushNotifyRange()));
		mAccountPushNotifyRangeSetting.setSummary(mAccountPushNotifyRangeSetting.getEntry());
		mAccountPushNotifyRangeSetting
				.setOnPreferenceChangeListener(new PushNotifyRangeChangeListener(
						this));

		//安全设置
		mAccountSafe = (CheckBoxPreference) findPreference(PREFERENCE_SAFE);
		mAccountSafe.setChecked(mAccount.isCheckPassword());
		if (mAccount.isCheckPassword()) {
			mAccountSafe.setSummary(R.string.my_accounts_settings_security_on_hint);
		} else {
			mAccountSafe.setSummary(R.string.my_accounts_settings_security_off_hint);
		}
		mAccountSafe.setOnPreferenceChangeListener(new SafeChangeListener(this));

		mAccountSafeSetting = findPreference(PREFERENCE_SAFE_SETTING);
		mAccountSafeSetting
				.setOnPreferenceClickListener(new AccessCodeClickListener(this));

		// Account Reset
		mAccountReset = findPreference(PREFERENCE_RESET);
		mAccountReset
				.setOnPreferenceClickListener(new DeleteAccountClickListener(this));
		// The summary is the delete label, a space, then the account's display address.
		mAccountReset.setSummary(getString(R.string.my_accounts_settings_delete) + " "
				+ mAccount.getmEmailShow());

		// Account info
		about35Mail = findPreference(PREFERENCE_ABOUT35MAIL);
		about35Mail
				.setSummary(getString(R.string.past_about_35mail_count_hint));

		// 使用引导
		userGuide = findPreference(USERGUIDE);
		userGuide.setOnPreferenceClickListener(new NaviIntroClickListener(
				this));

		// 用户引导界面介绍
		mailIntro = findPreference(PREFERENCE_INTRO);
		mailIntro.setOnPreferenceClickListener(new IntroClickListener(this));

	}

	/**
	 * 保存设置，即onPuase
	 * 
	 */
	private void saveSettings() {
		// Push state changes only while account-level push is open and the device is online;
		// offline, the checkbox is not copied and no register or unregister thread starts.
		// Unchecked push stores the chosen frequency and, if local push was on, unregisters on a
		// background thread; newly checked push registers on one.
		if (mAccount.isPushOpen()) {
			if (ShowNoConnectionActivity
					.isConnectInternet(getApplicationContext())) {
				if (!mAccountPush.isChecked()) {
					// Skipping a blank value keeps Integer.parseInt from throwing
					// NumberFormatException on an empty string.
					if (!mCheckFrequency.getValue().trim().equals("")) {
						mAccount.setAutomaticCheckIntervalMinutes(Integer
								.parseInt(mCheckFrequency.getValue()));
					}
					if (mAccount.isLocalPushOpen()) {
						Thread unregisterThread = new Thread(
								new UnregisterAllPushTask(
										MyPushAccountSettings.this));
						unregisterThread.start();
					}
				} else if (mAccountPush.isChecked()
						&& !mAccount.isLocalPushOpen()) {
					Thread registerThread = new Thread(new RegisterAllPushTask(
							MyPushAccountSettings.this));
					registerThread.start();
				}
				// 设置统一推送开关
				mAccount.setLocalPushOpen(mAccountPush
						.isChecked());
			}
		} else {
			// When account-level push is closed, both push flags are forced off whatever the
			// checkbox shows.
			mAccount.setPushOpen(false);
			mAccount.setLocalPushOpen(false);
		}

		// The frequency string is published to GlobalVariable whether or not push is on.
		GlobalVariable
				.setTEMP_TIME(mCheckFrequency.getValue());
		mAccount.setName(mAccountName.getText());

		mAccount.setDeskRemind(mAccountPush2Desk
				.isChecked());

		mAccount.setNotifyNewMail(mAccountNotify.isChecked());
		mAccount.setSignatureOpen(mAccountSignature.isChecked());
		mAccount.setMessageOnLoad(mAccountAutoLoad.isChecked());
		// These list values started as ints in initSetting and are parsed back; a non-numeric
		// entry value would throw NumberFormatException during onPause.
		mAccount.setMailReview(Integer.parseInt(mAccountMailPreview.getValue()));
		mAccount.setMailFont(Integer.parseInt(mAccountMailFont.getValue()));
		mAccount.setRecvMailLimit(Integer.parseInt(mAccountRecvMailLimit
				.getValue()));
		mAccount.setPushNotifyRange(Integer.parseInt(mAccountPushNotifyRangeSetting.getValue()));
		mAccount.setVibrate(mAccountVibrate.isChecked());
		
		// The comparison must come before setCheckPassword below; the widget is refreshed only
		// when the security toggle actually changed, and moving the setter up would make both
		// sides equal every time.
		if (mAccountSafe.isChecked() != mAccount.isCheckPassword()) {
			Log.d(TAG,
					"EmailMonitorService.forceAction(MyPushAccountSettings.this, EmailMonitorService.ACTION_UPDATE);");
			PushMailWidget.forceUpdate(this);
		}
		mAccount.setCheckPassword(mAccountSafe.isChecked());
		mAccount.setFreeTimeOpen(mAccountFreeTime.isChecked());
		mAccount.setSaveCopy(mSaveMailCopy.isChecked());

		SharedPreferences preferences = mAccountRingtone
				.getPreferenceManager().getSharedPreferences();
		// The ringtone comes back from shared preferences, so any change made in the picker is
		// picked up; it is null if the key is missing.
		mAccount.setRingtone(preferences.getString(PREFERENCE_RINGTONE, null));
		// Service state is updated through Email.setServicesEnabled only after the account is
		// saved.
		mAccount.save(
				AccountManager.getInstance(MyPushAccountSettings.this), false);

		Email.setServicesEnabled(this);
		Log.e(TAG, "mAccount.saveCopy = " + mAccount.isSaveCopy());
	}

	@Override
	public void onClick(View v) {
		// Handles clicks from the LED colour dialog: if any colour row is missing it only closes
		// the dialog, otherwise it checks exactly one radio button, records the matching colour in
		// tempLedColor and closes the dialog.
		if (mDialog != null) {
			if (bluelayout == null || greenlayout == null
					|| redlayout == null) {
				mDialog.dismiss();
			} else {
				if (bluelayout.getId() == v.getId()) {
					blueButton.setChecked(true);
					greenButton.setChecked(false);
					redButton.setChecked(false);
					tempLedColor = 2;
				} else if (greenlayout.getId() == v.getId()) {
					blueButton.setChecked(false);
					greenButton.setChecked(true);
					redButton.setChecked(false);
					tempLedColor = 1;
				} else if (redlayout.getId() == v.getId()) {
					blueButton.setChecked(false);
					greenButton.setChecked(false);
					redButton.setChecked(true);
					tempLedColor = 0;
				}
				mDialog.dismiss();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");

		ifsave = true;
		// The custom title feature has to be requested before any content is set, so this comes
		// ahead of super.onCreate and addPreferencesFromResource.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);

		// 标题部分
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.my_accounts_setting_title);
		ActivityStackManager.getInstance().pushActivity(this);

		// The uuid comes from the extra that actionSettings puts in the intent.
		mAccountUuid = getIntent().getStringExtra(EXTRA_ACCOUNT_UUID);
		mAccount = AccountManager.getInstance(this).getAccount(mAccountUuid);
		addPreferencesFromResource(R.xml.my_account_settings_preferences);
		
		title_email = (TextView) findViewById(R.id.title_email);
		// title_email is a field declared further down; its long-click listener is attached in
		// onResume.
		title_email.setText(StringUtil.settingEmail(mAccount.getmEmailShow()));
		
		findPreference(PREFERENCE_TOP_CATERGORY)
				.setTitle(getString(R.string.my_accounts_settings_info));

		// initSetting must run after addPreferencesFromResource, because findPreference only finds
		// preferences once the XML has been inflated.
		initSetting();

		MyPushAccountSettings.bPushNoNetConnectAlarm = false;
	}
	
	private TextView title_email;

	@Override
	protected void onPause() {
		// onStop sets this flag to true and onResume clears it, so a pause that does not go on to
		// stop the activity does not trigger the password check.
		GlobalVariable.setCheckPassword(false);
		Log.i(TAG, "onpause______________ifsave:" + this.ifsave);
		if (ifsave) {
			saveSettings();
			Log.i(TAG, "onpause _______________savesetting");
			Debug.e(TAG,
					"onPause..........................................................");
		}
		// Restores the default so the next pause saves again.
		ifsave = true;
		super.onPause();
		GlobalVariable.setInboxFront(false);
	}

	@Override
	public void onResume() {
		super.onResume();

		MyPushAccountSettings.bPushNoNetConnectAlarm = false;
		// The account is refreshed and then fetched again by uuid, so mAccount refers to the
		// instance AccountManager now holds.
		this.mAccount.refresh(AccountManager.getInstance(this));
		mAccount = AccountManager.getInstance(this).getAccount(mAccountUuid);
		GlobalVariable.setInboxFront(true);

		mAccountSignatureEditor.setSummary(mAccount.getMailSignature());
		// 安全设置
		mAccountSafe.setChecked(mAccount.isCheckPassword());
		if (mAccount.isCheckPassword()) {
			mAccountSafe.setSummary(R.string.my_accounts_settings_security_on_hint);
		} else {
			mAccountSafe.setSummary(R.string.my_accounts_settings_security_off_hint);
		}
		// With no access code, the security box is shown as off even if the account says
		// otherwise; the next onPause then writes that unchecked state into the account.
		if (mAccount.getAccessCode() == null
				|| mAccount.getAccessCode().trim().equals("")) {
			if (mAccountSafe != null) {
				mAccountSafe.setChecked(false);
				mAccountSafe
						.setSummary(R.string.my_accounts_settings_security_off_hint);
			}
		} else {
			// settingSetPass is consumed once: it switches the box on and saves the account, and
			// the checked state itself is copied into the account on the next onPause.
			if (GlobalVariable.settingSetPass) {
				Log.d(TAG, "--------------onResume____true");
				GlobalVariable.settingSetPass = false;
				mAccountSafe.setChecked(true);
				mAccountSafe.setSummary(R.string.my_accounts_settings_security_on_hint);
				mAccount.save(AccountManager.getInstance(this), false);
			}
		}

		// 添加邮箱返回，弹出手势密码
		if (setPasswordNow) {
			setPasswordNow = false;
			SetPasswordActivity.startActivity(this, false, true, true);
		}

		// The password screen appears only when onStop has set the flag since the last resume and
		// the account has password checking on.
		if (GlobalVariable.isCheckPassword()) {
			if (mAccount.isCheckPassword()) {
				SetPasswordActivity.startActivity(this, true, false, false);
			}
		}

		// The long-click listener is attached again on every resume.
		title_email.setOnLongClickListener(new OpenStorageHtmlLongClickListener(this));
		// 按home或menu,在进入程序时置为默认值反向触发 是否要弹出手势密码
		GlobalVariable.setCheckPassword(false);
	}

	@Override
	protected void onStop() {
		Log.i(TAG, "onStop---------------------------");
		// Marks that the screen has left view, so the next onResume may ask for the password.
		GlobalVariable.setCheckPassword(true);
		GlobalVariable.setResetPassSuccess(false);
		super.onStop();
	}

	/**
	 * 删除账号对话框
	 * 
	 * @param context
	 * @param account
	 */

	public void showDeleteAccountDialog(final Context context,
			final Account account) {

		final AccountManager acctmgr = AccountManager.getInstance(context);
		// The account count is taken when the dialog is built and passed unchanged to the confirm
		// listener.
		final int acctscnt = acctmgr.getAccountsSize();
		MailDialog.Builder builder = new MailDialog.Builder(context);

		builder.setTitle(context.getString(R.string.del_account_dialog_title))

		.setMessage(
				context.getString(R.string.del_account_show_dialog_content)
						+ account.getmEmailShow() + " ?")
				.setPositiveButton(R.string.del_account_dialog_positivebtn,
						new DeleteConfirmListener(this, context, account,
								acctmgr, acctscnt))
				.setNegativeButton(R.string.del_account_dialog_negativebtn,
						new DeleteCancelListener(this));
		MailDialog dialog = builder.create();
		dialog.show();
	}
}
