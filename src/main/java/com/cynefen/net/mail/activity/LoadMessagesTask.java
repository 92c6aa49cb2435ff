/*
 * AsyncTask form of the local message load. doInBackground takes its numeric argument from the
 * first Integer passed to execute. onPostExecute installs the resulting cursor in the adapter,
 * then updates the multi-select panel and the title.
 */
package com.cynefen.net.mail.activity;

import android.database.Cursor;
import android.os.AsyncTask;

final class LoadMessagesTask extends AsyncTask
{
  final MessageList messageList;

  LoadMessagesTask(MessageList messageList)
  {
    this.messageList = messageList;
  }

  protected final Object doInBackground(Object[] params)
  {
    Integer[] limits = (Integer[])params;
    return this.messageList.mController.loadLocalMessages(this.messageList.mAccount, this.messageList.mFolderName, limits[0].intValue(), null);
  }

  protected final void onPostExecute(Object result)
  {
    Cursor cursor = (Cursor)result;
    // A null or already closed cursor leaves the current list unchanged.
    if ((cursor != null) && (!cursor.isClosed()))
    {
      this.messageList.mAdapter.changeCursor(cursor);
      this.messageList.showMultiPanel();
      this.messageList.onUpdateTitle();
    }
    super.onPostExecute(cursor);
  }
}
