/*
 * A Timer task that, when it fires, passes the stored context and user name back to the receiver's
 * doRetryRegiste method.
 */
package com.cynefen.net.mail.receiver;

import android.content.Context;

import java.util.TimerTask;

final class RetryRegisterTask extends TimerTask {
    final C35AppServiceReceiver appServiceReceiver;
    private final Context context;
    private final String userName;

    RetryRegisterTask(C35AppServiceReceiver receiver, Context context, String userName) {
        super();
        this.appServiceReceiver = receiver;
        this.context = context;
        this.userName = userName;
    }

    @Override
    public final void run() {
        // This runs on the owning Timer's background thread, so doRetryRegiste is executed there
        // and not on the main thread.
        this.appServiceReceiver.doRetryRegiste(this.context, this.userName);
    }
}
