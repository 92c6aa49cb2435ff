/*
 * Runnable that RepetListener starts on its own thread. It calls reListenerMessageToServer with
 * the service as context and logs before and after the call.
 */
package com.c35.ptc.as.activity;

import android.util.Log;

import com.c35.ptc.as.util.GlobalTools;

final class RepetListenTask implements Runnable {
	
	final RepetListener listener;

	RepetListenTask(RepetListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		Log.v("35AS", ">>RepetListener Service listener onStart ");
		GlobalTools.reListenerMessageToServer(listener);
		Log.v("35AS", "Timer启动 start relestener ...............");
	}
}
