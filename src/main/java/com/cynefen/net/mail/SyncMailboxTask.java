package com.cynefen.net.mail;

import com.cynefen.net.mail.beans.Account;

/**
 * Runs one mailbox sync when executed. The start uid is passed through unchanged and the last flag
 * is false.
 */
final class SyncMailboxTask
    implements Runnable
{

    SyncMailboxTask(MessagingController messagingController, Account account, String folder, String uid)
    {
        controller = messagingController;
        this.account = account;
        folderName = folder;
        startUid = uid;
    }

    public final void run()
    {
        controller.synchronizeMailBoxGeneric(account, folderName, startUid, false);
    }

    final MessagingController controller;
    private final Account account;
    private final String folderName;
    private final String startUid;
}
