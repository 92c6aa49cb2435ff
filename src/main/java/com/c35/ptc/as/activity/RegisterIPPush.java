/*
 * Service that third-party apps start to subscribe to push messages. onCreate checks the device
 * once. On a 35 device it creates and registers the data-state listener and the connectivity
 * receiver and sets registerSign, and onDestroy unregisters them under the same check. Each start
 * reads the caller's app info from the intent. On a non-35 device it calls kill35As; on a 35
 * device it creates a 35AS folder on mounted external storage and sends a subscribe request. The
 * push server URL is fetched on every create, whatever the device.
 */
package com.c35.ptc.as.activity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.c35.ptc.as.dbutil.ThridAppInfo;
import com.c35.ptc.as.net.HttpUtil;
import com.c35.ptc.as.net.SubscribeMessage;
import com.c35.ptc.as.util.GlobalTools;

import java.io.File;

public class RegisterIPPush extends Service{

	/**
	 * Set once in onCreate and read by onStart and onDestroy. All three therefore agree on whether
	 * the listeners were registered.
	 */
	private boolean  is35Device = false;
	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneStateListener;
	private BroadcastReceiver connectivityReceiver;
	
	ThridAppInfo thridAppInfo ;

	/**
	 * Needs telephonyManager, phoneStateListener and connectivityReceiver to be assigned first, as
	 * onCreate does.
	 */
	private void registerConnectivityReceiver() {

		telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver , filter);
    }
	
	/**
	 * Calling this when the receiver was never registered would make unregisterReceiver throw.
	 * That is why onDestroy guards it with the device check.
	 */
	private void unregisterConnectivityReceiver() {
		Log.v("35AS", "unregisterConnectivityReceiver()...");
		telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(connectivityReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	
	@Override
	public void onCreate() {
		Log.v("35AS", ">>Register onCreate ");
		super.onCreate();
		
		
		is35Device = GlobalTools.is35Device(this);
		
		
		if(is35Device){
			
			telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
			connectivityReceiver = new ConnectivityReceiver();
			phoneStateListener = new PhoneStateChangeListener(this);
			registerConnectivityReceiver();
			GlobalTools.registerSign = true;
			
		}
		// Runs outside the device check, so the push server URL is requested even on devices that
		// onStart then kills.
		HttpUtil.getPushServerUrl(this);
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		 Log.v("35AS", ">>>>registerIPPush  onDestroy ");
		 // Only a passed device check registered the listener and receiver.
		 if(is35Device){
			 unregisterConnectivityReceiver();
		 }
		 // Cleared whether or not this instance set it. This lets SupporterService register its
		 // own listeners on its next start.
		 GlobalTools.registerSign = false;
	}

	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		 Log.v("35AS", ">>>>registerIPPush  onStart ");
		 
		 // Read before the device check, so the app info is built even when the process is then
		 // killed.
		 thridAppInfo = GlobalTools.getThridAppInfo(intent);
		 
		 if(!is35Device){
			 
			 GlobalTools.kill35As();
		 }else{
			 
			 if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					
					File doc = new File(Environment.getExternalStorageDirectory().toString()
							+ File.separator + "35AS");
					// mkdir just returns false when the folder already exists, so repeated starts
					// need no existence check.
					doc.mkdir();
				}
			 
			new SubscribeMessage(this).sendSubscriberRequest(thridAppInfo);
			
		}
	}

	
}
