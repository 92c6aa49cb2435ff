/*
 * Click listener that passes a button tap to the picker's onCancel without using the clicked view.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class DirectoryPickerCancelClickListener implements View.OnClickListener {
    final DirectoryPicker picker;

    DirectoryPickerCancelClickListener(DirectoryPicker picker) {
        this.picker = picker;
    }

    public final void onClick(View v) {
        this.picker.onCancel();
    }
}
