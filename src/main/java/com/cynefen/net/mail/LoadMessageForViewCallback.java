package com.cynefen.net.mail;

import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.interfaces.MessageCallback;
import com.cynefen.net.mail.interfaces.MessagingListener;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.Store;

/**
 * Turns the download outcome for one message into listener and controller calls for the message
 * view.
 */
final class LoadMessageForViewCallback
    implements MessageCallback
{

    LoadMessageForViewCallback(MessagingController messagingcontroller, Account account, MessagingListener messaginglistener)
    {
        controller = messagingcontroller;
        this.account = account;
        listener = messaginglistener;
    }

    public final void messageFailed(String s)
    {
        // A failure goes straight to the listener with error code 38 and a fixed message. The
        // controller is not called.
        listener.loadRemoteMessageForViewFailed(account, s, new MessagingException(38, "\u4E0B\u8F7D\u5931\u8D25"));
    }

    public final void messageFinished(String s)
    {
        C35Message obj;
        try
        {
            obj = ((LocalStore)Store.getInstance(account.getLocalStoreUri(), MessagingController.mApplication)).getC35MessageHtmlContent(account, s);
        }
        catch (MessagingException messagingexception)
        {
            messagingexception.printStackTrace();
            // A failed local read still reports completion, with a null message. Both controller
            // calls below must therefore accept null.
            obj = null;
        }
        // Body-available is always sent before finished.
        controller.synchronizedLoadMessageForViewBodyAvailable(account, s, obj);
        controller.synchronizedLoadMessageForViewFinished(account, s, obj);
    }

    final MessagingController controller;
    private final Account account;
    private final MessagingListener listener;
}
