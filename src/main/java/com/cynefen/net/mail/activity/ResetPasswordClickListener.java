package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class ResetPasswordClickListener implements DialogInterface.OnClickListener {

	final FolderList folderList;

	ResetPasswordClickListener(FolderList folderlist) {
		folderList = folderlist;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		// The reset dialog is shown first, then the current dialog is cancelled.
		folderList.creatResetPasswordDialog().show();
		dialoginterface.cancel();
	}
}
