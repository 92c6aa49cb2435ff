/*
 * Carries out an account removal on behalf of the settings screen, using a Context, an
 * AccountManager and a scope value handed in by the caller. It reads and changes shared state on
 * MyPushAccountSettings: its mAccount, its ifsave flag, the static isFirstIn flag and its
 * settinghandler, which receives DEL_ACCOUNT_SHOW in both branches. Global caches, the store
 * session, notifications and service state are reset before the branch is chosen.
 */
package com.cynefen.net.mail.activity;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.ActivityStackManager;
import com.cynefen.net.mail.Email;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.main.MainActivity;
import com.cynefen.net.mail.service.PushMailService;
import com.cynefen.net.mail.store.C35Store;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.util.C35AppServiceUtil;
import com.cynefen.net.mail.util.C35MailMessageUtil;
import com.cynefen.net.mail.util.NotificationClose;

import java.io.File;

/**
 * Removes an account in this order. It closes the store session, clears notifications and picker
 * prefs, and tells the push service. Then it takes one of two branches chosen by deleteScope. Push
 * unregistration comes last.
 */
final class DeleteAccountTask implements Runnable {
	final MyPushAccountSettings settings;
	
	private final  Account account;
	private final  Context context ;
	/**
	 * Fixed at construction and compared only against 1 in run.
	 */
	private final  int deleteScope;
	private final  AccountManager manager;
	
	DeleteAccountTask(MyPushAccountSettings myPushAccountSettings, Account accountToDelete, Context callerContext, int scope, AccountManager accountManager){
		settings = myPushAccountSettings;
		
		account = accountToDelete;
		context = callerContext;
		deleteScope = scope;
		manager = accountManager;
   }

	public final void run() {
		// GlobalVariable.downloadCatch is emptied before any other step.
		GlobalVariable.downloadCatch.clear();
		// The check only logs; the file at C35Store.logPath is neither read nor removed here.
		if (new File(C35Store.logPath).exists()) {
			Log.e("MyPushAccountSettings", "file.exists()");
		}
		// A MessagingException from the store lookup is printed and the task goes on, so a failed
		// lookup does not stop the removal.
		try {
			C35Store c35Store = (C35Store) Store.getInstance(account.getStoreUri(), settings.getApplication());
			c35Store.closeSocket();
			// Ticket and log path are set to empty strings only after the socket is closed.
			c35Store.setTiket("");
			c35Store.setLogPath("");
		} catch (MessagingException e) {
			e.printStackTrace();
		}

		// The returned service object is unused; NotificationClose does the closing.
		context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationClose.closeAllNotifications(context);
		// The directory picker's stored preferences are wiped.
		context.getSharedPreferences("com.cynefen.net.mail.activity.DirectoryPicker.pref_info", Context.MODE_PRIVATE).edit().clear().commit();
		PushMailService.forceAction(context.getApplicationContext(), "com.cynefen.net.mail.ACTION_ACCOUNT_DEL");
		Email.setServicesEnabled(context);
		GlobalVariable.setTEMP_TIME("");
		// Account info is removed through the settings activity before the AccountManager calls in
		// either branch.
		settings.deleteAccountInfo(account);
		// deleteScope 1 calls destroyAccounts, resets isFirstIn, exits all activities and opens
		// MainActivity. Any other value deletes only this uuid, changes the default account and
		// opens the mailbox list.
		if (deleteScope == 1) {
			manager.destroyAccounts(account.getUuid());
			settings.ifsave=false;
			MyPushAccountSettings.isFirstIn = true;
			try {
				// The local store comes from settings.mAccount, the screen's account, not from the
				// account field. True is passed here and false in the other branch.
				C35MailMessageUtil.sendMailMessageBroadcast(settings, (LocalStore) Store.getInstance(settings.mAccount.getLocalStoreUri(), settings), true);
			} catch (MessagingException e) {
				e.printStackTrace();
			}
			Message message = new Message();
			message.what = MyPushAccountSettings.DEL_ACCOUNT_SHOW;
			// PgDialogHandler answers it by dismissing the progress dialog.
			settings.settinghandler.sendMessage(message);
			// The dismiss message is queued before exitApp runs and before MainActivity is started
			// with the caller's context.
			ActivityStackManager.getInstance().exitApp();
			MainActivity.actionMainAccount(context);
		} else {
			settings.ifsave=false;
			manager.deleteAccount(account.getUuid());
			
			// The removed uuid is passed to choseUuidfordefault, and its result becomes the new
			// default through AccountManager.getInstance(context) rather than the manager field.
			String defaultUuid = manager.choseUuidfordefault(account.getUuid());
			AccountManager.getInstance(context).changeDefaultAccount(defaultUuid);
			try {
				C35MailMessageUtil.sendMailMessageBroadcast(settings, (LocalStore) Store.getInstance(settings.mAccount.getLocalStoreUri(), settings), false);
			} catch (MessagingException e) {
				e.printStackTrace();
			}
			Message message = new Message();
			message.what = MyPushAccountSettings.DEL_ACCOUNT_SHOW;
			settings.settinghandler.sendMessage(message);
			MessageList.actionHandleMailbox(context);
		}
		// Both branches end here. The unregister request is written to the SD card log, then
		// unregisterIPPush is called with the removed account's email.
		C35AppServiceUtil.writeSubscribeInformationToSdcard(" , " + account.getEmail() + " , UnregisterIPPush , Send  Code: MyPushAccountSettings.showDeleteAccountDialog", settings);
    	C35AppServiceUtil.unregisterIPPush(context,account.getEmail());
	}
}
