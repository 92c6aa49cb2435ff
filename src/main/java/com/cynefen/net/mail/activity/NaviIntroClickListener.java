/*
 * Opens NaviIntroActivity from the settings screen with no extras, unlike IntroClickListener,
 * which adds an intro flag.
 */
package com.cynefen.net.mail.activity;

import android.content.Intent;
import android.preference.Preference;

final class NaviIntroClickListener implements android.preference.Preference.OnPreferenceClickListener {
    final MyPushAccountSettings settings;
    
    NaviIntroClickListener(MyPushAccountSettings myPushAccountSettings)
    {
        settings = myPushAccountSettings;
    }

	public final boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent();
		intent.setClass(settings, NaviIntroActivity.class); 
		settings.startActivity(intent);
		// The click is reported as not handled.
		return false;
	}
}
