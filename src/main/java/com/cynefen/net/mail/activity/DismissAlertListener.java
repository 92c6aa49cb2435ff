/*
 * Dialog button handler for the message list that only dismisses the clicked dialog, whatever
 * button was pressed; it changes no flags.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class DismissAlertListener implements DialogInterface.OnClickListener {
    final MessageList list;

    DismissAlertListener(MessageList messageList) {
        this.list = messageList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
