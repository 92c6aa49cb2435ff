/*
 * Queries the account list through MessagingController and posts the cursor as message 9 to
 * MessageList.mHandler, which installs it in the account adapter on the handler's thread.
 */
package com.cynefen.net.mail.activity;

import android.database.Cursor;
import android.os.Message;

import com.cynefen.net.mail.MessagingController;

final class ListAccountsRunnable
  implements Runnable
{
  final MessageList messageList;

  ListAccountsRunnable(MessageList messageList)
  {
    this.messageList = messageList;
  }

  public final void run()
  {
    Cursor cursor = MessagingController.getInstance(this.messageList.getApplication()).listAccounts(this.messageList);
    Message message = new Message();
    message.what = 9;
    message.obj = cursor;
    this.messageList.mHandler.sendMessage(message);
  }
}
