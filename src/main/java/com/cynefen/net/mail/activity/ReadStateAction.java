package com.cynefen.net.mail.activity;

import android.database.Cursor;
import android.widget.Toast;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.MailToast;

import java.util.Set;

final class ReadStateAction
  implements MessageSelectionAction
{
  final MessageList messageList;

  ReadStateAction(MessageList paramMessageList)
  {
    this.messageList = paramMessageList;
  }

  @Override
  public final void applyToSelection(Set paramSet, boolean paramBoolean)
  {
    // While the outbox is sending, marking is refused with a toast and the selection is left as it
    // is.
    if ((this.messageList.mFolderName.equals("outbox")) && (this.messageList.mController.isSendingMessage()))
    {
      MailToast.makeText(this.messageList.mContext, R.string.sending_mail_notice, Toast.LENGTH_SHORT).show();
      return;
    }
    this.messageList.onMarkAllSelected(false);
    int i;
    // true maps to batch operation 3 and false to 4.
    if (paramBoolean)
      i = 3;
    else
      i = 4;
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
    // Only a value of exactly 1 in column 5 matches. Any other value, including 2, does not.
    return paramCursor.getInt(MessageAdapter.COLUMN_READ_FLAG) == 1;
  }
}
