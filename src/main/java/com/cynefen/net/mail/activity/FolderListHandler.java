/*
 * Carries out FolderList work that arrives as messages: starting an inbox sync, swapping in a new
 * folder cursor and showing toasts. It also offers a guarded path that shows the wrong-password
 * dialog at most once while GlobalVariable's dialog flag is set.
 */
package com.cynefen.net.mail.activity;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.util.MailToast;

final class FolderListHandler extends Handler {
	final FolderList folderList;

	FolderListHandler(FolderList activity) {
		super();
		folderList = activity;
	}

	/**
	 * Acts only on the authentication-failure text, and only when the dialog flag is clear, a
	 * dialog can be built and the context is known. The flag is set before posting, so a second
	 * failure cannot queue a second dialog. ErrorPasswordDialogRunnable builds the dialog again
	 * when it runs.
	 */
	public final void handleErrorMessage(String msg) {
		if (folderList.getString(R.string.account_setup_failed_dlg_auth_message).equals(msg)
				&& !GlobalVariable.isDialog 
				&& folderList.creatErrorPasswordDialog() != null && folderList.mContext != null) {
			GlobalVariable.setDialog(true);
			folderList.runOnUiThread(new ErrorPasswordDialogRunnable(this));
		}
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		// Code 3 starts an inbox sync that reports to the activity's listener. Code 8 carries the
		// cursor from FolderListLoader. Codes 5 and 1205 show toasts; 1205 carries a string
		// resource id from FolderListMessagingListener.
		case 3:
			folderList.mController
					.synchronizeMailbox(folderList.mAccount, "inbox", folderList.mListener);
			break;

		case 8:
			Cursor cursor = (Cursor) message.obj;
			folderList.mAdapter.changeCursor(cursor);
			break;

		case 5:
			MailToast.makeText(folderList.mContext,
					folderList.getString(R.string.send_pending_messages_failed), Toast.LENGTH_LONG)
					.show();
			break;
		case 1205:
			int resId = ((Integer) message.obj).intValue();
			MailToast.makeText(folderList.mContext, folderList.getString(resId), Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
