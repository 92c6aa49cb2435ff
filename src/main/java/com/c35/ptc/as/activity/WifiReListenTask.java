/*
 * Runnable that ConnectivityReceiver starts on a new thread when WIFI connects. It sets
 * wifiConnectSign, then relistens to the server only when a session id is stored and the database
 * holds at least one third-party app.
 */
package com.c35.ptc.as.activity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.c35.ptc.as.dbutil.DBOperateImpl;
import com.c35.ptc.as.util.GlobalTools;

final class WifiReListenTask implements Runnable {
	
	private final Context context;
	final ConnectivityReceiver receiver;

	WifiReListenTask(ConnectivityReceiver receiver, Context context) {
		this.receiver     = receiver;
		this.context      = context;
	}

	@Override
	public final void run() {
		
		receiver.sharedPreferences = context.getSharedPreferences("client_respond_sharedPreferences", Activity.MODE_PRIVATE);
		// Set before the session check, so the flag stays set even when no relisten happens, until
		// ConnectivityReceiver sees no network.
		GlobalTools.wifiConnectSign = true;
		
		// Replaces the preferences assigned just above. Only this session store is actually read.
		receiver.sharedPreferences = context.getSharedPreferences("sessionid_sharedPreferences", Activity.MODE_PRIVATE);
		
		String sessionId = receiver.sharedPreferences.getString("sessionId", "0");
	
		// A missing sessionId defaults to "0", which skips the relisten, as does an empty app
		// table.
		if(!sessionId.equals("0") && new DBOperateImpl(context).getAllThridAppInfos().size() > 0){
			
			Log.d("35AS", "WIFI ----message listener thread run..");
			GlobalTools.reListenerMessageToServer(context);
		}
	}
}
