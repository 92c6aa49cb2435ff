package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final FolderList folderList;

	DismissDialogClickListener(FolderList folderlist) {
		folderList = folderlist;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		// Closes the dialog FolderList registered under id 4.
		folderList.dismissDialog(4);
	}
}
