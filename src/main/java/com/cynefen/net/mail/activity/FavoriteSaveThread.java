/*
 * Background thread that saves the MessageView's favorite flag for its account and message uid
 * through the controller.
 */
package com.cynefen.net.mail.activity;

/**
 * 收藏邮件数据操作线程
 */
final class FavoriteSaveThread extends Thread {
	final FavoriteTouchListener listener;

	FavoriteSaveThread(FavoriteTouchListener favoriteTouchListener) {
		this.listener = favoriteTouchListener;
	}

	@Override
	public final void run()
    {
        // mFavorite is read when the thread runs, not when it is built.
        listener.messageView.mController.setFavorite(listener.messageView.mAccount,
        		listener.messageView.mMessageUid, listener.messageView.mFavorite);
    }
}
