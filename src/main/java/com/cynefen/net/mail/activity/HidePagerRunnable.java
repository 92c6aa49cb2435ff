/*
 * Calls MessageView.pagerHidden, so hiding the pager can be posted or delayed through a Handler.
 */
package com.cynefen.net.mail.activity;

final class HidePagerRunnable implements Runnable {
	final MessageView messageView;
	HidePagerRunnable(MessageView activity) {
		super();
		messageView = activity;
	}

	@Override
	public final void run() {
		messageView.pagerHidden();
	}
}
