/*
 * Queues requests to show or dismiss FetchContacts' dialog 1 and to refresh its list as messages,
 * then carries them out in handleMessage on the thread of this handler's looper.
 */
package com.cynefen.net.mail.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Lets callers drive FetchContacts' loading dialog and list refresh through this handler's message queue.
 */
final class DialogHandler extends Handler {

	/**
	 * Code 2 means show; arg1 carries the dialog id, which this class always sets to 1.
	 */
	public final void sendShowDialog() {
		Message message = new Message();
		message.what = 2;
		message.arg1 = 1;
		sendMessage(message);
	}

	/**
	 * Code 3 means dismiss, with the same dialog id 1 as the show request.
	 */
	public final void sendDismissDialog() {
		Message message = new Message();
		message.what = 3;
		message.arg1 = 1;
		sendMessage(message);
	}

	/**
	 * Code 4 needs no argument; it only asks FetchContacts to refresh its list.
	 */
	public final void sendNotifyDataChanged() {
		Message message = new Message();
		message.what = 4;
		sendMessage(message);
	}

	/**
	 * Only codes 2, 3 and 4 are handled here; any other code goes to the default Handler
	 * behaviour.
	 */
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 2:
			contacts.showDialog(message.arg1);
			break;

		case 3:
			contacts.dismissDialog(message.arg1);
			break;

		case 4:
			contacts.notifyDataChanged();
			break;

		default:
			super.handleMessage(message);
			break;
		}
	}

	final FetchContacts contacts;

	DialogHandler(FetchContacts fetchContacts) {
		contacts = fetchContacts;
	}
}
