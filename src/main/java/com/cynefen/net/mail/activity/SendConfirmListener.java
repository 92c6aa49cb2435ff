package com.cynefen.net.mail.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.MailToast;

/**
 * "Continue" of the empty-subject dialog: sends the mail as it is and closes the compose screen.
 */
final class SendConfirmListener implements DialogInterface.OnClickListener {
	final MessageCompose compose;

	SendConfirmListener(MessageCompose compose) {
		this.compose = compose;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MailToast.makeText(compose, compose.getString(R.string.mailsending), Toast.LENGTH_LONG).show();
		compose.nowSendMail();
		compose.finish();
	}
}
