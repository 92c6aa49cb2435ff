/*
 * Keeps the vibrate preference summary matching its new Boolean value and accepts the change so it
 * is persisted.
 */
package com.cynefen.net.mail.activity;

import android.preference.Preference;

import com.cynefen.net.mail.R;

final class VibrateChangeListener implements android.preference.Preference.OnPreferenceChangeListener {
	final MyPushAccountSettings settings;
	
	VibrateChangeListener(MyPushAccountSettings myPushAccountSettings){
      settings = myPushAccountSettings;
   }
	
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// True shows status_vibrate and false shows status_vibrate_mod.
		if ((Boolean)newValue) {
			settings.mAccountVibrate.setSummary(R.string.status_vibrate);
         } else {
        	 settings.mAccountVibrate.setSummary(R.string.status_vibrate_mod);
        }
        return true;
	}
}
