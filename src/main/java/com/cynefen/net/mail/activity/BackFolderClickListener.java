/*
 * Forwards any click to MessageView.onBackFolder without checking which view was clicked.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class BackFolderClickListener implements
        android.view.View.OnClickListener {
    final MessageView messageView;
    @Override
    public final void onClick(View view) {
        messageView.onBackFolder();
    }

    BackFolderClickListener(MessageView activity) {
        super();
        messageView = activity;
    }

}
