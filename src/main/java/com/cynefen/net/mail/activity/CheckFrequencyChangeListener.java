/*
 * Updates the check-frequency list preference when the user picks a value: the summary shows the
 * chosen entry's label and the value is set directly.
 */
package com.cynefen.net.mail.activity;

import android.preference.Preference;

final class CheckFrequencyChangeListener implements android.preference.Preference.OnPreferenceChangeListener {
	final MyPushAccountSettings settings;
	
	CheckFrequencyChangeListener(MyPushAccountSettings myPushAccountSettings){
		settings = myPushAccountSettings;
    }
	
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		String newVal = newValue.toString();
		int index = settings.mCheckFrequency.findIndexOfValue(newVal);
		settings.mCheckFrequency.setSummary(settings.mCheckFrequency.getEntries()[index]);
		settings.mCheckFrequency.setValue(newVal);
		// Returning false stops the framework from storing the value itself, since setValue above
		// has already persisted it.
		return false;
	}
}
