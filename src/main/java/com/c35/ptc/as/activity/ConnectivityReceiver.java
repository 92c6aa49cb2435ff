/*
 * Reacts to connectivity broadcasts. A connected WIFI network starts WifiReListenTask on a new
 * thread, but only while wifiConnectSign is clear. When there is no active network at all, both
 * listening flags are cleared.
 */
package com.c35.ptc.as.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.c35.ptc.as.util.GlobalTools;

public class ConnectivityReceiver extends BroadcastReceiver {
	
	/**
	 * Holds the preferences that WifiReListenTask last opened. The task writes this field from its
	 * worker thread.
	 */
	SharedPreferences  sharedPreferences;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager  connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		
		if (networkInfo != null) {
			Log.d("35AS", "Network Type  = " + networkInfo.getTypeName() + networkInfo.getTypeName().equals("WIFI"));
			Log.d("35AS", "Network State = " + networkInfo.getState() + networkInfo.getState().toString().equals("CONNECTED"));
			Log.d("35AS", "wifiNetSign = " + GlobalTools.wifiConnectSign);
			//判断网络状态
			if(!GlobalTools.wifiConnectSign && networkInfo.getState().toString().equals("CONNECTED") && networkInfo.getTypeName().equals("WIFI")){

					// The flag check lets only the first WIFI connection start a relisten.
					// WifiReListenTask sets wifiConnectSign itself once it runs.
					new Thread(new WifiReListenTask(this, context)).start();
				}

			} else {
				
				// Losing every network clears both flags, so the next WIFI connection or data
				// connection can start listening again.
				Log.e("35AS", "wifi-Network unavailable");
				GlobalTools.wifiConnectSign = false;
				GlobalTools.isStartListenerMessage = false ;
			}		
		
	}
	
}
