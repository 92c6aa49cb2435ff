/*
 * Formats the time chosen for the free-time start as zero-padded HH:mm, shows it as the start
 * preference summary and saves the account.
 */
package com.cynefen.net.mail.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.cynefen.net.mail.AccountManager;

final class FreeTimeStartSetListener implements TimePickerDialog.OnTimeSetListener {
	final FreeTimeStartClickListener parent;
	
	FreeTimeStartSetListener(FreeTimeStartClickListener listener){
		parent = listener;
    }
	
	/**
	 * The int arguments are unused. getCurrentHour and getCurrentMinute supply the values, so 9
	 * and 0 become "09:00".
	 */
	public final void onTimeSet(TimePicker timePicker, int i, int j) {
		String hour = timePicker.getCurrentHour().toString();
		String minute = timePicker.getCurrentMinute().toString();
		if (hour.length() == 1) {
			hour = "0" + hour;
	      }
		if (minute.length() == 1) {
			minute = "0" + minute;
        }
		parent.settings.mStartTimePicker.setSummary(new StringBuilder(String.valueOf(hour)).append(":").append(minute).toString());
		parent.settings.mAccount.setFreeTimeStart(new StringBuilder(String.valueOf(hour)).append(":").append(minute).toString());
		parent.settings.mAccount.save(AccountManager.getInstance(parent.settings), false);
	}
}
