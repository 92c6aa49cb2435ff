/*
 * Opens NaviIntroActivity from the settings screen with an "intro" extra that depends on whether
 * the current account is a trial account.
 */
package com.cynefen.net.mail.activity;

import android.content.Intent;
import android.preference.Preference;

 final class IntroClickListener implements android.preference.Preference.OnPreferenceClickListener {
	final MyPushAccountSettings settings;
    
	IntroClickListener(MyPushAccountSettings myPushAccountSettings)
   {
     settings = myPushAccountSettings;
   }
	
	public final boolean onPreferenceClick(Preference preference)
   {
		Intent intent = new Intent();
		// Trial accounts send showintrotryuser and all others send showintro.
		if (settings.mAccount.isTryaccount()) {
			intent.putExtra("intro", "showintrotryuser");
		} else {
			intent.putExtra("intro", "showintro");
		}
		intent.setClass(settings, NaviIntroActivity.class); 
		settings.startActivity(intent);
		return false;
	}
}
