/*
 * Calls loadLocalMessages with 20 and a null last argument for the current account and folder. It
 * then posts the cursor as message 8 to MessageList.mHandler, which swaps it into the message
 * adapter.
 */
package com.cynefen.net.mail.activity;

import android.database.Cursor;
import android.os.Message;

final class LoadLocalMessagesRunnable
  implements Runnable
{
  final MessageList messageList;

  LoadLocalMessagesRunnable(MessageList messageList)
  {
    this.messageList = messageList;
  }

  public final void run()
  {
    Cursor cursor = this.messageList.mController.loadLocalMessages(this.messageList.mAccount, this.messageList.mFolderName, 20, null);
    Message message = new Message();
    message.what = 8;
    message.obj = cursor;
    this.messageList.mHandler.sendMessage(message);
  }
}
