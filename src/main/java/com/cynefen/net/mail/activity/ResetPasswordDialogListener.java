/*
 * Dialog button handler that builds the reset-password dialog through MessageList and shows it,
 * then cancels the dialog that was clicked; the new dialog is shown first.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class ResetPasswordDialogListener implements DialogInterface.OnClickListener {
    final MessageList list;

    ResetPasswordDialogListener(MessageList messageList) {
        this.list = messageList;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.list.creatResetPasswordDialog().show();
        dialog.cancel();
    }
}
