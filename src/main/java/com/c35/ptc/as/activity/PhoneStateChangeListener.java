/*
 * Handles mobile data state changes. When data becomes connected and gprsConnectSign is clear, it
 * sets that flag, then starts a relisten thread if a session id is stored and the database holds
 * at least one third-party app. With no active network it starts GprsReListenTask. With a non-WIFI
 * network it starts MobileReListenTask. A WIFI network does nothing here. DATA_DISCONNECTED clears
 * both gprsConnectSign and isStartListenerMessage, which allows the next connection to relisten.
 */
package com.c35.ptc.as.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.c35.ptc.as.dbutil.DBOperateImpl;
import com.c35.ptc.as.util.GlobalTools;

// 自定义一个目标类PhoneStateChangeListener继承于PhoneStateListener  
public class PhoneStateChangeListener extends PhoneStateListener {  
   
    /**
     * Every system-service, preference and database call in this listener goes through this
     * context.
     */
    Context context; 
    SharedPreferences  sharedPreferences ; 
    public PhoneStateChangeListener(Context context) { 
        this.context = context;      
    }  
       
    /**
     * Maps a data state to a log label only. Any value outside the four cases, such as a state
     * added later, yields DATA_<UNKNOWN>.
     */
    private String getState(int state) {  
        String stateString = "DATA_<UNKNOWN>";  
        switch(state) {    
        case TelephonyManager.DATA_DISCONNECTED:  
            stateString = "DATA_DISCONNECTED";  
            break;  
        case TelephonyManager.DATA_CONNECTING:  
            stateString = "DATA_CONNECTING";  
            break;  
        case TelephonyManager.DATA_CONNECTED:  
            stateString = "DATA_CONNECTED";  
            break;  
        case TelephonyManager.DATA_SUSPENDED:  
            stateString = "DATA_SUSPENDED";  
            break;  
        }  
        return stateString;  
    }  
   
    @Override
    public void onDataConnectionStateChanged(int state) {   
    	
        super.onDataConnectionStateChanged(state);   
        // 判定网络连接方式  
        
        ConnectivityManager  connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		Log.d("35AS", "Data Connection State = " +getState(state) );
		Log.d("35AS", "networkInfo ==null : "+(networkInfo==null) );
		Log.d("35AS", "GlobalTools.gprsConnectSign  = " + GlobalTools.gprsConnectSign);
		 // Only the first DATA_CONNECTED after a disconnect gets through. Repeated callbacks see
		 // the flag already set and do nothing.
		 if (state == TelephonyManager.DATA_CONNECTED && !GlobalTools.gprsConnectSign){

			if(networkInfo == null){
				
				// The flag is set before the session check, so it stays set even when no thread is
				// started, until DATA_DISCONNECTED clears it.
				GlobalTools.gprsConnectSign = true ;
				
				sharedPreferences = context.getSharedPreferences("client_respond_sharedPreferences", Activity.MODE_PRIVATE);
				// A missing sessionId reads as the default "0", which this check treats as not
				// logged in, so no relisten starts.
				String sessionId = context.getSharedPreferences("sessionid_sharedPreferences", Activity.MODE_PRIVATE).getString("sessionId", "0");				
				if(!sessionId.equals("0") && new DBOperateImpl(context).getAllThridAppInfos().size() > 0){
					
					Log.d("35AS", "GPRS ----message listener thread run..");
					new Thread(new GprsReListenTask(this)).start();
				}
				
				
			}else{
				
				// A WIFI network neither sets gprsConnectSign nor starts a thread on this path.
				if (!networkInfo.getTypeName().equals("WIFI")) {
					
					GlobalTools.gprsConnectSign = true ;
					
					String sessionId = context.getSharedPreferences("sessionid_sharedPreferences", Activity.MODE_PRIVATE).getString("sessionId", "0");				
					if(!sessionId.equals("0") && new DBOperateImpl(context).getAllThridAppInfos().size() > 0){
						
						Log.d("35AS", "GPRS ----message listener thread run..");
						new Thread(new MobileReListenTask(this)).start();
					}
				}
			}
			
		} else if(state == TelephonyManager.DATA_DISCONNECTED){
			
			// Both flags are cleared here, so the next DATA_CONNECTED can set gprsConnectSign and
			// relisten again.
			GlobalTools.gprsConnectSign = false ;
			GlobalTools.isStartListenerMessage = false ;
		}
		
    }  
  
}
