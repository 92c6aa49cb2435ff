/*
 * Handles clicks on the save-mail-copy checkbox: turning it off first asks for confirmation, while
 * turning it on only updates the summary.
 */
package com.cynefen.net.mail.activity;

import android.preference.Preference;

import com.cynefen.net.mail.R;

final class SaveMailCopyClickListener implements android.preference.Preference.OnPreferenceClickListener {
	final MyPushAccountSettings settings;
	
	SaveMailCopyClickListener(MyPushAccountSettings myPushAccountSettings)
	{
		settings = myPushAccountSettings;
    }
	
	public final boolean onPreferenceClick(Preference preference)
	{
		// Unchecked here means this click just turned it off, so the box is set back to checked
		// until the user confirms in the dialog.
		if (!settings.mSaveMailCopy.isChecked()) {
			settings.mSaveMailCopy.setChecked(true);
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(settings);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(settings.getString(R.string.account_settings_cancel_dialog_title));
			builder.setMessage(settings.getString(R.string.account_settings_cancel_dialog_message));
			// SaveMailCopyConfirmListener receives the checkbox it will clear, and the cancel
			// listener leaves it checked.
			builder.setPositiveButton(R.string.okay_action, new SaveMailCopyConfirmListener(this, settings.mSaveMailCopy)).setNegativeButton(R.string.cancel_action, new SaveMailCopyCancelListener(this)).create().show();
		} else {
			settings.mSaveMailCopy.setSummary(settings.getString(R.string.settings_save_mail_to_sd_independly));
		}
		return true;
	}
}
