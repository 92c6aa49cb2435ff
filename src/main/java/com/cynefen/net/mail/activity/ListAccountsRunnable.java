package com.cynefen.net.mail.activity;

import android.database.Cursor;
import android.os.Message;

import com.cynefen.net.mail.MessagingController;

final class ListAccountsRunnable
  implements Runnable
{
  final MessageList messageList;

  ListAccountsRunnable(MessageList paramMessageList)
  {
    this.messageList = paramMessageList;
  }

  public final void run()
  {
    Cursor localCursor = MessagingController.getInstance(this.messageList.getApplication()).listAccounts(this.messageList);
    Message localMessage = new Message();
    localMessage.what = 9;
    localMessage.obj = localCursor;
    this.messageList.mHandler.sendMessage(localMessage);
  }
}
