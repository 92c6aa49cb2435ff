/*
 * Handles a tap on an account row. The UUID tagged on the row becomes the default account, and
 * MessageList's account, UUID, title text and filter are reset. Messages and the account list are
 * then reloaded, selections are cleared, and the popup is closed if it is showing. updateWidget is
 * set to true on both the popup path and the no-popup path.
 */
package com.cynefen.net.mail.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cynefen.net.mail.AccountManager;

final class AccountSelectedListener
  implements AdapterView.OnItemClickListener
{
  final MessageList messageList;

  AccountSelectedListener(MessageList messageList)
  {
    this.messageList = messageList;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    String uuid = (String)view.getTag();
    AccountManager.getInstance(this.messageList).changeDefaultAccount(uuid);
    this.messageList.mAccount = AccountManager.getInstance(this.messageList.mContext).getAccount(uuid);
    this.messageList.mAccountUuid = uuid;
    this.messageList.accountName.setText(this.messageList.mAccount.getmEmailShow());
    this.messageList.mFilter = 0;
    this.messageList.onLoadLocalMessages();
    this.messageList.onRefreshAccountlist();
    this.messageList.onMarkAllSelected(false);
    if ((this.messageList.popupWindow != null) && (this.messageList.popupWindow.isShowing()))
    {
      this.messageList.popupWindow.dismiss();
      this.messageList.updateWidget = true;
      return;
    }
    this.messageList.updateWidget = true;
  }
}
