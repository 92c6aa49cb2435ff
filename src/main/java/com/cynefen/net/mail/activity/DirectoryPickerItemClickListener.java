/*
 * Row click listener that moves the picker between folders and maps the clicked position back to
 * an entry using the adapter's offset. At root, the position indexes mFolderInfoList directly;
 * below root, position 0 calls goUpFolder and position n opens entry n minus one. Any exception
 * thrown while navigating is logged instead of being thrown on.
 */
package com.cynefen.net.mail.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cynefen.net.mail.Debug;

final class DirectoryPickerItemClickListener implements AdapterView.OnItemClickListener {
    final DirectoryPicker picker;

    DirectoryPickerItemClickListener(DirectoryPicker picker) {
        this.picker = picker;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (this.picker.isRootDir()) {
                this.picker.goSubFolder((FolderInfo) this.picker.mFolderInfoList.get(position));
            } else if (position == 0) {
                this.picker.goUpFolder();
            } else {
                this.picker.goSubFolder((FolderInfo) this.picker.mFolderInfoList.get(position - 1));
            }
        } catch (Exception e) {
            Debug.e("DirectoryPicker", e.getMessage());
        }
    }
}
