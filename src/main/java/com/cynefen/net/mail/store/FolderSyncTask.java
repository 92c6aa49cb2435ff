package com.cynefen.net.mail.store;

/**
 * Pairs a store with the snapshot it runs against; the store reference is fixed, the snapshot is
 * not.
 */
final class FolderSyncTask implements Runnable {

    final C35Store store;
    FolderSnapshot snapshot;

    public FolderSyncTask(C35Store store, FolderSnapshot snapshot) {
        super();

        this.store = store;
        this.snapshot = snapshot;
    }

    @Override
    public final void run() {
    }

}
