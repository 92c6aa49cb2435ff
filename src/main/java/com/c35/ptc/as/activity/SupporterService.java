/*
 * Long-lived service that keeps the network listeners registered. On start it registers
 * PhoneStateChangeListener for data connection changes and ConnectivityReceiver for connectivity
 * broadcasts, but only while the shared GlobalTools.registerSign is clear, so it and
 * RegisterIPPush never register twice. On destroy it unregisters only what this instance
 * registered, then starts itself again.
 */
package com.c35.ptc.as.activity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.c35.ptc.as.util.GlobalTools;
import com.c35.ptc.as.util.SettingsUtil;

public class SupporterService extends Service 
{
	private ConnectivityManager connManager;
	private TelephonyManager telephonyManager;
	private IntentFilter checkNewVersionFilter;
	
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver();
	private PhoneStateListener phoneStateListener = new PhoneStateChangeListener(this);
	/**
	 * Lets onDestroy tell whether this instance or RegisterIPPush owns the current registration.
	 */
	private boolean registered;  // this instance registered the receiver and listener
	
	/**
	 * Uses telephonyManager, so it must not run before onCreate has assigned it.
	 */
	private void registerConnectivityReceiver() {
		//启动广播PhoneStateChangeListener监听DataConnectionState
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		//启动广播ConnectivityReceiver监听网络变化
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); //网络状态变更
		registerReceiver(connectivityReceiver, filter);
		
		
	}
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}

	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		// The object is built only for what its constructor does. The reference itself is never
		// read.
		@SuppressWarnings("unused")
		SettingsUtil su = new SettingsUtil(this);
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		if(registered){
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			unregisterReceiver(connectivityReceiver);
			GlobalTools.registerSign = false;
		}
		// Restarting from onDestroy brings the service straight back after a stop. The new
		// instance starts with registered false and registers again only if registerSign is clear.
		startService(new Intent(this, SupporterService.class));
	}



	@Override
	public void onStart(Intent intent, int startId) 
	{
		super.onStart(intent, startId);
		//启动BroadcastReceiver监听网络事件 
		if(!GlobalTools.registerSign){
			registerConnectivityReceiver();
			GlobalTools.registerSign = true;
			registered = true;
		}
		
		
	}


	
}
