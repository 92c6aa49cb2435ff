package com.cynefen.net.mail.store;

/**
 * Pairs a store with the failure report it runs against; the store reference is fixed, the report is
 * not.
 */
final class FailureReportTask implements Runnable {

    final C35Store store;
    FailureReport report;

    public FailureReportTask(C35Store store, FailureReport report) {
        super();

        this.store = store;
        this.report = report;
    }

    @Override
    public final void run() {
    }

}
