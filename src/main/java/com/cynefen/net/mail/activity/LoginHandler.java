/*
 * Handles LoginActivity's status messages. Failure codes show a toast and close the progress
 * dialog, push-status codes update the account or the dialog text, and the success code completes
 * the login. mpDialog must exist for the codes that dismiss or retitle it. Every message is also
 * passed to the default Handler behaviour after the switch.
 */
package com.cynefen.net.mail.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.cynefen.net.mail.MessagingController;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.C35ServerUtil;
import com.cynefen.net.mail.util.MailToast;
import com.cynefen.net.mail.util.StoreDirectory;
import com.cynefen.net.mail.widget.PushMailWidget;

final class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		// Codes 0 and 3 show the same unknown-fault text.
		case 0:
			MailToast.makeText(
					activity.context,
					activity.getString(R.string.system_fault_unknow),
					Toast.LENGTH_LONG).show();
			activity.mpDialog.dismiss();
			break;

		case 2:
			MailToast.makeText(
					activity.context,
					activity.getString(R.string.erro_user_pass),
					Toast.LENGTH_LONG).show();
			activity.mpDialog.dismiss();
			break;

		case 3:
			MailToast.makeText(
					activity.context,
					activity.getString(R.string.system_fault_unknow),
					Toast.LENGTH_LONG).show();
			activity.mpDialog.dismiss();
			break;

		case LoginActivity.VALIDATE_NOT_35_MAIL:
			MailToast.makeText(
					activity.context,
					activity.getString(R.string.login_getimapclient_error),
					Toast.LENGTH_LONG).show();
			activity.mpDialog.dismiss();
			break;

		case LoginActivity.VALIDATE_ERROR_PASSWORD:
			MailToast.makeText(
					activity.context,
					activity.getString(R.string.login_insertrequest_error),
					Toast.LENGTH_LONG).show();
			activity.mpDialog.dismiss();
			break;

		case LoginActivity.SERVER_ERROR:
			// A non-null obj is appended to the server-error text; without it, a fixed message is
			// shown.
			if (message.obj != null) {
				MailToast.makeText(
						activity.context,
						(new StringBuilder(String
								.valueOf(activity
										.getString(R.string.login_getimapclient_error))))
								.append(message.obj)
								.toString(), Toast.LENGTH_LONG).show();
			} else {
				MailToast.makeText(
						activity.context,
						activity.getString(R.string.login_getimapclient_null),
						Toast.LENGTH_LONG).show();
			}
			activity.mpDialog.dismiss();
			break;

		// The push codes only change account flags and log them; the progress dialog stays open
		// for the next step.
		case LoginActivity.VALIDATE_IS_PUSH:
			activity.account.setPushOpen(true);
			Log.i("LoginActivity",
					(new StringBuilder(
							String.valueOf(activity.account
									.isPushOpen())))
							.append("---------------isPushOpen")
							.toString());
			break;

		case LoginActivity.LOGINSERVER:
			activity.mpDialog
					.setMessage(activity
							.getString(R.string.loginactivity_alertdialog_gettingpushstatus_message));
			break;

		case LoginActivity.OPEN_LOCAL_PUSH:
			activity.account.setLocalPushOpen(true);
			Log.i("LoginActivity",
					(new StringBuilder(
							String.valueOf(activity.account
									.isLocalPushOpen())))
							.append("---------------LocalPushOpensetAutomaticCheckIntervalMinutes = ")
							.append(activity.account
									.getAutomaticCheckIntervalMinutes())
							.toString());
			break;

		case LoginActivity.CLOSE_LOCAL_PUSH:
			activity.account.setLocalPushOpen(false);
			// Turning local push off also sets the automatic check interval to 5 minutes, which
			// the log line then prints.
			activity.account.setAutomaticCheckIntervalMinutes(5);
			Log.i("LoginActivity",
					(new StringBuilder(
							String.valueOf(activity.account
									.isLocalPushOpen())))
							.append("---------------LocalPushClosesetAutomaticCheckIntervalMinutes = ")
							.append(activity.account
									.getAutomaticCheckIntervalMinutes())
							.toString());
			break;

		case LoginActivity.TRY_LOGIN_OA:
			activity.mpDialog
					.setMessage(activity
							.getString(R.string.loginactivity_alertdialog_gettedpushstatus_message));
			break;

		case LoginActivity.VALIDATE_NOT_PUSH:
			// The progress dialog is closed first; C35ServerUtil then shows its own dialog.
			activity.mpDialog.dismiss();
			C35ServerUtil.showNotPushDialog(activity);
			break;

		case LoginActivity.VALIDATE_SUCCESS:
				// On success, in order: update the widget, show the store message, broadcast the
				// account email, start an inbox sync with no listener, open the inbox list with a
				// slide transition, close the progress dialog and finish. Code after finish still
				// runs.
				PushMailWidget.forceUpdate(activity);
	           	Log.i("LoginActivity",
						String.valueOf(activity.account
								.isPushOpen())
								+ "has login push is");
				StoreDirectory
						.showMessage(activity);
				Intent i = new Intent(
						"HIPPO_ON_SERVICE_001");
				i.putExtra("STR_PARAM01", activity.account
						.getEmail());
				activity.sendBroadcast(i);
				MessagingController.getInstance(activity.getApplication()).synchronizeMailbox(activity.account, "inbox", null);
				MessageList.actionHandleMailbox(activity, "inbox");
				activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				activity.mpDialog.dismiss();
				activity.finish();
				final SharedPreferences eyouPushMailPref = activity.context.getSharedPreferences(
						"eyou_push_mail_pref_file", Context.MODE_PRIVATE);
				// The guide opens only while the preference flag is false; the flag is written
				// true right after, so later logins skip it.
				if (!eyouPushMailPref.getBoolean(
				    "user_guide_is_shown", false)) {
			        LoginActivity.actionNavi(activity.context);
			        eyouPushMailPref.edit().putBoolean("user_guide_is_shown", true).commit();
				}
			break;

		case LoginActivity.SHOW_EXTRA_ACCOUNT_DIALOG:
			 activity.mpDialog.dismiss();
			 // Replaces the open progress dialog with a new indeterminate, cancelable one whose
			 // text places the static LoginActivity.email between two strings.
			 activity.mpDialog =
			 ProgressDialog.show(activity.context,
			 null,
			 (new StringBuilder(activity.getString(R.string.email_account_dialog_opening_msg01))).append(LoginActivity.email.toString())
			 .append(activity.getString(R.string.email_account_dialog_opening_msg02)).toString(), true);
			 activity.mpDialog.setCancelable(true);
			break;
		}
		
		// Reached for every code, including the ones handled above.
		super.handleMessage(message);
	}
}
