package com.cynefen.net.mail.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BatchProgressKeyListener implements DialogInterface.OnKeyListener {
    final MessageBatchTask task;
    BatchProgressKeyListener(MessageBatchTask messagebatchtask) {
        super();
        task = messagebatchtask;
    }

    @Override
    public final boolean onKey(DialogInterface dialoginterface, int i,
            KeyEvent keyevent) {
        // Returning true consumes the first Search key event; every other key, and repeats of
        // Search, are left to the dialog.
        return i == KeyEvent.KEYCODE_SEARCH && keyevent.getRepeatCount() == 0;
    }
}
