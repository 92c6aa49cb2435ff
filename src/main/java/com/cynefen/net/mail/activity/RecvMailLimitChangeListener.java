/*
 * Handles changes to the received-mail limit list. It warns with a long toast for large limits,
 * then shows the chosen entry as the summary and stores the value.
 */
package com.cynefen.net.mail.activity;

import android.preference.Preference;
import android.widget.Toast;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.MailToast;

final class RecvMailLimitChangeListener implements android.preference.Preference.OnPreferenceChangeListener {
	final MyPushAccountSettings settings;
    
	RecvMailLimitChangeListener(MyPushAccountSettings myPushAccountSettings){
        settings = myPushAccountSettings;
    }
	
	public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
		String newVal = newValue.toString();
		int limit=Integer.parseInt(newVal);
		// The value must parse as an int. "100" or any value of 50 and above shows
		// account_recvmail_toast, while "20" does not.
		if(limit>=50){
			MailToast.makeText(settings, settings.getString(R.string.account_recvmail_toast),Toast.LENGTH_LONG).show();
		}
		int index = settings.mAccountRecvMailLimit.findIndexOfValue(newVal);
		settings.mAccountRecvMailLimit.setSummary(settings.mAccountRecvMailLimit.getEntries()[index]);
		settings.mAccountRecvMailLimit.setValue(newVal);
		
        return true;
    }
}
