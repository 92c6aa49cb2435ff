/*
 * Receives messaging callbacks for MessageList and turns them into list refreshes and UI updates
 * on the list's handler. It refreshes when pending sends complete while outbox or drafts is shown,
 * and reloads when compose asks for it. A failed mailbox sync always reports -2 to
 * showFilterResult; for a MessagingException it then maps the exception type to a string resource
 * and shows it. A finished header sync reports the new message count and sets updateWidget.
 */
package com.cynefen.net.mail.activity;

import android.util.Log;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.exception.AuthenticationFailedException;
import com.cynefen.net.mail.exception.CertificateValidationException;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.interfaces.MessagingListener;

import java.util.List;

final class MessageListMessagingListener extends MessagingListener {
	final MessageList messageList;
	
	MessageListMessagingListener(MessageList list){
		super();
		messageList = list;
	}

	@Override
	public final void sendPendingMessagesCompleted(Account account) {
		// In any other folder the list is not refreshed.
		if (messageList.mFolderName.equals("outbox") || messageList.mFolderName.equals("drafts"))
			messageList.mHandler.requeryAndRefresh();
	}

	@Override
	public final void synAutoRefreshMessageListFromMessageCompose() {
		messageList.onLoadLocalMessages(messageList.mAccount.getRecvMailLimit());
	}

	@Override
	public final void synchronizeMailboxFailed(Account account, String folder,
			Exception exception) {
		// This is the default message. Type 35 keeps it, while a type with no case falls back to
		// the unknown-error text instead.
		int res_id = R.string.account_statistics_transfer_failed_err;
		exception.printStackTrace();
		messageList.mHandler.showFilterResult(-2);
		// Authentication and certificate failures are only logged; they, and exceptions that are
		// not MessagingException, never reach showErrorMessage.
		if (exception instanceof AuthenticationFailedException) {
			Log.i("MessageList", (new StringBuilder(String.valueOf(messageList
					.getString(R.string.account_settings_username_password_warning)))).append("1").append(exception).toString());
		} else if (exception instanceof CertificateValidationException) {
			Log.i("MessageList",(new StringBuilder(String.valueOf(messageList
							.getString(R.string.account_settings_cert_warning)))).append("2")
							.toString());
		} else {
			if (exception instanceof MessagingException) {
				MessagingException messagingException = (MessagingException) exception;
				Debug.d("MessageList","synchronizeMailboxFailed()->me.getExceptionType() = "
					+ messagingException.getExceptionType());
				// Pick the message shown to the user for the failure type
				switch (messagingException.getExceptionType()) {
					case 5 :
						res_id = R.string.connection_to_server_failed_err;
						Debug.e("MessageList", messageList.getString(R.string.connection_to_server_failed_err));
						break;
	
					case 35 :
						Debug.e("MessageList", messageList.getString(R.string.account_statistics_transfer_failed_err));
						break;
	
					case 37 :
						res_id = R.string.account_setup_exception_no_email_left_control_email;
						Debug.e("MessageList", messageList.getString(R.string.account_statistics_unknow_err));
						break;
	
					case 38 :
						Debug.e("MessageList", messageList.getString(R.string.account_statistics_unknow_err));
						res_id = R.string.account_setup_exception_no_hostname;
						break;
	
					case 303 :
						Debug.e("MessageList", messageList.getString(R.string.error_code_connect_error));
						res_id = R.string.error_code_connect_error;
						break;
	
					case 902 :
						// 902 is the only case that also calls passWordChanged, with the authentication
						// text that passWordChanged looks for, before reporting.
						messageList.passWordChanged(messageList.getString(R.string.account_setup_failed_dlg_auth_message));
						Debug.e("MessageList", messageList.getString(R.string.account_settings_username_password_warning));
						res_id = R.string.account_settings_username_password_warning;
						break;
					case 903 :
						Debug.e("MessageList", messageList.getString(R.string.nocomptibleprotocol));
						res_id = R.string.nocomptibleprotocol;
						break;
	
					case 100002 :
						Debug.e("MessageList", messageList.getString(R.string.account_statistics_unknow_err));
						res_id = R.string.account_statistics_server_error;
						break;
	
					default :
						res_id = R.string.account_statistics_unknow_err;
						break;
				}
				messageList.mHandler.showErrorMessage(res_id);
			}
		}
	}

	@Override
	public final void synchronizeMailboxHeaderFinished(Account account, String folder, int newCount,
			List uids) {
		// The header count goes to showFilterResult; the failure path sends -2 there instead.
		messageList.mHandler.showFilterResult(newCount);
		messageList.updateWidget = true;
		// The base class is called only after the UI update above.
		super.synchronizeMailboxHeaderFinished(account, folder, newCount, uids);
	}
}
