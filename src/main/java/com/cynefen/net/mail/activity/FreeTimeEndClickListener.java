/*
 * Opens a 24-hour time picker for the end of the account's free time, seeded from the stored HH:mm
 * value. FreeTimeEndSetListener saves whatever time is chosen.
 */
package com.cynefen.net.mail.activity;

import android.app.TimePickerDialog;
import android.preference.Preference;

import com.cynefen.net.mail.R;

final class FreeTimeEndClickListener implements android.preference.Preference.OnPreferenceClickListener {
	final MyPushAccountSettings settings;
	
	FreeTimeEndClickListener(MyPushAccountSettings myPushAccountSettings)
    {
        settings = myPushAccountSettings;
    }
	
	public final boolean onPreferenceClick(Preference preference)
    {
		// A blank end time is first stored on the account as 07:00, so the picker opens at 7:00.
		if (settings.mAccount.getFreeTimeEnd().trim().equals(""))
        {
			settings.mAccount.setFreeTimeEnd("07:00");
        }

        TimePickerDialog.OnTimeSetListener callBack = new FreeTimeEndSetListener(this);
        // The parts before and after the colon become the hour and minute, so "23:05" gives 23 and
        // 5.
        TimePickerDialog timeDlg = new TimePickerDialog(settings, callBack, Integer.parseInt(settings.mAccount.getFreeTimeEnd().split(":")[0]), Integer.parseInt(settings.mAccount.getFreeTimeEnd().split(":")[1]), true);

        timeDlg.setTitle(settings.getString(R.string.status_freetime_end));
        timeDlg.setIcon(R.drawable.ic_dialog_time);
        timeDlg.show();

        return true;
    }
}
