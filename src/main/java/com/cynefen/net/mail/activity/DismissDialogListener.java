/*
 * Dialog button handler that dismisses the dialog it belongs to and does nothing else, regardless
 * of which button index is passed.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final MessageList list;

    DismissDialogListener(MessageList messageList) {
        this.list = messageList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
