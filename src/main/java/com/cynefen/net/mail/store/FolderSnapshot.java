package com.cynefen.net.mail.store;

/**
 * Holds a folder name for a store; lastUpdate starts at -1, meaning no update recorded.
 */
final class FolderSnapshot {
    final C35Store store;
    String name;
    long lastUpdate;
    
    public FolderSnapshot(C35Store store, String name) {
        super();
        this.store = store;
        this.name = name;
        lastUpdate = -1;
    }
}
