/*
 * A Handler held by ToastShowTask. It is built with the no-argument constructor inside that task's
 * constructor, so it binds to the constructing thread's Looper and only logs each message.
 */
package com.cynefen.net.mail.receiver;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ToastHandler extends Handler {
    final ToastShowTask task;

    ToastHandler(ToastShowTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Log.d("C35ToastReciver", "lailassss");
    }
}
