/*
 * Button handler that clears GlobalVariable's dialog flag and then cancels the dialog it was
 * pressed in.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

import com.cynefen.net.mail.GlobalVariable;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {

	final FolderList folderList;

	CancelDialogClickListener(FolderList activity) {
		folderList = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The flag is cleared first so that FolderListHandler.handleErrorMessage is no longer
		// blocked on a later authentication failure.
		GlobalVariable.setDialog(false);
		dialog.cancel();
	}
}
