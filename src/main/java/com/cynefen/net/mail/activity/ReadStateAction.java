/*
 * Read-state strategy for multi-select. matches treats a read-flag column equal to 1 as read, and
 * unmatchedId drops ids already in the target state. applyToSelection runs a MessageBatchTask with
 * operation 3 for true and 4 for false.
 */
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

  ReadStateAction(MessageList messageList)
  {
    this.messageList = messageList;
  }

  @Override
  public final void applyToSelection(Set selection, boolean targetState)
  {
    // Refused with a toast while the outbox is the current folder and a send is in progress.
    if ((this.messageList.mFolderName.equals("outbox")) && (this.messageList.mController.isSendingMessage()))
    {
      MailToast.makeText(this.messageList.mContext, R.string.sending_mail_notice, Toast.LENGTH_SHORT).show();
      return;
    }
    this.messageList.onMarkAllSelected(false);
    int operation;
    if (targetState)
      operation = 3;
    else
      operation = 4;
    new MessageBatchTask(this.messageList, this.messageList.mContext, operation).execute(new Set[] { selection });
  }

  // Returns -1 when the message already has the requested state
  @Override
  public final long unmatchedId(long id, Cursor cursor, boolean state)
  {
    // Example: an unread message asked to become unread returns -1, and asked to become read it
    // returns its id.
    if (matches(cursor) == state)
      id = -1L;
    return id;
  }

  @Override
  public final boolean matches(Cursor cursor)
  {
    return cursor.getInt(MessageAdapter.COLUMN_READ_FLAG) == 1;
  }
}
