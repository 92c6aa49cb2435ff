/*
 * Short-lived service run once per timer period. Each start launches RepetListenTask on a new
 * thread, then re-arms the alarm timer with the saved listenTimeout, or DEFALUT_TIMEOUT when none
 * is saved. Finally it stops itself for that start id.
 */
package com.c35.ptc.as.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.c35.ptc.as.util.GlobalTools;

public class RepetListener extends Service{

	
	@Override
	public IBinder onBind(Intent intent) {
		Log.v("tag", ">>?>>>>>>onBind");
		
		return null;
	}

	
	@Override
	public void onCreate() {
		Log.v("tag", ">>>>>>>>RepetListener Service listener onCreate ");
		super.onCreate();
		
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		new Thread(new RepetListenTask(this)).start();
		 //启动定时器，超过本次连接时间就重新监听服务器
		GlobalTools.startAlarmTimer(this,
				getSharedPreferences("client_respond_sharedPreferences", Activity.MODE_PRIVATE).getInt("listenTimeout", GlobalTools.DEFALUT_TIMEOUT));
		// stopSelf(startId) stops the service only if no newer start has arrived. The relisten
		// thread keeps running after the service stops.
		stopSelf(startId);
	}
	

}
