package com.cynefen.net.mail.activity;

import android.database.Cursor;
import android.widget.Toast;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.MailToast;

import java.util.Set;

final class FlagStateAction
  implements MessageSelectionAction
{
  final MessageList messageList;

  FlagStateAction(MessageList paramMessageList)
  {
    this.messageList = paramMessageList;
  }

  @Override
  public final void applyToSelection(Set paramSet, boolean paramBoolean)
  {
    // While the outbox is sending, flagging is refused with a toast and the selection is left as
    // it is.
    if ((this.messageList.mFolderName.equals("outbox")) && (this.messageList.mController.isSendingMessage()))
    {
      MailToast.makeText(this.messageList.mContext, R.string.sending_mail_notice, Toast.LENGTH_SHORT).show();
      return;
    }
    this.messageList.onMarkAllSelected(false);
    int i;
    // true maps to batch operation 5 and false to 6.
    if (paramBoolean)
      i = 5;
    else
      i = 6;
    new MessageBatchTask(this.messageList, this.messageList.mContext, i).execute(new Set[] { paramSet });
  }

  // Returns -1 when the message already has the requested state
  @Override
  public final long nextUnmatchedPosition(long paramLong, Cursor paramCursor, boolean paramBoolean)
  {
    if (matches(paramCursor) == paramBoolean)
      paramLong = -1L;
    return paramLong;
  }

  @Override
  public final boolean matches(Cursor paramCursor)
  {
    // Any nonzero value in column 7 matches, unlike ReadStateAction's exact test for 1.
    return paramCursor.getInt(7) != 0;
  }
}
