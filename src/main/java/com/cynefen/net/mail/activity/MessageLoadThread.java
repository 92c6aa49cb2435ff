/*
 * Background-priority thread that asks the controller to load MessageView's current message
 * straight away; unlike DelayedMessageLoadThread, it does not wait first.
 */
package com.cynefen.net.mail.activity;

import android.os.Process;

final class MessageLoadThread extends Thread {
    final MessageView messageView;

    MessageLoadThread(MessageView activity) {
        super();
        messageView = activity;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        messageView.mController.loadC35MessageForView(messageView.mAccount, messageView.mMessageUid,
                messageView.mC35Listener, messageView);
    }
}
