/*
 * Runnable that builds the error-password dialog with MessageList.creatErrorPasswordDialog and
 * shows it; showing a dialog needs the UI thread, so it must run there.
 */
package com.cynefen.net.mail.activity;

final class ErrorPasswordDialogTask implements Runnable {
    final MessageList list;

    ErrorPasswordDialogTask(MessageList messageList) {
        this.list = messageList;
    }

    @Override
    public final void run() {
        this.list.creatErrorPasswordDialog().show();
    }
}
