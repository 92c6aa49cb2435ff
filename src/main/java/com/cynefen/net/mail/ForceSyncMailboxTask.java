package com.cynefen.net.mail;

import com.cynefen.net.mail.beans.Account;

final class ForceSyncMailboxTask
    implements Runnable
{

    /**
     * Makes the same sync call as SyncMailboxTask, but with no sync key and the last flag true.
     */
    ForceSyncMailboxTask(MessagingController messagingcontroller, Account account, String s)
    {
        controller = messagingcontroller;
        this.account = account;
        folderName = s;
    }

    public final void run()
    {
        controller.synchronizeMailBoxGeneric(account, folderName, null, true);
    }

    final MessagingController controller;
    private final Account account;
    private final String folderName;
}
