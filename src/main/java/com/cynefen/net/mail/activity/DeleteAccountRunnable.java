/*
 * Removes one account and its runtime state. It clears the download cache, closes the account's
 * C35Store connection and resets its ticket and log path, closes notifications, and clears the
 * directory-picker preferences. It then forces PushMailService to handle the deletion,
 * re-evaluates enabled services, deletes the account's data through MessageList, writes a log line
 * and unregisters push for the address. A deleteScope of 1 destroys all accounts and restarts at
 * MainActivity; any other value deletes only this account and picks a replacement default. The UI
 * learns the result only through messages on MessageList.delaccount.
 */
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

final class DeleteAccountRunnable
  implements Runnable
{
  final MessageList messageList;
  private final Account account;
  private final AccountManager accountManager;
  private final Context context;
  private final int deleteScope;

  DeleteAccountRunnable(MessageList messageList, Account account, Context context, int deleteScope, AccountManager accountManager)
  {
    this.messageList = messageList;
    this.account = account;
    this.context = context;
    this.deleteScope = deleteScope;
    this.accountManager = accountManager;
  }

  public final void run()
  {
    String email = this.account.getEmail();
    if (email.endsWith("mail-brand.example"))
      email.replace("mail-brand.example", "mail-host.example");
    // The log text is built up front from the account email, before the account is deleted.
    String logLine = " , " + this.account.getEmail() + " , UnregisterIPPush , Send  Code: MessageList.showDeleteAccountDialog";
    GlobalVariable.downloadCatch.clear();
    if (new File(C35Store.logPath).exists())
      Log.e("MessageList", "file.exists()");
    try
    {
      // A MessagingException while fetching the store is only printed, and the rest of the cleanup
      // still runs.
      C35Store c35Store = (C35Store)Store.getInstance(this.account.getStoreUri(), this.messageList.getApplication());
      c35Store.closeSocket();
      c35Store.setTiket("");
      c35Store.setLogPath("");
    }
    catch (MessagingException e)
    {
      e.printStackTrace();
    }
    this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationClose.closeAllNotifications(this.context);
    // commit() writes synchronously, so the preferences are already empty before the push service
    // is told of the deletion.
    this.context.getSharedPreferences("com.cynefen.net.mail.activity.DirectoryPicker.pref_info", Context.MODE_PRIVATE).edit().clear().commit();
    PushMailService.forceAction(this.context.getApplicationContext(), "com.cynefen.net.mail.ACTION_ACCOUNT_DEL");
    Email.setServicesEnabled(this.context);
    GlobalVariable.setTEMP_TIME("");
    this.messageList.deleteAccountInfo(this.account);
    // The subscribe log line in logLine is written before push is unregistered for the address.
    C35AppServiceUtil.writeSubscribeInformationToSdcard(logLine, this.messageList);
    C35AppServiceUtil.unregisterIPPush(this.context, this.account.getEmail());
    if (this.deleteScope == 1)
    {
      // Last account: remove everything and go back to the start screen
      Log.i("MessageList", "accountsize____size:" + this.deleteScope);
      this.accountManager.destroyAccounts(this.account.getUuid());
      MyPushAccountSettings.isFirstIn = true;
      try
      {
        // Takes the store URI from MessageList.mAccount, which this runnable does not change; true
        // marks the last-account path.
        C35MailMessageUtil.sendMailMessageBroadcast(this.messageList, (LocalStore)Store.getInstance(this.messageList.mAccount.getLocalStoreUri(), this.messageList), true);
      }
      catch (MessagingException e)
      {
        e.printStackTrace();
      }
      // DEL_ACCOUNT_ALL is queued to delaccount before the activity stack is exited and MainActivity is
      // started.
      Message message = new Message();
      message.what = MessageList.DEL_ACCOUNT_ALL;
      this.messageList.delaccount.sendMessage(message);
      ActivityStackManager.getInstance().exitApp();
      MainActivity.actionMainAccount(this.context);
      Log.i("MessageList", "delete____all______accounts");
    }
    else
    {
      Log.i("MessageList", "delete____one______accoun");
      this.accountManager.deleteAccount(this.account.getUuid());
      // The replacement default is derived from the deleted UUID and stored in mAccountUuid before
      // DEL_ACCOUNT_SHOW is sent to delaccount.
      String defaultUuid = this.accountManager.choseUuidfordefault(this.account.getUuid());
      this.accountManager.changeDefaultAccount(defaultUuid);
      this.messageList.mAccountUuid = defaultUuid;
      Message message = new Message();
      message.what = MessageList.DEL_ACCOUNT_SHOW;
      this.messageList.delaccount.sendMessage(message);
      try
      {
        // Unlike the last-account path, this broadcast is sent after the handler message and
        // passes false. mAccount is still whatever MessageList held, because this path sets only
        // mAccountUuid.
        C35MailMessageUtil.sendMailMessageBroadcast(this.messageList, (LocalStore)Store.getInstance(this.messageList.mAccount.getLocalStoreUri(), this.messageList), false);
      }
      catch (MessagingException e)
      {
        e.printStackTrace();
      }
    }
  }
}
