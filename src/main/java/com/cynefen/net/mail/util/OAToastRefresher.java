package com.cynefen.net.mail.util;

/**
 * Shows the OA toast again; C35OAToast posts it every 1200 ms until it is cancelled.
 */
final class OAToastRefresher implements Runnable {
	final C35OAToast toast;

	OAToastRefresher(C35OAToast toast) {
		this.toast = toast;
	}

	@Override
	public final void run() {
		toast.showUntilCancel();
	}
}
