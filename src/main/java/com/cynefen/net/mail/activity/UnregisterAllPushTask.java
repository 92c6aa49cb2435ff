/*
 * Turns local push off ("0") for every account. For each account where the server call reports
 * success, it logs the request and unregisters IP push.
 */
package com.cynefen.net.mail.activity;

import android.os.SystemClock;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.util.C35AppServiceUtil;
import com.cynefen.net.mail.util.C35ServerUtil;

import java.io.IOException;
import java.util.List;

final class UnregisterAllPushTask implements Runnable  {
	final MyPushAccountSettings settings;
	
	UnregisterAllPushTask(MyPushAccountSettings myPushAccountSettings) {
		settings = myPushAccountSettings;
    }
	
	public final void run() {
		
				 // The try wraps the whole loop, so an IOException for one account also stops all
				 // the accounts after it.
				 try{
					 List<Account> accounts = AccountManager.getInstance(settings.getApplicationContext()).getAccounts();
					 for(Account acc:accounts){
						 boolean status=C35ServerUtil.localPushControl(acc.getEmail(), "0");
						 if(status){
							 C35AppServiceUtil.writeSubscribeInformationToSdcard(" , " + acc.getEmail() + " , UnregisterIPPush , Send  Code: MyPushAccountSettings.saveSettings", settings);
							 C35AppServiceUtil.unregisterIPPush(settings,acc.getEmail());
							 // SystemClock.sleep blocks the calling thread for 5000 ms after each
							 // successful account.
							 SystemClock.sleep(5000);
						 }
						
					}
				 } catch (IOException e) {
						e.printStackTrace();
					}
				   
	}

}
