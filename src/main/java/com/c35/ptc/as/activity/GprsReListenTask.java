/*
 * Runnable that PhoneStateChangeListener runs on a new thread when there is no active network. It
 * relistens to the server using the listener's context.
 */
package com.c35.ptc.as.activity;

import com.c35.ptc.as.util.GlobalTools;

final class GprsReListenTask implements Runnable {
	
	final PhoneStateChangeListener listener;

	GprsReListenTask(PhoneStateChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		GlobalTools.reListenerMessageToServer(listener.context);
	}
}
