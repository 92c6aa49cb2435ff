/*
 * Receives per-uid outcomes of loading a message for viewing. A finished uid has its HTML content
 * read from the account's local store and handed to the controller twice, first as body available
 * and then as finished; a failed uid goes straight to the listener.
 */
package com.cynefen.net.mail;

import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.interfaces.MessageCallback;
import com.cynefen.net.mail.interfaces.MessagingListener;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.Store;

final class LoadMessageForViewCallback
    implements MessageCallback
{

    LoadMessageForViewCallback(MessagingController messagingController, Account account, MessagingListener messagingListener)
    {
        controller = messagingController;
        this.account = account;
        listener = messagingListener;
    }

    public final void messageFailed(String uid)
    {
        // Failure is reported with error code 38 and a fixed message text, bypassing the
        // controller.
        listener.loadRemoteMessageForViewFailed(account, uid, new MessagingException(38, "\u4E0B\u8F7D\u5931\u8D25"));
    }

    public final void messageFinished(String uid)
    {
        C35Message message;
        try
        {
            message = ((LocalStore)Store.getInstance(account.getLocalStoreUri(), MessagingController.mApplication)).getC35MessageHtmlContent(account, uid);
        }
        catch (MessagingException e)
        {
            e.printStackTrace();
            // A failed local read still sends both notifications, with a null message.
            message = null;
        }
        controller.synchronizedLoadMessageForViewBodyAvailable(account, uid, message);
        controller.synchronizedLoadMessageForViewFinished(account, uid, message);
    }

    final MessagingController controller;
    private final Account account;
    private final MessagingListener listener;
}
