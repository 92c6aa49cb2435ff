/*
 * Shows the folder list of one mail account, chosen by the UUID in the launching intent. Tapping a
 * row or the top-bar image opens that folder in MessageList. onResume registers mListener with
 * MessagingController and reloads folders on a new FolderListLoader thread, and onPause removes
 * the listener. Password checking runs through a global flag: onStop sets it, onResume may show
 * SetPasswordActivity, and onPause or onResume clear it. The dialog builders feed amendPassword,
 * which rebuilds the account's store URI with the new password and saves it.
 */
package com.cynefen.net.mail.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.ActivityStackManager;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.MessagingController;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.main.MainActivity;
import com.cynefen.net.mail.store.C35Store;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.util.MailToast;
import com.cynefen.net.mail.util.MailUtil;
import com.cynefen.net.mail.widget.PushMailWidget;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;

/**
 * 文件夹列表
 */
public class FolderList extends ListActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = FolderList.class.getSimpleName();
	/**
	 * Intent extra key that carries the account UUID from actionHandleFolderList into onCreate.
	 */
	private static final String EXTRA_ACCOUNT_UUID = "ACCOUNT_UUID";
	private static final int DIALOG_ID_EMPTY = 4;

	private String mAccountUuid;
	
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP reuses an instance already on the task stack and closes any
	 * activities above it, instead of stacking a new copy.
	 */
	public static void actionHandleFolderList(Context context, String accountUuid) {
		Intent intent = new Intent(context, FolderList.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(EXTRA_ACCOUNT_UUID, accountUuid);
		context.startActivity(intent);
	}

	FolderListHandler mHandler;
	Account mAccount;
	Context mContext;

	FolderListAdapter mAdapter;
	private ListView mListView;

	MessagingController mController;
	FolderListMessagingListener mListener;
	DateFormat mDateFormat;
	DateFormat mTimeFormat;

	/**
	 * 标识是否需要在onStop时更新widget
	 */
	boolean updateWidget;

	// 更改密码
	final void amendPassword(String newPwd) {
		// Rebuilds the store URI from the email plus the new password as user info, and the host
		// and port from the store's getHostInfo, with the port parsed from element 1. The result
		// is saved into the account, and a success toast is shown.
		String email = mAccount.getEmail();
		if (email != null && newPwd != null) {
			String[] emails = email.split("@");
			if (emails != null && emails.length > 0) {
				try {
					C35Store c35Store = (C35Store) Store.getInstance(
							mAccount.getStoreUri(), getApplication());
					String[] hostInfo = c35Store.getHostInfo();
					URI uri = new URI(MailUtil.eyou_scheme, email + ":"
							+ newPwd, hostInfo[0],
							Integer.parseInt(hostInfo[1]), null, null, null);
					String storeUri = uri.toString();
					mAccount.setStoreUri(storeUri);
					// Persists the changed store URI through AccountManager, so later store access
					// uses the new password.
					mAccount.save(AccountManager.getInstance(mContext), false);

					/*
					 * 提醒用户，密码更改成功
					 */
					MailToast.makeText(getApplicationContext(),
							getString(R.string.password_mofify_success), Toast.LENGTH_LONG).show();
				} catch (URISyntaxException use) {
				} catch (MessagingException e) {
					e.printStackTrace();
					// On a store failure, the account keeps its old URI and the user gets the
					// system_exception toast.
					MailToast.makeText(getApplicationContext(),
							getString(R.string.system_exception), Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	final AlertDialog.Builder creatErrorPasswordDialog() {
		// Returns null if mContext is unset. onCreate assigns it, so callers must run after
		// onCreate.
		if (mContext != null) {
			Builder build = new Builder(mContext);
			build.setTitle(getString(R.string.error_password));
			build.setMessage(getString(R.string.tip_information_password_error));
			build.setPositiveButton(getString(R.string.retry),
					new ResetPasswordClickListener(this));
			build.setNegativeButton(getString(R.string.cancel),
					new CloseDialogClickListener(this));
			return build;
		}
		return null;
	}

	final Builder creatResetPasswordDialog() {
		Builder build = new Builder(this.mContext);
		EditText newPasswd = new EditText(this.mContext);
		// The password variation and transformation method hide the typed characters.
		newPasswd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPasswd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		newPasswd.setMaxHeight(1);
		newPasswd.setMaxWidth(40);
		build.setTitle(getString(R.string.password_management));
		build.setMessage(getString(R.string.password_to_new) + " : "
				+ mAccount.getmEmailShow());
		build.setView(newPasswd);
		// The listener gets the EditText itself, so it can read the password the user typed when
		// OK is pressed.
		build.setPositiveButton(getString(R.string.ok),
				new AmendPasswordClickListener(this, newPasswd));
		build.setNegativeButton(getString(R.string.cancel),
				new CancelDialogClickListener(this));
		return build;
	}

	final void onEmptyTrash() {
		// Results of the empty-trash call are reported through mListener, the same listener
		// registered in onResume.
		mController.emptyTrash(mAccount, mListener);
	}

	final void onRefresh() {
		// Folder loading runs off the UI thread, at maximum thread priority, on each resume that
		// has an account UUID.
		Thread thread = new Thread(new FolderListLoader(this));
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	public void onBackPressed() {
		// Removes this activity from the app's stack manager before the default back handling
		// finishes it.
		ActivityStackManager.getInstance().popActivity(this);
		super.onBackPressed();
	}
	
	private void initView() {
		// requestWindowFeature must come before setContentView, or Android throws an exception, so
		// initView keeps this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.folder_list);
		mListView = getListView();
		findViewById(R.id.topbar_folder_image_right).setOnClickListener(this);
		mListView.setItemsCanFocus(false);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_folder_image_right:
			onOpenMailbox("inbox");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered with the stack manager first. Back, onKeyDown and the missing-UUID path all
		// pop it again.
		ActivityStackManager.getInstance().pushActivity(this);

		Log.i(TAG, "onCreate()");
		this.mContext = this;
		initView();
		Intent intent = getIntent();
		mAccountUuid = intent.getStringExtra(EXTRA_ACCOUNT_UUID);
		mHandler = new FolderListHandler(this);
		mAdapter = new FolderListAdapter(this, this);
		mListener = new FolderListMessagingListener(this);

		// Date and time formats follow the device's locale and settings.
		mDateFormat = android.text.format.DateFormat.getDateFormat(this);
		mTimeFormat = android.text.format.DateFormat.getTimeFormat(this);

		mController = MessagingController.getInstance(getApplication());

		setListAdapter(mAdapter);

		/*
		 * activity创建 进行判断
		 */
		if (mAccountUuid != null) {
			// With no UUID in the intent, mAccount stays null and the user is sent to the main
			// account screen instead.
			mAccount = AccountManager.getInstance(mContext).getAccount(
					mAccountUuid);
			TextView topUserEmailTextView = (TextView) findViewById(R.id.topbar_folder_text_center);
			topUserEmailTextView.setText(mAccount.getmEmailShow());
		} else {
			ActivityStackManager.getInstance().popActivity(this);
			MainActivity.actionMainAccount(this);
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ID_EMPTY:
			// The confirmation dialog for emptying the trash. OK goes to EmptyTrashClickListener,
			// and Cancel only dismisses it.
			dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.empty_trash)
					.setMessage(R.string.dialog_confirm_empty_trash)
					.setPositiveButton(R.string.ok,
							new EmptyTrashClickListener(this))
					.setNegativeButton(R.string.cancel,
							new DismissDialogClickListener(this)).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.getMenuInflater().inflate(R.menu.folder_list_option, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Each row view's tag holds its folder name, which is passed on to MessageList.
		onOpenMailbox((String) view.getTag());
	}
	private void onOpenMailbox(String folderName) {
		MessageList.actionHandleMailbox(this, mAccountUuid, folderName);
	}
	
	private void onCompose() {
		MessageCompose.actionCompose(this, mAccount);
	}
	
	private void onEditAccount() {
		MyPushAccountSettings.actionSettings(this, mAccount);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the inbox and pops this activity from the stack manager, then still falls
		// through to the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onOpenMailbox("inbox");
			ActivityStackManager.getInstance().popActivity(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean opreateSuccess = true;
		switch (item.getItemId()) {
		case R.id.compose:
			onCompose();
			break;
		case R.id.account_settings:
			onEditAccount();
			break;
		case R.id.option_search:
			SearchActivity.actionSearch(this, mAccount.getUuid());
			break;
		default:
			opreateSuccess = super.onOptionsItemSelected(item);
		}
		return opreateSuccess;

	}

	protected void onPause() {
		// Cleared here so that a pause without a stop, such as a dialog on top, does not prompt
		// for the password on the next resume.
		GlobalVariable.setCheckPassword(false);
		// Removed on pause and added again in onResume, so controller callbacks reach this screen
		// only while it is in front.
		mController.removeListener(mListener);
		GlobalVariable.setInboxFront(false);
		super.onPause();
	}

	protected void onResume() {
		mController.addListener(mListener);
		if (mAccountUuid != null) {
			onRefresh();
		}
		GlobalVariable.setInboxFront(true);

		// The flag is true only after onStop. For example, stop then resume shows the password
		// screen if the account asks for it, while pause then resume does not.
		if (GlobalVariable.isCheckPassword() && mAccount.isCheckPassword()) {
			Log.d("checkPassword", "FolderList---SetPass-----------onResume()");
			SetPasswordActivity.startActivity(FolderList.this, true, false,
					false);

		}
		// Reset right after the check, so one stop causes at most one prompt.
		GlobalVariable.setCheckPassword(false);

		super.onResume();
	}

	protected void onStop() {
		// Marks that the next resume comes after the activity was fully hidden, which arms the
		// password check.
		GlobalVariable.setCheckPassword(true);
		/*
		 * 判断邮箱地址是否更新,如果更新更新widget
		 */
		if (updateWidget) {
			// Refreshes the home-screen widget only when updateWidget was set, then clears the
			// mark.
			PushMailWidget.forceUpdate(FolderList.this);
			updateWidget = false;
		}
		super.onStop();
	}
}
