package com.cynefen.net.mail.activity;

import android.os.SystemClock;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.util.C35AppServiceUtil;
import com.cynefen.net.mail.util.C35ServerUtil;

import java.io.IOException;
import java.util.List;

/**
 * Turns local push on ("1") for every account. Only when that returns true does it log, register
 * IP push with the account's password and pause. The pauses block, so run this off the UI thread.
 * An IOException skips that account only.
 */
final class RegisterAllPushTask implements Runnable  {
	final MyPushAccountSettings settings;
	
	RegisterAllPushTask(MyPushAccountSettings myPushAccountSettings) {
		settings = myPushAccountSettings;
    }
	public final void run() {
		
					 List<Account> accounts = AccountManager.getInstance(settings.getApplicationContext()).getAccounts();
					 for(Account acc:accounts){
					 try{
						 boolean status=C35ServerUtil.localPushControl(acc.getEmail(), "1");
						 if(status){
							 C35AppServiceUtil.writeSubscribeInformationToSdcard(" , " + acc.getEmail() + " , RegisterIPPush , Send  Code: MyPushAccountSettings.saveSettings", settings);
							 C35AppServiceUtil.registerIPPush(settings,acc.getEmail(),acc.getPassword());
							 // 5000 ms between accounts, so n switched accounts take at least 5n
							 // seconds. For example, 4 accounts take 20 s.
							 SystemClock.sleep(5000);
						 }
						 
					 } catch (IOException e) {
						e.printStackTrace();
					 }
					}
				   
	}

}
