/*
 * Re-attaches a draft's files to the compose screen, run on the compose handler once the draft's
 * body has loaded. Each attachment with no content id gets a file URI and is passed to
 * addAttachment. The URI is built by getAttPath from the stored content URI when there is one, or
 * from the attachment's own path otherwise. An attachment with neither gets an empty URI and is
 * skipped.
 */
package com.cynefen.net.mail.activity;

import android.net.Uri;
import android.util.Log;

import com.cynefen.net.mail.beans.C35Attachment;
import com.cynefen.net.mail.beans.C35Message;

final class AddDraftAttachmentsTask implements Runnable {
    final ComposeMessagingListener listener;
    private final C35Message message;

    AddDraftAttachmentsTask(ComposeMessagingListener composeMessagingListener, C35Message c35Message) {
        this.listener = composeMessagingListener;
        this.message = c35Message;
    }

    @Override
    public final void run() {
        if (this.message.getAttachs() == null || this.message.getAttachs().isEmpty()) {
            Log.d("MessageCompose", "message.getAttachs is null");
            return;
        }
        for (C35Attachment c35Attachment : this.message.getAttachs()) {
            // Attachments with a non-empty cid are referenced by cid from the HTML body and are
            // not added to the attachment list.
            if (c35Attachment.getCid() == null || c35Attachment.getCid().equals("")) {
                String fileUri;
                if (c35Attachment.getContent_uri() != null && !c35Attachment.getContent_uri().equals("")) {
                    // Only the first path segment of the content URI is used, together with the
                    // attachment id and the account's local-store URI type, for getAttPath to
                    // locate the file.
                    String pathSegment = Uri.parse(c35Attachment.getContent_uri()).getPathSegments().get(0);
                    String id = c35Attachment.getId();
                    fileUri = "file://" + this.listener.compose.getAttPath(this.listener.compose.mAccount.getLSUriType(), pathSegment, id);
                } else if (c35Attachment.getPath() == null || c35Attachment.getPath().equals("")) {
                    fileUri = "";
                } else {
                    fileUri = "file://" + c35Attachment.getPath();
                }
                // An empty URI means there is no local file to point to, so nothing is added for
                // this attachment.
                if (!(fileUri == null || fileUri.equals(""))) {
                    this.listener.compose.addAttachment(Uri.parse(fileUri), c35Attachment.getFileSize(), c35Attachment.getFileName(), c35Attachment.getDownState(), c35Attachment);
                }
            }
        }
    }
}
