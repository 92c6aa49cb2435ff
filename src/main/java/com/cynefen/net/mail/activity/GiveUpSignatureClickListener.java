package com.cynefen.net.mail.activity;

import android.view.View;

/**
 * Give-up button of the signature editor: closes it and keeps the stored signature.
 */
final class GiveUpSignatureClickListener implements View.OnClickListener {

	final MailSignatureActivity activity;

	GiveUpSignatureClickListener(MailSignatureActivity mailSignatureActivity) {
		activity = mailSignatureActivity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
