/*
 * Handles unsubscribe requests. Each start logs the caller's packagename PendingIntent, builds the
 * app info from the intent and sends an unsubscribe request through UnSubscribeMessage.
 */
package com.c35.ptc.as.activity;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.c35.ptc.as.dbutil.ThridAppInfo;
import com.c35.ptc.as.net.UnSubscribeMessage;
import com.c35.ptc.as.util.GlobalTools;

public class UnRegisterIPPush extends Service{

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		Log.v("35AS", ">>>>UnRegister onCreate ");
		
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		// A null intent skips only the logging. The same null is still passed to getThridAppInfo
		// below.
		if(intent != null ){
			
			PendingIntent  pendingIntent = intent.getParcelableExtra("packagename");
			Log.v("35AS", ">>>注销应用请求-  UnRegister --onStart -pendingIntent:"+pendingIntent+" ?>>>startId:"+startId);
			Log.v("35AS", "pendingIntent == null:"+(pendingIntent == null));
			if(pendingIntent != null){
				// The returned package name is discarded, so this call has no effect on the
				// request.
				pendingIntent.getTargetPackage();
			}
		} 
		
		ThridAppInfo thridAppInfo = GlobalTools.getThridAppInfo(intent);
		
		new UnSubscribeMessage(this).sendUnSubscribeRequest(thridAppInfo);
	}

	

}
