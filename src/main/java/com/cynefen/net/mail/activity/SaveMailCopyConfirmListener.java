/*
 * Confirm button of the save-mail-copy dialog. It unchecks the checkbox and sets the summary
 * saying mail is not saved to the SD card.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

import com.cynefen.net.mail.R;

final class SaveMailCopyConfirmListener implements android.content.DialogInterface.OnClickListener {
	final SaveMailCopyClickListener parent;
	
	private final CheckBoxPreference preference;
	
	SaveMailCopyConfirmListener(SaveMailCopyClickListener listener, CheckBoxPreference checkBoxPreference)
	{
		parent = listener;
      preference = checkBoxPreference;
   }
	
	public final void onClick(DialogInterface dialog, int which)
	{
		// This is the same mSaveMailCopy instance that SaveMailCopyClickListener passed in.
		preference.setChecked(false);

       parent.settings.mSaveMailCopy.setSummary(parent.settings.getString(R.string.settings_not_save_mail_to_sd));
		
	}
}
