/*
 * One picker list entry: a name, plus a directory flag that selects the folder icon.
 */
package com.cynefen.net.mail.activity;

final class FolderInfo {
    boolean directory;
    String name;
    final DirectoryPicker picker;

    private FolderInfo(DirectoryPicker picker) {
        this.picker = picker;
    }

    FolderInfo(DirectoryPicker picker, byte unused) {
        this(picker);
    }
}
