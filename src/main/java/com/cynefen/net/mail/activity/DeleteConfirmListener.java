/*
 * Confirm-button handler that passes the deletion to MyPushAccountSettings.delaccount, using
 * values fixed when the dialog was built.
 */
package com.cynefen.net.mail.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.beans.Account;

/**
 * Confirm button of the delete dialog. It carries context, account, manager and deleteScope through
 * to delaccount.
 */
final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	final MyPushAccountSettings settings;
	
	private final Context context;
	private final Account account;
	private final AccountManager manager;
	/**
	 * Stored unchanged and passed as the last argument to delaccount.
	 */
	private final int deleteScope;
	
	DeleteConfirmListener(MyPushAccountSettings myPushAccountSettings, Context callerContext, Account accountToDelete, AccountManager accountManager, int scope)
	{
		settings = myPushAccountSettings;
		
		context = callerContext;
		account = accountToDelete;
		manager = accountManager;
		deleteScope = scope;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		// The dialog is dismissed before delaccount runs, so it is already closed if the deletion
		// throws.
		dialog.dismiss();
		settings.delaccount(context, account, manager, deleteScope);
	}
}
