package com.cynefen.net.mail.util;

/**
 * Shows the mail toast again; C35MailToast posts it every 1200 ms until it is cancelled.
 */
final class ToastRefresher implements Runnable {
	final C35MailToast toast;

	ToastRefresher(C35MailToast toast) {
		this.toast = toast;
	}

	@Override
	public final void run() {
		toast.showUntilCancel();
	}
}
