/*
 * Reports the events of one attachment download started by DownloadAttachmentRunnable to
 * MessageView's handler. Start sends -1 to updateDownProgress, and each progress value is passed
 * on unchanged. Finish sends 101 and calls updateAttButton with false, while failure and stop call
 * it with true; failure also reports a network error.
 */
package com.cynefen.net.mail.activity;

import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Attachment;
import com.cynefen.net.mail.interfaces.AttDownLoadCallback;

import java.util.Iterator;

final class SingleDownloadCallback implements AttDownLoadCallback {
    final DownloadAttachmentRunnable parent;
    @Override
    public final void downloadFailed(C35Attachment attachment) {
        parent.messageView.mHandler.networkError();
        parent.messageView.mHandler.updateAttButton(attachment, true);
    }

    @Override
    public final void downloadFinished(C35Attachment attachment,
            Account account) {
        parent.messageView.mHandler.updateDownProgress(101, attachment);
        parent.messageView.mHandler.updateAttButton(attachment, false);
        // After each finish, every attachment of the message is checked. Any attachment at a state
        // other than 1 leaves the whole-message flag unchanged, and an empty attachment list
        // counts as all downloaded.
        boolean allDownloaded = true;
        Iterator iterator = parent.messageView.mC35Message.getAttachs().iterator();
        do {
            if (!iterator.hasNext())
                break;
            if (((C35Attachment) iterator.next()).getDownState() != 1)
                allDownloaded = false;
        } while (true);
        if (allDownloaded) {
            parent.messageView.mC35Message.setDownFalg(2);
            parent.messageView.mController.setDownFlagFull(parent.messageView.mAccount,
                    parent.messageView.mC35Message.getMailId());
        }
    }

    @Override
    public final void downloadStarted(C35Attachment attachment) {
        parent.messageView.mHandler.updateDownProgress(-1, attachment);
    }

    @Override
    public final void downloadStoped(C35Attachment attachment) {
        parent.messageView.mHandler.updateAttButton(attachment, true);
    }

    @Override
    public final void updateProgress(C35Attachment attachment, int progress) {
        parent.messageView.mHandler.updateDownProgress(progress, attachment);
    }

    SingleDownloadCallback(DownloadAttachmentRunnable downloadAttachmentRunnable) {
        super();
        parent = downloadAttachmentRunnable;
    }
}
