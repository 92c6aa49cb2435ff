/*
 * Queries the account's folder list through the controller and sends the cursor to
 * FolderListHandler as message 8, which swaps it into the adapter, so the cursor reaches the list
 * only through the handler queue.
 */
package com.cynefen.net.mail.activity;

import android.database.Cursor;
import android.os.Message;

final class FolderListLoader implements Runnable {

	final FolderList folderList;

	FolderListLoader(FolderList activity) {
		folderList = activity;
	}

	public final void run() {
		Cursor cursor = folderList.mController.listFolders(folderList.mAccount, null);
		Message message = new Message();
		message.what = 8;
		message.obj = cursor;
		folderList.mHandler.sendMessage(message);
	}
}
