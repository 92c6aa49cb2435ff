/*
 * Forwards any click on its view to MessageList.dialogshow(); the clicked view itself is ignored
 * and nothing is stored.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class AccountDialogClickListener
  implements View.OnClickListener
{
  final MessageList messageList;

  AccountDialogClickListener(MessageList messageList)
  {
    this.messageList = messageList;
  }

  public final void onClick(View view)
  {
    this.messageList.dialogshow();
  }
}
