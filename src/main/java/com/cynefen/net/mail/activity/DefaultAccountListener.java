/*
 * Copies the default-account checkbox state into MessageList's setdefalutaccount flag on every
 * change, checked or unchecked.
 */
package com.cynefen.net.mail.activity;

import android.widget.CompoundButton;

final class DefaultAccountListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final AddAccountDialog dialog;

	DefaultAccountListener(AddAccountDialog addAccountDialog) {

		dialog = addAccountDialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		dialog.messageList.setdefalutaccount = isChecked;
	}
}
