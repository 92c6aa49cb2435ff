package com.cynefen.net.mail;

import com.cynefen.net.mail.beans.Account;

/**
 * Runs one mailbox sync when executed. The sync key is passed through unchanged and the last flag
 * is false.
 */
final class SyncMailboxTask
    implements Runnable
{

    SyncMailboxTask(MessagingController messagingcontroller, Account account, String s, String s1)
    {
        controller = messagingcontroller;
        this.account = account;
        folderName = s;
        syncKey = s1;
    }

    public final void run()
    {
        controller.synchronizeMailBoxGeneric(account, folderName, syncKey, false);
    }

    final MessagingController controller;
    private final Account account;
    private final String folderName;
    private final String syncKey;
}
