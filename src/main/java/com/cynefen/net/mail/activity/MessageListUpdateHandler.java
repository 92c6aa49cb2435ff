/*
 * Handles the messages MessageList sends around account deletion. One code closes whatever
 * progress dialog and popup are showing. The other re-reads the current account, shows its email
 * and reloads its messages.
 */
package com.cynefen.net.mail.activity;

import android.os.Handler;
import android.os.Message;

import com.cynefen.net.mail.AccountManager;

final class MessageListUpdateHandler extends Handler {
    final MessageList list;

    MessageListUpdateHandler(MessageList messageList) {
        this.list = messageList;
    }

    @Override
    public final void handleMessage(Message message) {
        // DEL_ACCOUNT_ALL closes the progress dialog and popup if they are showing, and either may be
        // null. DEL_ACCOUNT_SHOW refreshes accounts. Other codes only reach super.
        switch (message.what) {
            case MessageList.DEL_ACCOUNT_ALL:
                if (this.list.mpDialog != null && this.list.mpDialog.isShowing()) {
                    this.list.mpDialog.dismiss();
                }
                if (this.list.popupWindow != null && this.list.popupWindow.isShowing()) {
                    this.list.popupWindow.dismiss();
                }
                break;
            case MessageList.DEL_ACCOUNT_SHOW:
                this.list.onRefreshAccountlist();
                // The account is looked up again by mAccountUuid after the refresh, so the header
                // and the message list follow the stored uuid, which must still name an account.
                this.list.mAccount = AccountManager.getInstance(this.list.context).getAccount(this.list.mAccountUuid);
                this.list.accountName.setText(this.list.mAccount.getmEmailShow());
                this.list.onLoadLocalMessages();
                break;
        }
        super.handleMessage(message);
    }
}
