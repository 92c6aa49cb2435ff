/*
 * Click listener that asks the owning MessageList to show its dialog, keeping no state beyond that
 * reference.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class AccountDialogButtonListener
  implements View.OnClickListener
{
  final MessageList messageList;

  AccountDialogButtonListener(MessageList messageList)
  {
    this.messageList = messageList;
  }

  public final void onClick(View view)
  {
    this.messageList.dialogshow();
  }
}
