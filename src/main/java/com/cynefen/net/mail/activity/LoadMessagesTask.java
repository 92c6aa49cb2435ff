package com.cynefen.net.mail.activity;

import android.database.Cursor;
import android.os.AsyncTask;

final class LoadMessagesTask extends AsyncTask
{
  final MessageList messageList;

  LoadMessagesTask(MessageList paramMessageList)
  {
    this.messageList = paramMessageList;
  }

  /**
   * Expects an Integer[] whose first element is passed to loadLocalMessages. The cast fails for
   * any other array type.
   */
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    Integer[] arrayOfInteger = (Integer[])paramArrayOfObject;
    return this.messageList.mController.loadLocalMessages(this.messageList.mAccount, this.messageList.mFolderName, arrayOfInteger[0].intValue(), null);
  }

  protected final void onPostExecute(Object paramObject)
  {
    Cursor localCursor = (Cursor)paramObject;
    // Same guard as handler code 8: a null or closed cursor leaves the adapter unchanged.
    if ((localCursor != null) && (!localCursor.isClosed()))
    {
      this.messageList.mAdapter.changeCursor(localCursor);
      this.messageList.showMultiPanel();
      this.messageList.onUpdateTitle();
    }
    super.onPostExecute(localCursor);
  }
}
