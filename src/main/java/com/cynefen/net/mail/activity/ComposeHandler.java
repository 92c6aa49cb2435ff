package com.cynefen.net.mail.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.MailToast;

/**
 * Compose screen messages: 1 and 2 turn the progress indicator on and off while the source message
 * loads, 5 tells that the draft was saved, 6 that it was discarded.
 */
final class ComposeHandler extends Handler {
	final MessageCompose compose;

	ComposeHandler(MessageCompose compose) {
		this.compose = compose;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			compose.setProgressBarIndeterminateVisibility(true);
			break;
		case 2:
			compose.setProgressBarIndeterminateVisibility(false);
			break;
		case 5:
			MailToast.makeText(compose.getApplicationContext(), R.string.message_saved_toast,
					Toast.LENGTH_SHORT).show();
			break;
		case 6:
			MailToast.makeText(compose.getApplicationContext(), R.string.message_discarded_toast,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
