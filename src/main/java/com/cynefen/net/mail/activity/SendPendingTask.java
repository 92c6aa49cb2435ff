/*
 * Sends the current account's pending messages through the controller, reporting to
 * MessageList.mListener. A MessagingException is printed and ends the run.
 */
package com.cynefen.net.mail.activity;

import com.cynefen.net.mail.exception.MessagingException;

final class SendPendingTask
  implements Runnable
{
  final MessageList messageList;

  SendPendingTask(MessageList messageList)
  {
    this.messageList = messageList;
  }

  public final void run()
  {
    try
    {
      this.messageList.mController.sendPendingMessagesInMultiThreads(this.messageList.mAccount, this.messageList.mListener);
      return;
    }
    catch (MessagingException e)
    {
      e.printStackTrace();
    }
  }
}
