/*
 * Dialog button handler: sets the global dialog flag to false, then cancels the dialog, which also
 * runs any cancel listener set on it.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

import com.cynefen.net.mail.GlobalVariable;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final MessageList list;

    CancelDialogListener(MessageList messageList) {
        this.list = messageList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        GlobalVariable.setDialog(false);
        dialogInterface.cancel();
    }
}
