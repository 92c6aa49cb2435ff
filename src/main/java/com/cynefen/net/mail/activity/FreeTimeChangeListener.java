/*
 * Sets the free-time switch summary to match its new checked state, then accepts the change so the
 * framework saves the value.
 */
package com.cynefen.net.mail.activity;

import android.preference.Preference;

import com.cynefen.net.mail.R;

final class FreeTimeChangeListener implements android.preference.Preference.OnPreferenceChangeListener {
	final MyPushAccountSettings settings;
    
	FreeTimeChangeListener(MyPushAccountSettings myPushAccountSettings){
        settings = myPushAccountSettings;
    }
	
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// newValue must be a Boolean. True picks status_freetime and false picks
		// status_freetime_mod.
		if ((Boolean)newValue) {
			settings.mAccountFreeTime.setSummary(R.string.status_freetime);
        }
    	else {
    		settings.mAccountFreeTime.setSummary(R.string.status_freetime_mod);
        }
        return true;
	}
}
