package com.cynefen.net.mail.activity;

final class ErrorPasswordDialogRunnable implements Runnable {

	final FolderListHandler handler;

	ErrorPasswordDialogRunnable(FolderListHandler folderlisthandler) {
		handler = folderlisthandler;
	}

	public final void run() {
		handler.folderList.creatErrorPasswordDialog().show();
	}
}
