/*
 * Handles clicks on the access-code preference by opening SetPasswordActivity for the settings
 * screen's account.
 */
package com.cynefen.net.mail.activity;

import android.preference.Preference;

final class AccessCodeClickListener implements android.preference.Preference.OnPreferenceClickListener {
	final MyPushAccountSettings settings;
   
	AccessCodeClickListener(MyPushAccountSettings myPushAccountSettings)
   {
     settings = myPushAccountSettings;
   }
	
	public final boolean onPreferenceClick(Preference preference)
   {
		// A null code opens nothing. The first flag is true only when the trimmed code is
		// non-empty, so " 12 " gives true and "  " gives false.
		if (settings.mAccount.getAccessCode() != null) {
			SetPasswordActivity.startActivity(settings, !settings.mAccount.getAccessCode().trim().equals(""), true, true);
		}
		return true;
   }
}
