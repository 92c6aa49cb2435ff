/*
 * Dialog button handler that writes an info log entry and dismisses the dialog it is attached to,
 * doing nothing else.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;
import android.util.Log;

final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final MessageList messageList;

  CancelClickListener(MessageList messageList)
  {
    this.messageList = messageList;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    Log.i("MessageList", "button cancel1111111111");
    dialog.dismiss();
  }
}
