/*
 * Handles a tap on a row's delete button. It reads the account UUID tagged on the button by
 * AccountListAdapter, looks the account up through AccountManager and asks MessageList to show its
 * delete-confirmation dialog for that account.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.beans.Account;

final class DeleteAccountButtonListener
  implements View.OnClickListener
{
  final AccountListAdapter adapter;

  DeleteAccountButtonListener(AccountListAdapter accountListAdapter)
  {
    this.adapter = accountListAdapter;
  }

  public final void onClick(View view)
  {
    String uuid = (String)view.getTag();
    Account account = AccountManager.getInstance(this.adapter.messageList).getAccount(uuid);
    this.adapter.messageList.showDeleteAccountDialog(this.adapter.messageList, account);
  }
}
