package com.cynefen.net.mail.activity;

import android.view.View;

final class AccountDialogButtonListener
  implements View.OnClickListener
{
  final MessageList messageList;

  AccountDialogButtonListener(MessageList paramMessageList)
  {
    this.messageList = paramMessageList;
  }

  /**
   * Behaves exactly like AccountDialogClickListener. The clicked view is ignored.
   */
  public final void onClick(View paramView)
  {
    this.messageList.dialogshow();
  }
}
