/*
 * Dialog confirm handler: dismisses the dialog, then calls MessageList.emptyTrash on the list it
 * was built with; the button index is not checked.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class EmptyTrashListener implements DialogInterface.OnClickListener {
    final MessageList list;

    EmptyTrashListener(MessageList messageList) {
        this.list = messageList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.list.emptyTrash();
    }
}
