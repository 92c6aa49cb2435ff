/*
 * Keeps the notify preference summary in step with its new Boolean value and accepts the change so
 * the framework stores it.
 */
package com.cynefen.net.mail.activity;

import android.preference.Preference;

import com.cynefen.net.mail.R;

final class NotifyChangeListener implements android.preference.Preference.OnPreferenceChangeListener
{
	final MyPushAccountSettings settings;
	
	NotifyChangeListener(MyPushAccountSettings settings)
	{
		this.settings = settings;
    }

	public final boolean onPreferenceChange(Preference preference, Object newValue)
	{
		// True shows status_notify and false shows status_notify_mod; a non-Boolean newValue
		// throws ClassCastException.
		if ((Boolean)newValue)
        {
			settings.mAccountNotify.setSummary(R.string.status_notify);
        } else
        {
        	settings.mAccountNotify.setSummary(R.string.status_notify_mod);
        }
        return true;
	}
}
