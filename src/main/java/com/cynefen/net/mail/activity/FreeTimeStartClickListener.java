/*
 * Opens a 24-hour time picker for the start of the account's free time, seeded from the stored
 * HH:mm value. FreeTimeStartSetListener stores the result.
 */
package com.cynefen.net.mail.activity;

import android.app.TimePickerDialog;
import android.preference.Preference;

import com.cynefen.net.mail.R;

final class FreeTimeStartClickListener implements android.preference.Preference.OnPreferenceClickListener {
	final MyPushAccountSettings settings;
	
	FreeTimeStartClickListener(MyPushAccountSettings myPushAccountSettings){
		settings = myPushAccountSettings;
    }
	
	 public final boolean onPreferenceClick(Preference preference) {
	       // A blank start time is first set to 22:00 on the account, so the blank case parses as
	       // hour 22, minute 0.
	       if (settings.mAccount.getFreeTimeStart().trim().equals("")) {
	          settings.mAccount.setFreeTimeStart("22:00");
	        }
	
	      TimePickerDialog.OnTimeSetListener callBack = new FreeTimeStartSetListener(this);
	       // "08:30" splits into 8 and 30, because Integer.parseInt drops the leading zero.
	       TimePickerDialog timeDlg = new TimePickerDialog(settings, callBack, Integer.parseInt(settings.mAccount.getFreeTimeStart().split(":")[0]), Integer.parseInt(settings.mAccount.getFreeTimeStart().split(":")[1]), true);
	
	        timeDlg.setTitle(settings.getString(R.string.status_freetime_start));
	       timeDlg.setIcon(R.drawable.ic_dialog_time);
	        timeDlg.show();
	
	       return true;
	   }
}
