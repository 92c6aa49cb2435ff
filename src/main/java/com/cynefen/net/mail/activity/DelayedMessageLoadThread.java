/*
 * Background thread that waits 100 ms, drops to background priority, and then asks the controller
 * to load MessageView's current message with its listener.
 */
package com.cynefen.net.mail.activity;

import android.os.Process;

import com.cynefen.net.mail.Debug;

final class DelayedMessageLoadThread extends Thread {
	final MessageView messageView;
	DelayedMessageLoadThread(MessageView activity) {
		super();
		messageView = activity;
	}

	@Override
	public final void run() {
		Debug.d("MessageView", "onNewIntent()->run()");
		// An interrupt only cuts the wait short; the stack trace is printed and the load still
		// runs.
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Lower than the UI thread.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		messageView.mController.loadC35MessageForView(messageView.mAccount,
				messageView.mMessageUid, messageView.mC35Listener, messageView);
		Debug.d("MessageView", "onNewIntent()->run()->end");
	}
}
