/*
 * Builds the error-password dialog and shows it; FolderListHandler posts it through runOnUiThread.
 */
package com.cynefen.net.mail.activity;

final class ErrorPasswordDialogRunnable implements Runnable {

	final FolderListHandler handler;

	ErrorPasswordDialogRunnable(FolderListHandler folderListHandler) {
		handler = folderListHandler;
	}

	public final void run() {
		handler.folderList.creatErrorPasswordDialog().show();
	}
}
