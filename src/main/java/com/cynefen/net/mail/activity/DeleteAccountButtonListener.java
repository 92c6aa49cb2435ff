package com.cynefen.net.mail.activity;

import android.view.View;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.beans.Account;

final class DeleteAccountButtonListener
  implements View.OnClickListener
{
  final AccountListAdapter adapter;

  DeleteAccountButtonListener(AccountListAdapter paramAccountListAdapter)
  {
    this.adapter = paramAccountListAdapter;
  }

  public final void onClick(View paramView)
  {
    // The tag is the UUID set in bindView. The account is looked up again here rather than kept on
    // the view.
    String str = (String)paramView.getTag();
    Account localAccount = AccountManager.getInstance(this.adapter.messageList).getAccount(str);
    this.adapter.messageList.showDeleteAccountDialog(this.adapter.messageList, localAccount);
  }
}
