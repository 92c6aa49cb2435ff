/*
 * Runnable posted on the out-of-memory path; it turns off the message view's indeterminate
 * progress indicator, the same as HideProgressTask.
 */
package com.cynefen.net.mail.activity;

final class HideLowMemoryProgressTask implements Runnable {
    final MessageViewListener listener;

    HideLowMemoryProgressTask(MessageViewListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.messageView.setProgressBarIndeterminateVisibility(false);
    }
}
