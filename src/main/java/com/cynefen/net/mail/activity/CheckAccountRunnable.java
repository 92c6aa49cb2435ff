/*
 * Checks an account address against a server in the background. It normalizes the address, stores
 * it on MessageList.account, posts it with C35ServerUtil.sendPost and parses the reply, which is
 * split on '|'. Each outcome is reported to MessageList.myMessageHandler as a Message whose what
 * code identifies the case. Some replies stop there, and others continue to
 * MessageList.checkProxyMailServer with the original email and password.
 */
package com.cynefen.net.mail.activity;

import android.os.Message;

import com.cynefen.net.mail.util.C35ServerUtil;

final class CheckAccountRunnable
  implements Runnable
{
  final MessageList messageList;
  private final String email;
  private final String password;

  CheckAccountRunnable(MessageList messageList, String email, String password)
  {
    this.messageList = messageList;
    this.email = email;
    this.password = password;
  }

  public final void run()
  {
    String address = this.email;
    // The email must contain '@'. Addresses under the first domain string are rewritten to the
    // same local part under the second domain string.
    String[] addressParts = this.email.split("@");
    if (addressParts[1].equals("mail-brand.example"))
      address = addressParts[0] + "@mail-host.example";
    this.messageList.account.setEmail(address);
    String reply;
    try
    {
      reply = C35ServerUtil.sendPost(address);
    }
    catch (Exception e)
    {
      // A failure to send is reported as 272, the same code used for an empty reply further down.
      Message message = new Message();
      message.what = 272;
      this.messageList.myMessageHandler.sendMessage(message);
      return;
    }
    if ((reply != null) && (reply.length() > 0))
    {
      // The server answers with fields separated by '|'
      String[] fields = reply.split("\\|");
      if ((fields != null) && (fields.length > 0))
      {
        // Status 0 with a non-empty second field and two or three fields in total sends 273
        // carrying that field. Any other status-0 reply falls through to the proxy check.
        if (fields[0].equals("0"))
        {
          if ((fields.length > 1) && (fields[1].length() > 0) && (fields.length < 4))
          {
            Message message = new Message();
            message.what = 273;
            message.obj = fields[1];
            this.messageList.myMessageHandler.sendMessage(message);
            return;
          }
        }
        else
        {
          // Any first field other than "0" or "1" sends 274 and stops.
          if (!fields[0].equals("1"))
          {
            Message message = new Message();
            message.what = 274;
            this.messageList.myMessageHandler.sendMessage(message);
            return;
          }
          if (!fields[1].equals("1"))
          {
            // For status 1, a second field other than "1" is parsed as an int. The values 0, 2 and
            // 3 become the what code, and any other number leaves what at its default of 0. For
            // example, the reply "1|3" sends 3.
            int code = Integer.parseInt(fields[1]);
            Message message = new Message();
            switch (code)
            {
            default:
              break;
            case 0:
              message.what = 0;
              break;
            case 2:
              message.what = 2;
              break;
            case 3:
              message.what = 3;
              break;
            }
            this.messageList.myMessageHandler.sendMessage(message);
            return;
          }
          if (!fields[1].equals("1"))
          {
            Message message = new Message();
            message.what = 274;
            this.messageList.myMessageHandler.sendMessage(message);
            return;
          }
          // A third field of "1" sends 275, then 277 or 278 depending on the fourth field if there
          // is one, and still continues to the proxy check.
          if (fields[2].equals("1"))
          {
            Message message = new Message();
            message.what = 275;
            this.messageList.myMessageHandler.sendMessage(message);
            // A fourth field that is neither "1" nor "0" sends no extra message.
            if ((fields.length > 3) && (fields[3].equals("1")))
            {
              Message localPushOnMessage = new Message();
              localPushOnMessage.what = 277;
              this.messageList.myMessageHandler.sendMessage(localPushOnMessage);
            }
            if ((fields.length > 3) && (fields[3].equals("0")))
            {
              Message localPushOffMessage = new Message();
              localPushOffMessage.what = 278;
              this.messageList.myMessageHandler.sendMessage(localPushOffMessage);
            }
          }
          else if ((this.email == null) || (!this.email.endsWith("mail-host.example")))
          {
            // Reached when the third field is not "1" and the original email does not end with the
            // host domain string; such accounts stop here with 280.
            Message message = new Message();
            message.what = 280;
            this.messageList.myMessageHandler.sendMessage(message);
            return;
          }
        }
        // Receives the original email rather than the rewritten address, together with the
        // password.
        this.messageList.checkProxyMailServer(this.email, this.password);
      }
      else
      {
        // A reply made only of '|' characters splits into an empty array and reports 274.
        Message message = new Message();
        message.what = 274;
        this.messageList.myMessageHandler.sendMessage(message);
      }
    }
    else
    {
      // A null or empty reply is treated the same as a send failure.
      Message message = new Message();
      message.what = 272;
      this.messageList.myMessageHandler.sendMessage(message);
    }
  }
}
