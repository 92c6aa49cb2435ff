/*
 * Sends the composed message. It is built from the compose screen and saved to the local outbox
 * with its addresses and attachments, then handed to MessagingController.sendMessage with the
 * screen's listener. Each attachment is renumbered "<mailId>_<index>", and compress items of an
 * attachment that already had an id move to the new id. Exceptions in the storing or sending are
 * printed and reported by a send-failed broadcast carrying the subject.
 */
package com.cynefen.net.mail.activity;

import com.cynefen.net.mail.MessagingController;
import com.cynefen.net.mail.beans.C35Attachment;
import com.cynefen.net.mail.beans.C35CompressItem;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.util.C35MailMessageUtil;

import java.util.Iterator;
import java.util.List;

final class SendMessageTask implements Runnable {
    final MessageCompose compose;

    SendMessageTask(MessageCompose compose) {
        this.compose = compose;
    }

    @Override
    public final void run() {
        // createC35Message runs outside the try block, so its failures are not caught here.
        C35Message c35message = compose.createC35Message("nowSendMail");
        // When compose.saveMessage holds a mail id, the new message takes that id instead of a
        // fresh one.
        if (!(compose.saveMessage == null || compose.saveMessage.getMailId() == null)) {
            c35message.setMailId(compose.saveMessage.getMailId());
        }
        try {
            c35message.setDownFalg(2);
            LocalStore localStore = (LocalStore) Store.getInstance(compose.mAccount.getLocalStoreUri(), compose.getApplicationContext());
            List attachs = c35message.getAttachs();
            // The attachment count is stored on the message before saving; an empty list gives 0.
            c35message.setAttachSize(attachs.size());
            // saveMessages returns the mail id the outbox copy is stored under; every attachment
            // below is bound to that id.
            String mailId = localStore.saveMessages(c35message, "outbox", compose.mAccount);
            localStore.saveMailAddress(c35message);
            localStore.deleteC35Attachments(mailId);
            for (int i = 0; i < attachs.size(); i++) {
                C35Attachment c35Attachment = (C35Attachment) attachs.get(i);
                String attachmentId;
                if (c35Attachment.getId() != null) {
                    // Compress items are read by the old id before setId below overwrites it, so
                    // this order is required. For example, with mail id M, the third attachment (i
                    // = 2) and its items all get id "M_2".
                    List compressItemsByAttachmentid = localStore.getCompressItemsByAttachmentid(c35Attachment.getId());
                    Iterator it = compressItemsByAttachmentid.iterator();
                    while (it.hasNext()) {
                        ((C35CompressItem) it.next()).setAttachId(mailId + "_" + i);
                    }
                    localStore.storeCompressItemsByC35CompressItems(compressItemsByAttachmentid);
                    c35Attachment.setMailId(mailId);
                    attachmentId = mailId + "_" + i;
                    c35Attachment.setId(attachmentId);
                    localStore.storeAttachment(compose.mAccount, c35Attachment);
                } else {
                    // An attachment without an id has no compress items to move; it only gets the
                    // mail id and the "<mailId>_<index>" id.
                    c35Attachment.setMailId(mailId);
                    attachmentId = mailId + "_" + i;
                    c35Attachment.setId(attachmentId);
                    localStore.storeAttachment(compose.mAccount, c35Attachment);
                }
            }
            // Sending starts only after every attachment is stored; compose.mC35Listener receives
            // the results.
            MessagingController.getInstance(compose.getApplication()).sendMessage(compose.mAccount, c35message, compose.mC35Listener);
        } catch (Exception e) {
            e.printStackTrace();
            // The screen is closed by now: the failure is shown as for a failed send.
            C35MailMessageUtil.sendMailFailedBroadcast(compose.getApplicationContext(), c35message.getSubject());
        }
    }
}
