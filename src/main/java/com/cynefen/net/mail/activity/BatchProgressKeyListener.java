/*
 * Key handler for the batch-progress dialog. It consumes the first press of the search key (repeat
 * count 0), so the dialog does not act on it. Every other key, including held search repeats,
 * passes through because it returns false.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BatchProgressKeyListener implements DialogInterface.OnKeyListener {
    final MessageBatchTask task;
    BatchProgressKeyListener(MessageBatchTask messageBatchTask) {
        super();
        task = messageBatchTask;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
    }
}
