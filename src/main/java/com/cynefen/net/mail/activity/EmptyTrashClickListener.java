/*
 * Button handler that asks FolderList to empty the trash and then shows a long toast saying the
 * emptying has begun.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.MailToast;

final class EmptyTrashClickListener implements DialogInterface.OnClickListener{

	final FolderList folderList;

	EmptyTrashClickListener(FolderList activity) {
		folderList = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		folderList.onEmptyTrash();
		// The toast only announces the start and is shown right after the call returns.
		MailToast.makeText(folderList, R.string.toast_trash_empty_begin, Toast.LENGTH_LONG).show();
	}
}
