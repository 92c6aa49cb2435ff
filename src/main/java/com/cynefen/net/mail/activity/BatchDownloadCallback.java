/*
 * Receives events for one attachment among a batch of inline downloads started by
 * DownloadAttachmentsRunnable. Each download in the batch gets its own instance, and all instances
 * share the same list. On finish it reloads the message for display once no inline attachment in
 * the list remains at down state 0. It marks the whole message through setDownFlagFull once every
 * attachment of the message reports state 1. Start, stop and progress events are ignored.
 */
package com.cynefen.net.mail.activity;

import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Attachment;
import com.cynefen.net.mail.interfaces.AttDownLoadCallback;
import com.cynefen.net.mail.util.StringUtil;

import java.util.Iterator;
import java.util.List;

final class BatchDownloadCallback implements AttDownLoadCallback {
    private final List attachments;
    final DownloadAttachmentsRunnable parent;

    @Override
    public final void downloadFailed(C35Attachment c35Attachment) {
        parent.messageView.mHandler.networkError();
        parent.messageView.mHandler.showShowPictures(true);
    }

    @Override
    public final void downloadFinished(C35Attachment c35Attachment, Account account) {
        // The message is reloaded once no inline attachment of the list is left to download.
        boolean inlineDone = true;
        for (Object attachment : attachments)
            if (StringUtil.isNotEmpty(((C35Attachment) attachment).getCid())
                    && ((C35Attachment) attachment).getDownState() == 0)
                inlineDone = false;
        if (inlineDone)
            parent.messageView.mController.loadC35MessageForView(parent.messageView.mAccount,
                    parent.messageView.mMessageUid, parent.messageView.mC35Listener,
                    parent.messageView);
        // This is checked over the message's full attachment list, not just the batch. For
        // example, two inline images at state 1 and one ordinary attachment at any other state
        // leave the flag unchanged. An empty list counts as all downloaded.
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
    public final void downloadStarted(C35Attachment c35Attachment) {
    }

    @Override
    public final void downloadStoped(C35Attachment c35Attachment) {
    }

    @Override
    public final void updateProgress(C35Attachment c35Attachment, int i) {
    }

    BatchDownloadCallback(DownloadAttachmentsRunnable downloadAttachmentsRunnable,
            List list) {
        super();
        parent = downloadAttachmentsRunnable;
        attachments = list;
    }
}
