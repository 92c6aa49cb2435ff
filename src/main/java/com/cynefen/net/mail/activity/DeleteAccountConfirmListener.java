package com.cynefen.net.mail.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.beans.Account;

/**
 * Holds the delAccount arguments until the user confirms the deletion in the dialog.
 */
final class DeleteAccountConfirmListener
  implements DialogInterface.OnClickListener
{
  final MessageList messageList;
  private final Account account;
  private final AccountManager accountManager;
  private final Context context;
  private final int deleteScope;

  DeleteAccountConfirmListener(MessageList paramMessageList, Account paramAccount, Context paramContext, int paramInt, AccountManager paramAccountManager)
  {
    this.messageList = paramMessageList;
    this.account = paramAccount;
    this.context = paramContext;
    this.deleteScope = paramInt;
    this.accountManager = paramAccountManager;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The dialog is dismissed before delAccount runs, so it does not stay on screen during the
    // deletion.
    paramDialogInterface.dismiss();
    this.messageList.delAccount(this.account, this.context, this.deleteScope, this.accountManager);
  }
}
