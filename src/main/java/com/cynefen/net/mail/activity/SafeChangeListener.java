/*
 * Reacts to toggling the security preference. It updates the summary and, when the toggle is
 * turned on without an access code, opens SetPasswordActivity to set one.
 */
package com.cynefen.net.mail.activity;

import android.preference.Preference;

import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.R;

final class SafeChangeListener implements android.preference.Preference.OnPreferenceChangeListener {
	final MyPushAccountSettings settings;
   
	SafeChangeListener(MyPushAccountSettings myPushAccountSettings)
   {
     settings = myPushAccountSettings;
   }
	
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		if ((Boolean)newValue) {
			settings.mAccountSafe.setSummary(R.string.status_safe_yes);
			String accessCode = settings.mAccount.getAccessCode();
			// A null or whitespace-only code counts as missing, and an existing code leaves
			// GlobalVariable.settingSetPass unchanged.
			if (accessCode == null || accessCode.trim().equals("")) {
				SetPasswordActivity.startActivity(settings, false, true, true);
				if (accessCode == null || accessCode.trim().equals("")) {
					GlobalVariable.settingSetPass = false;
				} else {
					GlobalVariable.settingSetPass = true;
				}
			}
		} else {
			settings.mAccountSafe.setSummary(R.string.status_safe_no);
		}
		return true;
	}
}
