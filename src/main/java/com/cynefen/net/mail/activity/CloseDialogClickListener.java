/*
 * Button handler that clears GlobalVariable's dialog flag and then cancels the dialog it was
 * pressed in.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

import com.cynefen.net.mail.GlobalVariable;

final class CloseDialogClickListener implements DialogInterface.OnClickListener {

	final FolderList folderList;

	CloseDialogClickListener(FolderList activity) {
		folderList = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Without this reset, handleErrorMessage would refuse to show the error-password dialog
		// again.
		GlobalVariable.setDialog(false);
		dialog.cancel();
	}
}
