/*
 * Click listener for the OK button of the deleted-message dialog; it keeps a reference to the task
 * that built the dialog, and its click handler does nothing.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final ShowErrorDialogTask errorDialogTask;

    ErrorDialogClickListener(ShowErrorDialogTask errorDialogTask) {
        this.errorDialogTask = errorDialogTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
