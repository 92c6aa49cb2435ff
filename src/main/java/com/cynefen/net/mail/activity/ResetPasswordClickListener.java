/*
 * Button handler that opens FolderList's reset-password dialog and then cancels the dialog it was
 * pressed in.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class ResetPasswordClickListener implements DialogInterface.OnClickListener {

	final FolderList folderList;

	ResetPasswordClickListener(FolderList folderList) {
		this.folderList = folderList;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The new dialog is shown before the current one is cancelled.
		folderList.creatResetPasswordDialog().show();
		dialog.cancel();
	}
}
