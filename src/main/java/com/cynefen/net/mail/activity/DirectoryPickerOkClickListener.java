/*
 * Click listener that passes a button tap to the picker's onOk without using the clicked view.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class DirectoryPickerOkClickListener implements View.OnClickListener {
    final DirectoryPicker picker;

    DirectoryPickerOkClickListener(DirectoryPicker picker) {
        this.picker = picker;
    }

    public final void onClick(View v) {
        this.picker.onOk();
    }
}
