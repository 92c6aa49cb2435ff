/*
 * Runnable that PhoneStateChangeListener runs on a new thread for a non-WIFI active network. It
 * relistens to the server with the listener's context.
 */
package com.c35.ptc.as.activity;

import com.c35.ptc.as.util.GlobalTools;

final class MobileReListenTask implements Runnable {
	
	final PhoneStateChangeListener listener;

	MobileReListenTask(PhoneStateChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		GlobalTools.reListenerMessageToServer(listener.context);
	}
}
