package com.cynefen.net.mail.activity;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.ActivityStackManager;
import com.cynefen.net.mail.Email;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.main.MainActivity;
import com.cynefen.net.mail.service.PushMailService;
import com.cynefen.net.mail.store.C35Store;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.util.C35AppServiceUtil;
import com.cynefen.net.mail.util.C35MailMessageUtil;
import com.cynefen.net.mail.util.NotificationClose;

import java.io.File;

/**
 * Removes one account. deleteScope 1 removes all accounts and restarts at the main screen. Any
 * other value deletes only this account and picks a new default.
 */
final class DeleteAccountRunnable
  implements Runnable
{
  final MessageList messageList;
  private final Account account;
  private final AccountManager accountManager;
  private final Context context;
  private final int deleteScope;

  DeleteAccountRunnable(MessageList paramMessageList, Account paramAccount, Context paramContext, int paramInt, AccountManager paramAccountManager)
  {
    this.messageList = paramMessageList;
    this.account = paramAccount;
    this.context = paramContext;
    this.deleteScope = paramInt;
    this.accountManager = paramAccountManager;
  }

  public final void run()
  {
    String str1 = this.account.getEmail();
    if (str1.endsWith("mail-brand.example"))
      str1.replace("mail-brand.example", "mail-host.example");
    String str2 = " , " + this.account.getEmail() + " , UnregisterIPPush , Send  Code: MessageList.showDeleteAccountDialog";
    // The shared download cache and the remote store session are reset before any local account
    // data is removed.
    GlobalVariable.downloadCatch.clear();
    if (new File(C35Store.logPath).exists())
      Log.e("MessageList", "file.exists()");
    try
    {
      // A failure to get or reset the store is only printed. The rest of the cleanup still runs.
      C35Store localC35Store = (C35Store)Store.getInstance(this.account.getStoreUri(), this.messageList.getApplication());
      localC35Store.closeSocket();
      localC35Store.setTiket("");
      localC35Store.setLogPath("");
    }
    catch (MessagingException localMessagingException1)
    {
      localMessagingException1.printStackTrace();
    }
    this.context.getSystemService("notification");
    NotificationClose.closeAllNotifications(this.context);
    // Clears every DirectoryPicker preference, not only the ones belonging to this account.
    this.context.getSharedPreferences("com.cynefen.net.mail.activity.DirectoryPicker.pref_info", 0).edit().clear().commit();
    PushMailService.forceAction(this.context.getApplicationContext(), "com.cynefen.net.mail.ACTION_ACCOUNT_DEL");
    Email.setServicesEnabled(this.context);
    GlobalVariable.setTEMP_TIME("");
    this.messageList.deleteAccountInfo(this.account);
    // The subscribe log line in str2 is written before push is unregistered for the address.
    C35AppServiceUtil.writeSubscribeInformationToSdcard(str2, this.messageList);
    C35AppServiceUtil.unregisterIPPush(this.context, this.account.getEmail());
    if (this.deleteScope == 1)
    {
      // Last account: remove everything and go back to the start screen
      Log.i("MessageList", "accountsize____size:" + this.deleteScope);
      // destroyAccounts receives this account's UUID, and it is called only on the deleteScope 1
      // path.
      this.accountManager.destroyAccounts(this.account.getUuid());
      MyPushAccountSettings.isFirstIn = true;
      try
      {
        // The broadcast flag is true here and false on the single-account path.
        C35MailMessageUtil.sendMailMessageBroadcast(this.messageList, (LocalStore)Store.getInstance(this.messageList.mAccount.getLocalStoreUri(), this.messageList), true);
      }
      catch (MessagingException localMessagingException2)
      {
        localMessagingException2.printStackTrace();
      }
      // Code 1089 is queued to delaccount before the activity stack is exited and MainActivity is
      // started.
      Message localMessage1 = new Message();
      localMessage1.what = 1089;
      this.messageList.delaccount.sendMessage(localMessage1);
      ActivityStackManager.getInstance().exitApp();
      MainActivity.actionMainAccount(this.context);
      Log.i("MessageList", "delete____all______accounts");
    }
    else
    {
      Log.i("MessageList", "delete____one______accoun");
      this.accountManager.deleteAccount(this.account.getUuid());
      // The replacement default is derived from the deleted UUID and stored in mAccountUuid before
      // code 1092 is sent to delaccount.
      String str3 = this.accountManager.choseUuidfordefault(this.account.getUuid());
      this.accountManager.changeDefaultAccount(str3);
      this.messageList.mAccountUuid = str3;
      Message localMessage2 = new Message();
      localMessage2.what = 1092;
      this.messageList.delaccount.sendMessage(localMessage2);
      try
      {
        C35MailMessageUtil.sendMailMessageBroadcast(this.messageList, (LocalStore)Store.getInstance(this.messageList.mAccount.getLocalStoreUri(), this.messageList), false);
      }
      catch (MessagingException localMessagingException3)
      {
        localMessagingException3.printStackTrace();
      }
    }
  }
}
