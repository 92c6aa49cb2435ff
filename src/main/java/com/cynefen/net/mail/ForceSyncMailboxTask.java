package com.cynefen.net.mail;

import com.cynefen.net.mail.beans.Account;

final class ForceSyncMailboxTask
    implements Runnable
{

    /**
     * Makes the same sync call as SyncMailboxTask, but with no start uid and the last flag true.
     */
    ForceSyncMailboxTask(MessagingController messagingController, Account account, String folder)
    {
        controller = messagingController;
        this.account = account;
        folderName = folder;
    }

    public final void run()
    {
        controller.synchronizeMailBoxGeneric(account, folderName, null, true);
    }

    final MessagingController controller;
    private final Account account;
    private final String folderName;
}
