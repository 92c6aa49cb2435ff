/*
 * Runnable that ComposeMessagingListener passes to runOnUiThread once the source message's body
 * has loaded; it only calls processSourceMessage with that message, so compose views change on the
 * UI thread.
 */
package com.cynefen.net.mail.activity;

import com.cynefen.net.mail.beans.C35Message;

final class ProcessSourceMessageTask implements Runnable {
    final ComposeMessagingListener listener;
    private final C35Message message;

    ProcessSourceMessageTask(ComposeMessagingListener composeMessagingListener, C35Message c35Message) {
        this.listener = composeMessagingListener;
        this.message = c35Message;
    }

    @Override
    public final void run() {
        this.listener.processSourceMessage(this.message);
    }
}
