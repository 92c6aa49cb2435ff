package com.cynefen.net.mail.adapter;

import com.cynefen.net.mail.store.LocalStore;

/**
 * Runs on the thread the adapter constructor starts. Any failure is printed and leaves allData
 * null.
 */
final class LoadAddressesTask implements Runnable {
    final EmailAddressAutoCompletedAdapter adapter;

    LoadAddressesTask(EmailAddressAutoCompletedAdapter adapter) {
        super();
        this.adapter = adapter;
    }


    @Override
    public final void run() {
        try {
            synchronized (EmailAddressAutoCompletedAdapter.class) {
                LocalStore store = (LocalStore) LocalStore.getInstance(adapter.mAccount.getLocalStoreUri(), adapter.mContext);
                adapter.allData = store.getEmalAddressesForMultiAutoComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
