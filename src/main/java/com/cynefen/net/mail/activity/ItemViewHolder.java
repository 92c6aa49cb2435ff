/*
 * Holds the icon and label views of one ItemAdapter row. The byte argument of the second
 * constructor is ignored; both constructors only store the adapter.
 */
package com.cynefen.net.mail.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
    ImageView icon;
    TextView label;
    final ItemAdapter owner;

    private ItemViewHolder(ItemAdapter adapter) {
        this.owner = adapter;
    }

    ItemViewHolder(ItemAdapter adapter, byte marker) {
        this(adapter);
    }
}
