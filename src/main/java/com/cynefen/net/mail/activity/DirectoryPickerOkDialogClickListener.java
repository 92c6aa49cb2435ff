/*
 * Dialog click listener that calls the picker's onOk for any button press, whatever the dialog or
 * the which value.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class DirectoryPickerOkDialogClickListener implements DialogInterface.OnClickListener {
    final DirectoryPicker picker;

    DirectoryPickerOkDialogClickListener(DirectoryPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.picker.onOk();
    }
}
