/*
 * Handles the app's own SMS relay broadcast: it reads the message text from the SmsData extra and
 * routes it by its prefix. Text that starts with the push body prefix is forwarded to
 * PushMailService as a PUSH intent, but only when the default account has local push on. Text that
 * starts with the push-open marker turns on both push flags of the default account, saves the
 * account and re-enables services. The push-close marker is matched but has no effect, and intents
 * with other actions are ignored.
 */
package com.cynefen.net.mail.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.Email;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.service.PushMailService;

import java.util.ArrayList;

public class SysBroadcastReceiver extends BroadcastReceiver {
    static final String TAG = "SysBroadcastReceiver";
    static final boolean DBG_TAG = true;

    /**
     * This is the only intent action the receiver acts on; any other action falls through with no
     * effect.
     */
    static final String SMS_RECV_ACT = "com.cynefen.net.mail.pushsmsbroadcast";

    /**
     * These markers are matched against the start of the SMS text to choose the push-open and
     * push-close branches.
     */
    private static final String WEB_PUSH_OPEN = "#@!{pushopen}!@#";
    private static final String WEB_PUSH_CLOSE = "#@!{pushclose}!@#";

    /**
     * Text with this 4-character prefix is push content and is forwarded whole to PushMailService.
     */
    static final String BODY_PREFIX = "{!@#";

    /**
     * Drops the 4-character prefix, then splits on $ while keeping escaped //$ sequences inside a
     * field. Example: "{!@#a$b//$c" gives body "a$b//$c", which becomes "a$b#c", splits into "a"
     * and "b#c", and is restored to "a" and "b//$c". The source must have at least 4 characters.
     */
    private static ArrayList splitPushText(String source) {
        ArrayList _items = new ArrayList();
        // drop the 4-character prefix
        String _body = source.substring(4, source.length());
        _body = _body.replaceAll("//\\$", "#"); // All "//$" to "#"
        String[] _idetities = _body.split("\\$"); // Split by "$"
        for (int _i = 0; _i < _idetities.length; _i++) {
            _items.add(_i, _idetities[_i].replaceAll("#", "//\\$"));// Restore "//$"
        }
        return _items;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.v(TAG, "SysBroadcastReceiver onReceive Method called...");

		/*----- SMS Data */
        if (intent != null && SMS_RECV_ACT.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            Debug.d(TAG, "Recv SmsData");

            // A broadcast without extras is ignored.
            if (bundle != null) {
                String emailData = bundle.getString("SmsData");
                Log.i(TAG, "emailData ----> " + emailData);

                // The default account is read once, before the prefix checks. If it is null, both
                // handled branches do nothing.
                Account mAccount = AccountManager.getInstance(context).getDefaultAccount();

                if (emailData.startsWith(BODY_PREFIX)) {
                    Debug.d(TAG, "Recv Push SMS");

                    if (mAccount != null) {
                        // Forwarding depends only on the local push flag; the isPushOpen flag is
                        // not checked here.
                        if (mAccount.isLocalPushOpen()) {
                            // push sms, to PushReceiver through the service (started if it is not running)
                            Intent pushIntent = new Intent("com.cynefen.net.mail.PUSH");
                            pushIntent.putExtra("smsContent", emailData);
                            pushIntent.setClass(context, PushMailService.class);
                            // startService creates PushMailService if it is not running. Its
                            // onStart hands ACTION_PUSH intents, including the smsContent extra,
                            // to its PushReceiver.
                            context.startService(pushIntent);
                        }
                    }

                } else if (emailData.startsWith(WEB_PUSH_OPEN)) {
                    // Push-open sets both flags. isLocalPushOpen is the flag the branch above
                    // checks, so later push SMS will be forwarded.
                    if (mAccount != null) {
                        mAccount.setPushOpen(true);
                        mAccount.setLocalPushOpen(true);
                        mAccount.save(AccountManager.getInstance(context), false);
                        // This runs after the account has been saved with the new flags.
                        Email.setServicesEnabled(context);

                        Log.i(TAG, "mAccount.isLocalPushOpen() = " + mAccount.isLocalPushOpen()
                                + "mAccount.isPushOpen() = " + mAccount.isPushOpen()
                        );
                    }

                } else if (emailData.startsWith(WEB_PUSH_CLOSE)) {
                    // push close is not handled
                }
            }
        }
    }

}
