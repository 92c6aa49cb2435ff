package com.cynefen.net.mail.activity;

import android.view.View;

import java.io.File;

/**
 * OK button handler that confirms the current selection.
 */
final class DirectoryPickerOkClickListener implements View.OnClickListener {
    final DirectoryPicker picker;

    DirectoryPickerOkClickListener(DirectoryPicker picker) {
        this.picker = picker;
    }

    /**
     * Uses the same onOk path as the OK button in the dialog.
     */
    public final void onClick(View v) {
        File file = new File(new StringBuilder(String.valueOf(this.picker.mCurDir)).append(this.picker.mFileName).toString());
        this.picker.onOk();
    }
}
