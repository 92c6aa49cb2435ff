/*
 * Dialog click listener whose onClick has an empty body: it holds the picker but takes no action
 * for any button.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class DirectoryPickerCancelDialogClickListener implements DialogInterface.OnClickListener {
    final DirectoryPicker picker;

    DirectoryPickerCancelDialogClickListener(DirectoryPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
