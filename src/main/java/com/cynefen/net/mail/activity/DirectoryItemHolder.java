/*
 * Cached in a list row's tag, so a reused row view keeps its icon and label views without another
 * findViewById lookup.
 */
package com.cynefen.net.mail.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class DirectoryItemHolder {
    final DirectoryPickerAdapter adapter;
    ImageView icon;
    TextView label;

    private DirectoryItemHolder(DirectoryPickerAdapter adapter) {
        this.adapter = adapter;
    }

    DirectoryItemHolder(DirectoryPickerAdapter adapter, byte unused) {
        this(adapter);
    }
}
