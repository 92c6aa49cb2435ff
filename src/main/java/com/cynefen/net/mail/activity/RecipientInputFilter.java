package com.cynefen.net.mail.activity;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Turns the separators typed in the recipient fields (';' and the full-width '，' and '；') into
 * the ',' that the compose screen splits addresses on.
 */
final class RecipientInputFilter implements InputFilter {
	final MessageCompose compose;

	RecipientInputFilter(MessageCompose compose) {
		this.compose = compose;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
			int dend) {
		String input = source.subSequence(start, end).toString();
		String replaced = input.replace('；', ',').replace('，', ',').replace(';', ',');
		return replaced.equals(input) ? null : replaced;
	}
}
