/*
 * Button handler that dismisses FolderList's managed dialog with id 4.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final FolderList folderList;

	DismissDialogClickListener(FolderList activity) {
		folderList = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Only dialog 4 is dismissed; GlobalVariable's dialog flag is left as it is.
		folderList.dismissDialog(4);
	}
}
