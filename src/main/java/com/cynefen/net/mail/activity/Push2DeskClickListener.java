/*
 * Sets the push-to-desktop checkbox summary from its checked state whenever the preference is
 * clicked.
 */
package com.cynefen.net.mail.activity;

import android.preference.Preference;

import com.cynefen.net.mail.R;

final class Push2DeskClickListener implements android.preference.Preference.OnPreferenceClickListener {
	final MyPushAccountSettings settings;
	
	Push2DeskClickListener(MyPushAccountSettings myPushAccountSettings){
		settings = myPushAccountSettings;
    }
	
	public final boolean onPreferenceClick(Preference preference) {
	    // The checkbox toggles before this listener runs, so the summary reflects the new state:
	    // checked shows push2desk and unchecked shows push2desking.
	    if (settings.mAccountPush2Desk.isChecked()) {
	    	settings.mAccountPush2Desk.setSummary(settings.getString(R.string.push2desk));
	     } else {
	    	 settings.mAccountPush2Desk.setSummary(settings.getString(R.string.push2desking));
	     }
	    return true;
	}
}
