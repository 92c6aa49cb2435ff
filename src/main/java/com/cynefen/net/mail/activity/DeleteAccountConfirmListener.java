/*
 * Confirm button of the delete-account dialog. It hands the captured account, context, delete
 * scope and AccountManager unchanged to MessageList.delAccount.
 */
package com.cynefen.net.mail.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.beans.Account;

final class DeleteAccountConfirmListener
  implements DialogInterface.OnClickListener
{
  final MessageList messageList;
  private final Account account;
  private final AccountManager accountManager;
  private final Context context;
  private final int deleteScope;

  DeleteAccountConfirmListener(MessageList messageList, Account account, Context context, int deleteScope, AccountManager accountManager)
  {
    this.messageList = messageList;
    this.account = account;
    this.context = context;
    this.deleteScope = deleteScope;
    this.accountManager = accountManager;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // The dialog is dismissed before deletion starts, so it is already closed however long
    // delAccount takes.
    dialog.dismiss();
    this.messageList.delAccount(this.account, this.context, this.deleteScope, this.accountManager);
  }
}
