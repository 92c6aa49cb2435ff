package com.cynefen.net.mail.activity;

import android.os.Message;

import com.cynefen.net.mail.util.C35ServerUtil;

final class CheckAccountRunnable
  implements Runnable
{
  final MessageList messageList;
  private final String email;
  private final String password;

  CheckAccountRunnable(MessageList paramMessageList, String paramString1, String paramString2)
  {
    this.messageList = paramMessageList;
    this.email = paramString1;
    this.password = paramString2;
  }

  /**
   * Every result goes back to myMessageHandler as a message code. Status "0" or "1" reaches
   * checkProxyMailServer unless an earlier branch has already returned.
   */
  public final void run()
  {
    String str1 = this.email;
    String[] arrayOfString = this.email.split("@");
    // Expects an '@' in the address. The brand domain is swapped for the host domain, so
    // "a@mail-brand.example" becomes "a@mail-host.example".
    if (arrayOfString[1].equals("mail-brand.example"))
      str1 = arrayOfString[0] + "@mail-host.example";
    // The rewritten address, not the one typed, is stored on the account and posted to the server.
    this.messageList.account.setEmail(str1);
    String str2;
    try
    {
      str2 = C35ServerUtil.sendPost(str1);
    }
    catch (Exception localException)
    {
      Message localMessage1 = new Message();
      localMessage1.what = 272;
      this.messageList.myMessageHandler.sendMessage(localMessage1);
      return;
    }
    if ((str2 != null) && (str2.length() > 0))
    {
      // The server answers with fields separated by '|'
      String[] arrayOfString2 = str2.split("\\|");
      if ((arrayOfString2 != null) && (arrayOfString2.length > 0))
      {
        if (arrayOfString2[0].equals("0"))
        {
          // Status "0" with a non-empty second field and fewer than four fields sends that field
          // as the 273 payload. Otherwise it falls through to the proxy check.
          if ((arrayOfString2.length > 1) && (arrayOfString2[1].length() > 0) && (arrayOfString2.length < 4))
          {
            Message localMessage8 = new Message();
            localMessage8.what = 273;
            localMessage8.obj = arrayOfString2[1];
            this.messageList.myMessageHandler.sendMessage(localMessage8);
            return;
          }
        }
        else
        {
          if (!arrayOfString2[0].equals("1"))
          {
            Message localMessage7 = new Message();
            localMessage7.what = 274;
            this.messageList.myMessageHandler.sendMessage(localMessage7);
            return;
          }
          if (!arrayOfString2[1].equals("1"))
          {
            // Codes 0, 2 and 3 are passed on unchanged. Any other number leaves what at its
            // default of 0.
            int i = Integer.parseInt(arrayOfString2[1]);
            Message localMessage6 = new Message();
            switch (i)
            {
            default:
              break;
            case 0:
              localMessage6.what = 0;
              break;
            case 2:
              localMessage6.what = 2;
              break;
            case 3:
              localMessage6.what = 3;
              break;
            }
            this.messageList.myMessageHandler.sendMessage(localMessage6);
            return;
          }
          if (!arrayOfString2[1].equals("1"))
          {
            Message localMessage5 = new Message();
            localMessage5.what = 274;
            this.messageList.myMessageHandler.sendMessage(localMessage5);
            return;
          }
          // A third field of "1" sends 275, then 277 or 278 depending on the fourth field if there
          // is one, and still continues to the proxy check.
          if (arrayOfString2[2].equals("1"))
          {
            Message localMessage1 = new Message();
            localMessage1.what = 275;
            this.messageList.myMessageHandler.sendMessage(localMessage1);
            if ((arrayOfString2.length > 3) && (arrayOfString2[3].equals("1")))
            {
              Message localMessage3 = new Message();
              localMessage3.what = 277;
              this.messageList.myMessageHandler.sendMessage(localMessage3);
            }
            if ((arrayOfString2.length > 3) && (arrayOfString2[3].equals("0")))
            {
              Message localMessage2 = new Message();
              localMessage2.what = 278;
              this.messageList.myMessageHandler.sendMessage(localMessage2);
            }
          }
          else if ((this.email == null) || (!this.email.endsWith("mail-host.example")))
          {
            Message localMessage4 = new Message();
            localMessage4.what = 280;
            this.messageList.myMessageHandler.sendMessage(localMessage4);
            return;
          }
        }
        this.messageList.checkProxyMailServer(this.email, this.password);
      }
      else
      {
        Message localMessage9 = new Message();
        localMessage9.what = 274;
        this.messageList.myMessageHandler.sendMessage(localMessage9);
      }
    }
    else
    {
      Message localMessage10 = new Message();
      localMessage10.what = 272;
      this.messageList.myMessageHandler.sendMessage(localMessage10);
    }
  }
}
