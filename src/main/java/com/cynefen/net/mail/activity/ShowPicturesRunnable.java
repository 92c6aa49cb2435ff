/*
 * Runnable that, when mC35Message is set, calls showShowPictures(false) on the handler and then
 * showContentInsertPicture; otherwise it does nothing.
 */
package com.cynefen.net.mail.activity;

/**
 * 显示图片
 */
final class ShowPicturesRunnable implements Runnable {
	final MessageView messageView;

	ShowPicturesRunnable(MessageView messageView) {
		this.messageView = messageView;
	}

	@Override
	public final void run() {
	    if (messageView.mC35Message != null) {
	        messageView.mHandler.showShowPictures(false);
	        messageView.showContentInsertPicture();
	    }
	}
}
