package com.cynefen.net.mail.activity;

import android.widget.CompoundButton;

final class DefaultAccountListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final AddAccountDialog dialog;

	DefaultAccountListener(AddAccountDialog AddAccountDialog) {

		dialog = AddAccountDialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {

		// Only stores the checkbox state on MessageList; this listener does nothing else with it.
		dialog.messageList.setdefalutaccount = flag;
	}
}
