/*
 * A thread that polls the static C35ToastReciver.list every 5 seconds and shows at most one queued
 * C35Toast per pass, always taking index 0. The toast it shows is stored in the receiver's toast
 * field and then removed from the list. The loop has no exit; an interruption is printed and
 * polling goes on.
 */
package com.cynefen.net.mail.receiver;

import android.os.Handler;
import android.util.Log;

import com.cynefen.net.mail.util.C35Toast;

final class ToastShowTask extends Thread {
    final C35ToastReciver toastReceiver;
    public Handler handler;

    ToastShowTask(C35ToastReciver receiver) {
        super();
        this.toastReceiver = receiver;
        this.handler = new ToastHandler(this);
    }

    @Override
    public final void run() {
        // Background priority keeps this endless polling loop from competing with the UI thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        Log.d("C35ToastReciver", "ShowToastTask run!");
        while (true) {
            if (!C35ToastReciver.list.isEmpty()) {
                this.toastReceiver.toast = (C35Toast) C35ToastReciver.list.get(0);
                this.toastReceiver.toast.show("           ", -1);
                C35ToastReciver.list.remove(this.toastReceiver.toast);
                Log.d("C35ToastReciver", "toast is showing" + this.toastReceiver.toast.toString());
            }
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
