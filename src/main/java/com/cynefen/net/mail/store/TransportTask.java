/*
 * Runnable that pairs a fixed C35Transport with a replaceable TransportEntry; run has an empty
 * body, so executing it does nothing.
 */
package com.cynefen.net.mail.store;

final class TransportTask implements Runnable {

    final C35Transport transport;
    TransportEntry entry;
    
    
    public TransportTask(C35Transport transport, TransportEntry entry) {
        super();
        this.transport = transport;
        this.entry = entry;
    }

    @Override
    public final void run() {
    }

}
