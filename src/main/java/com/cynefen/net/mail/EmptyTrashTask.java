/*
 * Empties an account's local trash folder when run, then reports completion to the controller. The
 * store is looked up from the account's local store URI, and the folder named "trash" is opened,
 * emptied and closed, in that order.
 */
package com.cynefen.net.mail;

import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.store.Folder;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.Store;

final class EmptyTrashTask
    implements Runnable
{

    EmptyTrashTask(MessagingController messagingController, Account account)
    {
        controller = messagingController;
        this.account = account;
    }

    public final void run()
    {
        try
        {
            LocalStore.LocalFolder trashFolder = ((LocalStore)Store.getInstance(account.getLocalStoreUri(), MessagingController.mApplication)).getFolder(account, "trash");
            trashFolder.open(Folder.OpenMode.READ_WRITE);
            trashFolder.emptyTrash();
            trashFolder.close(true);
            // Reached only if every earlier step succeeded; any exception skips this notification.
            controller.synchronizedEmptyTrashCompleted(account);
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }

    final MessagingController controller;
    private final Account account;
}
