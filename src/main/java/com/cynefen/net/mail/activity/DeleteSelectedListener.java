/*
 * Confirm handler that hides the multi-select panel, runs a MessageBatchTask with operation code 1
 * over the captured message selection, and closes the dialog.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

import java.util.Set;

final class DeleteSelectedListener
  implements DialogInterface.OnClickListener
{
  final MessageList messageList;
  private final Set selection;

  DeleteSelectedListener(MessageList messageList, Set selection)
  {
    this.messageList = messageList;
    this.selection = selection;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    this.messageList.showMultiPanel(false);
    new MessageBatchTask(this.messageList, this.messageList.mContext, 1).execute(new Set[] { this.selection });
    dialog.dismiss();
  }
}
