/*
 * Starts a download for each inline attachment in the list, meaning those with a non-empty content
 * id and down state 0. Each download gets its own BatchDownloadCallback over the same list, so any
 * finished download can check the whole batch. Attachments without a content id are skipped here,
 * and an empty list starts nothing.
 */
package com.cynefen.net.mail.activity;

import com.cynefen.net.mail.beans.C35Attachment;
import com.cynefen.net.mail.util.StringUtil;

import java.util.Iterator;
import java.util.List;

final class DownloadAttachmentsRunnable implements Runnable {
    private final List attachments;
    final MessageView messageView;

    @Override
    public final void run() {
        // Download the inline attachments that are not downloaded yet
        for (Iterator iterator = attachments.iterator(); iterator.hasNext();) {
            C35Attachment c35Attachment = (C35Attachment) iterator.next();
            if (StringUtil.isNotEmpty(c35Attachment.getCid())
                    && c35Attachment.getDownState() == 0)
                messageView.mController.downloadAtt(messageView.mFolder, messageView.mAccount, c35Attachment,
                        new BatchDownloadCallback(DownloadAttachmentsRunnable.this, attachments));
        }
    }

    DownloadAttachmentsRunnable(MessageView activity, List list) {
        super();
        messageView = activity;
        attachments = list;
    }
}
