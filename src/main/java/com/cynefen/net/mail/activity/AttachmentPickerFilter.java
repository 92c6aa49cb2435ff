/*
 * Holds a reference to its AttachmentPicker and lets the listing it is given pass through
 * unchanged.
 */
package com.cynefen.net.mail.activity;

import java.io.File;
import java.io.FilenameFilter;

/**
 * FilenameFilter used by AttachmentPicker; it accepts every file and directory.
 */

final class AttachmentPickerFilter implements FilenameFilter {
    final AttachmentPicker picker;

    private AttachmentPickerFilter(AttachmentPicker picker) {
        this.picker = picker;
    }

    /**
     * The byte argument is ignored; this constructor only forwards the picker to the private one.
     */
    AttachmentPickerFilter(AttachmentPicker picker, byte b) {
        this(picker);
    }

    @Override
    public final boolean accept(File dir, String filename) {
        return true;
    }
}
