package com.cynefen.net.mail.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cynefen.net.mail.AccountManager;

final class AccountSelectedListener
  implements AdapterView.OnItemClickListener
{
  final MessageList messageList;

  AccountSelectedListener(MessageList paramMessageList)
  {
    this.messageList = paramMessageList;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The row tag holds the account UUID that AccountListAdapter.bindView set from cursor column
    // 3.
    String str = (String)paramView.getTag();
    AccountManager.getInstance(this.messageList).changeDefaultAccount(str);
    this.messageList.mAccount = AccountManager.getInstance(this.messageList.mContext).getAccount(str);
    this.messageList.mAccountUuid = str;
    this.messageList.accountName.setText(this.messageList.mAccount.getmEmailShow());
    // The filter is reset before reloading, so the newly chosen account's list starts unfiltered.
    this.messageList.mFilter = 0;
    this.messageList.onLoadLocalMessages();
    this.messageList.onRefreshAccountlist();
    this.messageList.onMarkAllSelected(false);
    // updateWidget is set on both paths. Only the dismissal depends on whether the popup is
    // showing.
    if ((this.messageList.popupWindow != null) && (this.messageList.popupWindow.isShowing()))
    {
      this.messageList.popupWindow.dismiss();
      this.messageList.updateWidget = true;
      return;
    }
    this.messageList.updateWidget = true;
  }
}
