package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

import java.util.Set;

final class DeleteSelectedListener
  implements DialogInterface.OnClickListener
{
  final MessageList messageList;
  private final Set selection;

  DeleteSelectedListener(MessageList paramMessageList, Set paramSet)
  {
    this.messageList = paramMessageList;
    this.selection = paramSet;
  }

  /**
   * Hides the multi panel, then deletes the set captured at construction as batch operation 1.
   */
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.messageList.showMultiPanel(false);
    new MessageBatchTask(this.messageList, this.messageList.mContext, 1).execute(new Set[] { this.selection });
    paramDialogInterface.dismiss();
  }
}
