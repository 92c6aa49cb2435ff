/*
 * Confirm handler for a message-list dialog: dismisses the dialog, then calls
 * MessageList.emptyListItemsFromDB, whatever button index was passed.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class EmptyListItemsListener implements DialogInterface.OnClickListener {
    final MessageList list;

    EmptyListItemsListener(MessageList messageList) {
        this.list = messageList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.list.emptyListItemsFromDB();
    }
}
