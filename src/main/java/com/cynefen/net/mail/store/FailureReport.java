package com.cynefen.net.mail.store;

/**
 * Holds the text of a store's failure; lastUpdate starts at -1, meaning no update recorded.
 */
final class FailureReport {
    final C35Store store;
    String name;
    long lastUpdate;
    
    public FailureReport(C35Store store, String name) {
        super();
        this.store = store;
        this.name = name;
        lastUpdate = -1;
    }
}
