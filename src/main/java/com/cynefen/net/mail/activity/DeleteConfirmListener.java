package com.cynefen.net.mail.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.beans.Account;

/**
 * Confirm button of the delete dialog. It carries context, account, manager and NotifyId through
 * to delaccount.
 */
final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	final MyPushAccountSettings settings;
	
	private final Context context;
	private final Account account;
	private final AccountManager manager;
	private final int NotifyId;
	
	DeleteConfirmListener(MyPushAccountSettings myPushAccountSettings2, Context context1, Account account1, AccountManager manager1, int i)
	{
		settings = myPushAccountSettings2;
		
		context = context1;
		account = account1;
		manager = manager1;
		NotifyId = i;
	}
	
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		// The dialog is dismissed before delaccount runs, so it does not stay open during
		// deletion.
		dialoginterface.dismiss();
		settings.delaccount(context, account, manager, NotifyId);
	}
}
