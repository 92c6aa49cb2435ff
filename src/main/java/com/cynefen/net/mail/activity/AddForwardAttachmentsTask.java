/*
 * Adds the attachments of a message being forwarded to the compose screen, posted on the compose
 * handler once the body has loaded. Only attachments whose cid is null are handled. Each one first
 * gets its source ids if it has none and its mail id does not start with "Local". It then gets a
 * file URI, from getAttPath when it has a content URI or from its own path, and is passed to
 * addAttachment when that URI is not empty.
 */
package com.cynefen.net.mail.activity;

import android.net.Uri;

import com.cynefen.net.mail.beans.C35Attachment;
import com.cynefen.net.mail.beans.C35Message;

final class AddForwardAttachmentsTask implements Runnable {
    final ComposeMessagingListener listener;
    private final C35Message message;

    AddForwardAttachmentsTask(ComposeMessagingListener composeMessagingListener, C35Message c35Message) {
        this.listener = composeMessagingListener;
        this.message = c35Message;
    }

    @Override
    public final void run() {
        if (this.message.getAttachs() != null && !this.message.getAttachs().isEmpty()) {
            for (C35Attachment c35Attachment : this.message.getAttachs()) {
                if (c35Attachment.getCid() == null) {
                    // An attachment of a mail on the server is relayed from there by its ids, so it
                    // goes along even when it was never downloaded.
                    if (c35Attachment.getSourceAttachmentId() == null && !String.valueOf(c35Attachment.getMailId()).startsWith("Local")) {
                        // Set only when no source id exists yet, so a second pass over the same
                        // attachment keeps the first values.
                        c35Attachment.setSourceAttachmentId(c35Attachment.getId());
                        c35Attachment.setSourceMessageUid(c35Attachment.getMailId());
                    }
                    String fileUri;
                    // Same resolution as for drafts: first path segment of the content URI plus
                    // attachment id through getAttPath, else the stored path, else empty.
                    if (c35Attachment.getContent_uri() != null && !c35Attachment.getContent_uri().equals("")) {
                        String pathSegment = Uri.parse(c35Attachment.getContent_uri()).getPathSegments().get(0);
                        String id = c35Attachment.getId();
                        fileUri = "file://" + this.listener.compose.getAttPath(this.listener.compose.mAccount.getLSUriType(), pathSegment, id);
                    } else if (c35Attachment.getPath() == null || c35Attachment.getPath().equals("")) {
                        fileUri = "";
                    } else {
                        fileUri = "file://" + c35Attachment.getPath();
                    }
                    // With no local file the attachment is not shown here, though its source ids
                    // set above still travel with the message object.
                    if (!(fileUri == null || fileUri.equals(""))) {
                        this.listener.compose.addAttachment(Uri.parse(fileUri), c35Attachment.getFileSize(), c35Attachment.getFileName(), c35Attachment.getDownState(), c35Attachment);
                    }
                }
            }
        }
    }
}
