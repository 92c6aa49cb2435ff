/*
 * Handles the confirm button of a password dialog: reads the typed password with surrounding
 * whitespace trimmed, passes it to FolderList.amendPassword, then clears GlobalVariable's dialog
 * flag.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.cynefen.net.mail.GlobalVariable;

final class AmendPasswordClickListener implements DialogInterface.OnClickListener {

	private final EditText passwordInput;
	final FolderList folderList;

	AmendPasswordClickListener(FolderList activity,
			EditText editText) {
		folderList = activity;
		passwordInput = editText;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String pwd = passwordInput.getText().toString().trim();
		folderList.amendPassword(pwd);
		// The flag is cleared only after the amend call, so FolderListHandler.handleErrorMessage
		// can show the error dialog again if a later sync fails authentication.
		GlobalVariable.setDialog(false);
	}
}
