/*
 * Handles any broadcast it receives, typically the boot action. It rechecks whether this is a 35
 * device and caches the result in GlobalTools.is35Devices. Only on such a device does it start
 * SupporterService, forwarding the received action as the "action" extra.
 */
package com.c35.ptc.as.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.c35.ptc.as.util.GlobalTools;

public class RebootPhoneReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.v("tag", "---->>>>>>>>>>intent,>>>>>>>>");
		Log.v("tag", "<<<<<<<<<<<<<<<<<" + intent.getAction());
		
		
		Log.v("35AS", "intent action is: "+intent.getAction());
		
		// The cached result is refreshed on every broadcast, not just the first.
		GlobalTools.is35Devices = GlobalTools.is35Device(context);
		
		
		if (GlobalTools.is35Devices) {
			
			Intent supporterService = new Intent(context, SupporterService.class);
			supporterService.putExtra("action", intent.getAction());
			//SupporterService作为主动关联的类
			context.startService(supporterService);	
		}
	}
		

}
