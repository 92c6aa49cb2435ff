package com.cynefen.net.mail.store;

/**
 * Pairs a store with the failure report it runs against; the store reference is fixed, the report is
 * not.
 */
final class FailureReportTask implements Runnable {

    final C35Store store;
    FailureReport snapshot;

    public FailureReportTask(C35Store store, FailureReport snapshot) {
        super();

        this.store = store;
        this.snapshot = snapshot;
    }

    @Override
    public final void run() {
    }

}
