/*
 * Opens a quick-contact screen for one sender or recipient shown in a message view.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

import java.util.List;

final class QuickContactClickListener implements View.OnClickListener {
	final MessageView.MessageViewHandler handler;
	
	private final List names;
	private final List addresses;

	
	QuickContactClickListener(MessageView.MessageViewHandler messageViewHandler, List nameList, List addressList) {
		handler = messageViewHandler;
       names = nameList;
       addresses = addressList;
    }

	public final void onClick(View view) {
		// The clicked view's id indexes both lists, so id 2 picks the third name and the third
		// address.
		QuickContact.actionQuickContactIntent(handler.messageView, handler.messageView.mAccount, (String) names.get(view.getId()),
				(String) addresses.get(view.getId()));
	}
}
