/*
 * Dialog button handler for the message list: any click just dismisses the dialog, without
 * touching the list or the global dialog flag.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class DismissPopupListener implements DialogInterface.OnClickListener {
    final MessageList list;

    DismissPopupListener(MessageList messageList) {
        this.list = messageList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
