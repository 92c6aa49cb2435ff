/*
 * Records a C35Transport together with a name and a timestamp; only the transport reference is
 * fixed after construction.
 */
package com.cynefen.net.mail.store;

final class TransportEntry {
    final C35Transport transport;
    String name;
    long timestamp;
    
    public TransportEntry(C35Transport transport, String name, long timestamp) {
        super();
        this.transport = transport;
        this.name = name;
        this.timestamp = timestamp;
    }
}
