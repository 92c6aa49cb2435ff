package com.cynefen.net.mail.adapter;

import com.cynefen.net.mail.store.LocalStore;

import java.util.TreeSet;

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
            LocalStore store = (LocalStore) LocalStore.getInstance(adapter.mAccount.getLocalStoreUri(), adapter.mContext);
            TreeSet<String> allData = store.getEmalAddressesForMultiAutoComplete();
            // the lock is held for the hand-over only, so the UI's getCount and getView never wait for the load
            synchronized (EmailAddressAutoCompletedAdapter.class) {
                adapter.allData = allData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
