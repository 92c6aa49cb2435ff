/*
 * Receives controller callbacks for FolderList. Completed trash emptying, completed pending sends
 * and finished header syncs each trigger a refresh. A failed sync is turned into a string resource
 * id and sent to FolderListHandler as message 1205 for a toast. Both sync outcomes also set the
 * activity's updateWidget flag.
 */
package com.cynefen.net.mail.activity;

import android.os.Message;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.exception.AuthenticationFailedException;
import com.cynefen.net.mail.exception.CertificateValidationException;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.interfaces.MessagingListener;

import java.util.List;

final class FolderListMessagingListener extends MessagingListener {

	final FolderList folderList;

	FolderListMessagingListener(FolderList activity) {
		folderList = activity;
	}

	public final void emptyTrashCompleted(Account account) {
		folderList.onRefresh();
	}

	public final void sendPendingMessagesCompleted(Account account) {
		folderList.onRefresh();
	}

	public final void synchronizeMailboxFailed(Account account, String folder,
			Exception exception) {
		// This starting value is kept only for type 902, so that case sends an authentication
		// toast in addition to requesting the dialog.
		int stringId = R.string.account_setup_failed_dlg_auth_message;
		folderList.updateWidget = true;
		// Checked before MessagingException, so these two types win if they also extend it.
		if (exception instanceof AuthenticationFailedException) {
			stringId = R.string.account_setup_failed_dlg_auth_message;
		} else if (exception instanceof CertificateValidationException) {
			stringId = R.string.account_setup_failed_dlg_certificate_message;
		} else if (exception instanceof MessagingException) {
			switch (((MessagingException) exception).getExceptionType()) {
			// Asks FolderListHandler for the wrong-password dialog, which appears only if the
			// dialog flag is not already set.
			case 902:
				folderList.mHandler.handleErrorMessage(folderList
						.getString(R.string.account_setup_failed_dlg_auth_message));
				break;
			case 5:
				stringId = R.string.error_out_of_memory;
				break;
			case 35:
				stringId = R.string.error_connect_error;
				break;

			case 37:
				stringId = R.string.error_disk_io_error;
				break;
			case 38:
				stringId = R.string.error_server_io_error;
				break;

			case 303:
				stringId = R.string.error_code_connect_error;
				break;
			
			// Any other type, for example 36, falls back to the generic system-exception text.
			default:
				stringId = R.string.system_exception;
				break;
			}
		} else {
			stringId = R.string.system_exception;
		}
		// Every branch ends here, so each failure produces exactly one 1205 message.
		Message message = new Message();
		message.what = 1205;
		message.obj = Integer.valueOf(stringId);
		folderList.mHandler.sendMessage(message);
	}

	public final void synchronizeMailboxHeaderFinished(Account account,
			String folder, int newCount, List uids) {
		folderList.updateWidget = true;
		folderList.onRefresh();
	}
}
