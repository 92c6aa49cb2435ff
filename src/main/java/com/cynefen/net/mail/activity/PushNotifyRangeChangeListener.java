/*
 * Shows the label of the chosen push-notify range as the list summary and stores the value.
 */
package com.cynefen.net.mail.activity;

import android.preference.Preference;

final class PushNotifyRangeChangeListener implements android.preference.Preference.OnPreferenceChangeListener {
	final MyPushAccountSettings settings;
	
	PushNotifyRangeChangeListener(MyPushAccountSettings myPushAccountSettings)
   {
     settings = myPushAccountSettings;
   }
	
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		String newVal = newValue.toString();
		int index = settings.mAccountPushNotifyRangeSetting.findIndexOfValue(newVal);
		settings.mAccountPushNotifyRangeSetting.setSummary(settings.mAccountPushNotifyRangeSetting.getEntries()[index]);
		settings.mAccountPushNotifyRangeSetting.setValue(newVal);
		// Returning true also lets the framework persist newValue after setValue has set it.
		// CheckFrequencyChangeListener returns false instead.
		return true;
   }
}
