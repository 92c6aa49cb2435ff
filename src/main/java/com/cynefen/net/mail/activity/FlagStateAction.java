/*
 * Flag-state strategy for multi-select actions. matches reads cursor column 7 as set when it is
 * nonzero, and unmatchedId filters out messages already in the wanted state. applyToSelection runs
 * a MessageBatchTask with operation 5 when state is true and 6 when it is false.
 */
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

  FlagStateAction(MessageList messageList)
  {
    this.messageList = messageList;
  }

  @Override
  public final void applyToSelection(Set selection, boolean state)
  {
    // While the outbox is current and a send is in progress, the change is refused with a toast
    // and nothing is applied.
    if ((this.messageList.mFolderName.equals("outbox")) && (this.messageList.mController.isSendingMessage()))
    {
      MailToast.makeText(this.messageList.mContext, R.string.sending_mail_notice, Toast.LENGTH_SHORT).show();
      return;
    }
    this.messageList.onMarkAllSelected(false);
    int operation;
    if (state)
      operation = 5;
    else
      operation = 6;
    new MessageBatchTask(this.messageList, this.messageList.mContext, operation).execute(new Set[] { selection });
  }

  // Returns -1 when the message already has the requested state
  @Override
  public final long unmatchedId(long id, Cursor cursor, boolean state)
  {
    // Example: a message with column 7 equal to 1 returns -1 for state true and keeps its id for
    // state false.
    if (matches(cursor) == state)
      id = -1L;
    return id;
  }

  @Override
  public final boolean matches(Cursor cursor)
  {
    return cursor.getInt(7) != 0;
  }
}
