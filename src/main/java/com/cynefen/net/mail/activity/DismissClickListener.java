/*
 * Dialog button handler whose only effect is dismissing the clicked dialog, whichever button it is
 * attached to.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final MessageList messageList;

  DismissClickListener(MessageList messageList)
  {
    this.messageList = messageList;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
