/*
 * Starts the download of the single attachment whose view holder is stored as the clicked view's
 * tag. SingleDownloadCallback reports the download's progress.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

import com.cynefen.net.mail.beans.C35Attachment;

final class DownloadAttachmentRunnable implements Runnable {
	final MessageView messageView;
	private final View attachmentView;
	DownloadAttachmentRunnable(MessageView activity, View view) {
		super();
		messageView = activity;
		attachmentView = view;
	}

	@Override
	public final void run() {
		C35Attachment c35Attachment = ((AttachmentViewHolder) attachmentView.getTag()).getAttachment();
		// A holder without an attachment makes this a no-op.
		if (c35Attachment != null) {
			// The attachment's download control is disabled before the request starts; later
			// button and progress updates arrive through the same handler.
			messageView.mHandler.setdownloadEnabled(false,
					(AttachmentViewHolder) attachmentView.getTag());
			messageView.mController.downloadAtt(messageView.mFolder, messageView.mAccount,
					c35Attachment, new SingleDownloadCallback(this));
		}
	}
}
