/*
 * Shows on the UI side the outcome of login and validation work for MessageList, keyed by
 * message.what. Most results show a toast and dismiss mpDialog. Progress codes only change the
 * dialog text, and push codes set flags on list.account without touching the dialog. A successful
 * validation broadcasts the account's email, starts its inbox sync and may switch the default
 * account and reload the list. Every message is finally passed to Handler.handleMessage; unknown
 * codes reach only that.
 */
package com.cynefen.net.mail.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.MessagingController;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.C35ServerUtil;
import com.cynefen.net.mail.util.MailToast;

final class MessageListHandler extends Handler {
    final MessageList list;

    /**
     * Built with the no-argument Handler constructor, so it handles messages on the looper of the
     * thread that creates it.
     */
    MessageListHandler(MessageList messageList) {
        this.list = messageList;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Codes 0 and 3 show the same string resource; code 2 shows a different one.
            case 0:
                MailToast.makeText(this.list.context, this.list.getString(R.string.login_35Account_account_closed), Toast.LENGTH_LONG).show();
                this.list.mpDialog.dismiss();
                break;
            case 2:
                MailToast.makeText(this.list.context, this.list.getString(R.string.login_35Account_account_unusered), Toast.LENGTH_LONG).show();
                this.list.mpDialog.dismiss();
                break;
            case 3:
                MailToast.makeText(this.list.context, this.list.getString(R.string.login_35Account_account_closed), Toast.LENGTH_LONG).show();
                this.list.mpDialog.dismiss();
                break;
            case MessageList.VALIDATE_SUCCESS:
                // VALIDATE_SUCCESS shows a toast naming the account, broadcasts its email and starts an
                // inbox sync. It then either switches the default account or sets the flag.
                MailToast.makeText(this.list, new StringBuilder(String.valueOf(this.list.getResources().getString(R.string.account_binding))).append(" ").append(this.list.account.getmEmailShow()).append(" ").append(this.list.getResources().getString(R.string.account_success)).toString(), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent("HIPPO_ON_SERVICE_001");
                // Receivers of the broadcast get list.account's email under the extra key
                // "STR_PARAM01".
                intent.putExtra("STR_PARAM01", this.list.account.getEmail());
                this.list.sendBroadcast(intent);
                // Starts a sync of the "inbox" folder of list.account, with no listener.
                MessagingController.getInstance(this.list.getApplication()).synchronizeMailbox(this.list.account, "inbox", null);
                if (this.list.setdefalutaccount) {
                    // Makes mAccount the default, points mAccountUuid and the header text at it,
                    // resets mFilter to 0 and reloads the local messages.
                    AccountManager.getInstance(this.list).changeDefaultAccount(this.list.mAccount.getUuid());
                    this.list.mAccountUuid = this.list.mAccount.getUuid();
                    this.list.accountName.setText(this.list.mAccount.getmEmailShow());
                    this.list.mFilter = 0;
                    this.list.onLoadLocalMessages();
                } else {
                    // The flag is false on this path, so it becomes true and a later VALIDATE_SUCCESS takes the
                    // branch above.
                    this.list.setdefalutaccount = !this.list.setdefalutaccount;
                }
                // Both branches then refresh the account list, set the activity's transition
                // animation and close the progress dialog.
                this.list.onRefreshAccountlist();
                this.list.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                this.list.mpDialog.dismiss();
                break;
            case MessageList.VALIDATE_NOT_35_MAIL:
                MailToast.makeText(this.list.context, this.list.getString(R.string.login_not_35Account), Toast.LENGTH_LONG).show();
                this.list.mpDialog.dismiss();
                break;
            case MessageList.VALIDATE_ERROR_PASSWORD:
                MailToast.makeText(this.list.context, this.list.getString(R.string.login_error_password), Toast.LENGTH_LONG).show();
                this.list.mpDialog.dismiss();
                break;
            case MessageList.SERVER_ERROR:
                // A server message in obj is appended to the not-35 text; obj must then be a
                // String, or the cast throws ClassCastException.
                if (message.obj != null) {
                    MailToast.makeText(this.list.context, this.list.getString(R.string.login_not_35Account) + ((String) message.obj), Toast.LENGTH_LONG).show();
                } else {
                    MailToast.makeText(this.list.context, this.list.getString(R.string.login_server_failed), Toast.LENGTH_LONG).show();
                }
                this.list.mpDialog.dismiss();
                break;
            case MessageList.VALIDATE_IS_PUSH:
                // Push codes only set a flag on list.account and log it; mpDialog stays open.
                this.list.account.setPushOpen(true);
                Log.i("MessageList", new StringBuilder(String.valueOf(this.list.account.isPushOpen())).append("---------------isPushOpen").toString());
                break;
            case MessageList.LOGINSERVER:
                // LOGINSERVER and TRY_LOGIN_OA only change the dialog text and leave it showing.
                this.list.mpDialog.setMessage(this.list.getString(R.string.progress_Info_login));
                break;
            case MessageList.OPEN_LOCAL_PUSH:
                this.list.account.setLocalPushOpen(true);
                Log.i("MessageList", new StringBuilder(String.valueOf(this.list.account.isLocalPushOpen())).append("---------------LocalPushOpensetAutomaticCheckIntervalMinutes = ").append(this.list.account.getAutomaticCheckIntervalMinutes()).toString());
                break;
            case MessageList.CLOSE_LOCAL_PUSH:
                this.list.account.setLocalPushOpen(false);
                // Closing local push also sets the automatic check interval back to 5.
                this.list.account.setAutomaticCheckIntervalMinutes(5);
                Log.i("MessageList", new StringBuilder(String.valueOf(this.list.account.isLocalPushOpen())).append("---------------LocalPushClosesetAutomaticCheckIntervalMinutes = ").append(this.list.account.getAutomaticCheckIntervalMinutes()).toString());
                break;
            case MessageList.TRY_LOGIN_OA:
                this.list.mpDialog.setMessage(this.list.getString(R.string.progress_Info_from_oa));
                break;
            case MessageList.VALIDATE_NOT_PUSH:
                // The progress dialog is closed before C35ServerUtil shows its own dialog.
                this.list.mpDialog.dismiss();
                C35ServerUtil.showNotPushDialog(this.list);
                break;
            case MessageList.SHOW_EXTRA_ACCOUNT_DIALOG:
                // The old dialog is dismissed first, then replaced by a new indeterminate,
                // cancelable one whose text embeds obj, which must be a String.
                this.list.mpDialog.dismiss();
                this.list.mpDialog = ProgressDialog.show(this.list.context, null, this.list.getString(R.string.loading_account_mail) + ((String) message.obj) + this.list.getString(R.string.please_wait), true);
                this.list.mpDialog.setCancelable(true);
                break;
        }
        super.handleMessage(message);
    }
}
