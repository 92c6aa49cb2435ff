/*
 * Opens the account-deletion dialog for the settings screen's current account when the delete
 * preference is clicked.
 */
package com.cynefen.net.mail.activity;

import android.preference.Preference;

final class DeleteAccountClickListener implements android.preference.Preference.OnPreferenceClickListener {
	final MyPushAccountSettings settings;
    
	DeleteAccountClickListener(MyPushAccountSettings myPushAccountSettings)
    {
        settings = myPushAccountSettings;
    }
	
	public final boolean onPreferenceClick(Preference preference)
    {
        settings.showDeleteAccountDialog(settings, settings.mAccount);
        // Returns false, so the click is reported as not handled.
        return false;
    }
}
