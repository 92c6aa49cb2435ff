/*
 * Filename filter that accepts every entry, so a listing passed through it keeps all files and
 * directories; the stored picker is never consulted.
 */
package com.cynefen.net.mail.activity;

import java.io.File;
import java.io.FilenameFilter;

final class AcceptAllFilenameFilter implements FilenameFilter {
    final DirectoryPicker picker;

    private AcceptAllFilenameFilter(DirectoryPicker picker) {
        this.picker = picker;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    AcceptAllFilenameFilter(DirectoryPicker picker, byte unused) {
        this(picker);
    }

    public final boolean accept(File dir, String filename) {
        return true;
    }
}
