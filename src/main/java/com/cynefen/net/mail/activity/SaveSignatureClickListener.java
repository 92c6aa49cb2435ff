package com.cynefen.net.mail.activity;

import android.view.View;

import com.cynefen.net.mail.AccountManager;

/**
 * Save button of the signature editor: stores the typed signature on the account and closes.
 */
final class SaveSignatureClickListener implements View.OnClickListener {

	final MailSignatureActivity activity;

	SaveSignatureClickListener(MailSignatureActivity mailSignatureActivity) {
		activity = mailSignatureActivity;
	}

	public final void onClick(View view) {
		activity.mAccount.setMailSignature(activity.mEditText.getText().toString());
		activity.mAccount.save(AccountManager.getInstance(activity), false);
		activity.finish();
	}
}
