/*
 * A background service that arms AlarmManager for periodic mail checks and dispatches its start
 * intents by action. onCreate attaches a PushMailListener to the MessagingController and registers
 * a PushReceiver for PUSH broadcasts; onDestroy removes both. onStart handles account add and
 * delete, alarm wakeups, reschedule, cancel and push intents. Each wakeup re-arms the alarm first,
 * then checks the default account only if local push is off and it has an automatic interval. The
 * listener reports back through the static msgs and notifyIdentify maps and the package-private
 * notification fields.
 */
package com.cynefen.net.mail.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.MessagingController;
import com.cynefen.net.mail.activity.C35NoSpaceAlertActivity;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.interfaces.MessagingListener;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.util.StoreDirectory;
import com.cynefen.net.mail.widget.PushMailWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PushMailService extends Service {
    private static final String TAG = "PushMailService";

    /**
     * This is the action of the alarm's PendingIntent. reschedule and cancel build identical
     * intents, so cancel matches the alarm that was armed.
     */
    private static final String ACTION_CHECK_MAIL = "com.cynefen.net.mail.intent.action.MAIL_SERVICE_WAKEUP";

    private static final String ACTION_CANCEL = "com.cynefen.net.mail.intent.action.MAIL_SERVICE_CANCEL";

    private static final String ACTION_RESCHEDULE = "com.cynefen.net.mail.intent.action.MAIL_SERVICE_RESCHEDULE";

    public static final String ACTION_ACCOUNT_ADD = "com.cynefen.net.mail.ACTION_ACCOUNT_ADD";

    public static final String ACTION_ACCOUNT_DEL = "com.cynefen.net.mail.ACTION_ACCOUNT_DEL";

    public static final int SYNC_START = 0;

    public static final int SYNC_STOP = 1;

    public static final String ACTION_SYNC_START = "com.cynefen.net.mail.ACTION_SYNC_START";

    public static final String ACTION_SYNC_STOP = "com.cynefen.net.mail.ACTION_SYNC_STOP";

    public static final String ACTION_PUSH = "com.cynefen.net.mail.PUSH";

    public static final String ACTION_INIT = "com.cynefen.net.mail.ACTION_INIT";

    public static final String ACTION_UPDATE_TIMECHANGE = "com.cynefen.net.mail.ACTION_UPDATE_TIMECHANGE";
    public static final String ACTION_QUIT = "quit";

    private Account mAccount;

    /**
     * Set to this service in onCreate and null before that.
     */
    Context mContext;

    MessagingController mController;

    MessagingListener mListener;

    /**
     * Sender and subject text that PushMailListener places into its notifications.
     */
    String mailSenderOnReceiver;

    String mailSubjectOnReceiver;

    /**
     * When true, checkMailFinished skips both the NotifyThread and the reschedule.
     */
    static boolean isNotify = false;

    /**
     * Maps an account UUID to the TreeSet of messages collected during the current check, as
     * filled by PushMailListener.
     */
    public static LinkedHashMap msgs = new LinkedHashMap();

    /**
     * Maps an account number to the same account number for each notification that has been
     * posted.
     */
    public static LinkedHashMap notifyIdentify = new LinkedHashMap();

    Notification notif;

    NotificationManager notifMgr;

    int unreadMails;

    public LocalStore localStore = null;

    boolean ringNow = true;

    boolean vibratorNow = true;

    static final String PACKAGE_NAME = "com.cynefen.net.mail";

    static final String CLASS_NAME = "com.cynefen.net.mail.service.MailService";

    int pendingSyncCount = 0;
    PushReceiver mPushReceiver = null;

    boolean retryConn = true;

    /**
     * Static helpers deliver actions through startService, which creates the service if needed so
     * that onStart handles them.
     */
    public static void actionReschedule(Context context) {
        Intent i = new Intent();
        i.setClass(context, PushMailService.class);
        i.setAction(ACTION_RESCHEDULE);
        context.startService(i);
    }

    public static void actionCancel(Context context) {
        Intent i = new Intent();
        i.setClass(context, PushMailService.class);
        i.setAction(ACTION_CANCEL);
        context.startService(i);
    }

    /**
     * The listener and receiver registered here must stay paired with their removal in onDestroy.
     * mAccount is null when there is no default account.
     */
    @Override
    public void onCreate() {
        mContext = this;
        mListener = new PushMailListener(this);
        mController = MessagingController.getInstance(getApplication());
        mController.addListener(mListener);
        mPushReceiver = new PushReceiver(this);
        // PUSH broadcasts reach mPushReceiver directly; PUSH intents sent through startService
        // reach the same receiver via onStart.
        registerReceiver(mPushReceiver, new IntentFilter(ACTION_PUSH));
        mAccount = AccountManager.getInstance(mContext).getDefaultAccount();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        mController.removeListener(mListener);
        unregisterReceiver(mPushReceiver);
        super.onDestroy();
    }

    public static void forceAction(Context context, String action) {
        Intent pushMailIntent = new Intent(action);
        pushMailIntent.setClass(context, PushMailService.class);
        context.startService(pushMailIntent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        String action = null;

        if (intent != null) {
            action = intent.getAction();
        }

        // A null intent or a missing action becomes "", which matches no branch, so nothing is
        // dispatched.
        if (action == null) {
            action = "";
        }
        if (ACTION_ACCOUNT_ADD.equals(action)) {
            mAccount = AccountManager.getInstance(mContext).getDefaultAccount();
            // The new default account's inbox is synchronized at once, and mListener receives the
            // header callbacks.
            mController.synchronizeMailbox(mAccount, "inbox", mListener);
            PushMailWidget.forceUpdate(this, true);
        } else if (ACTION_ACCOUNT_DEL.equals(action)) {
            PushMailWidget.forceUpdate(this);
            // On account deletion the alarm is cancelled and the service stops.
            cancel();
            stopSelf();
        } else if (ACTION_CHECK_MAIL.equals(action)) {
            onCheckMail();
        } else if (ACTION_RESCHEDULE.equals(action)) {
            reschedule();
        } else if (ACTION_CANCEL.equals(action)) {
            cancel();
        } else if (ACTION_PUSH.equals(action)) {
            // The receiver is called directly with this service as the Context, so it reads extras
            // such as smsContent from the start intent.
            mPushReceiver.onReceive(this, intent);
        }

        super.onStart(intent, startId);
    }

    /**
     * Returns true if any active network exists or if telephony reports its data connected. For
     * example, Wi-Fi with mobile data off still returns true, because info is non-null.
     */
    public boolean getNetInfo() {
        ConnectivityManager cm = (ConnectivityManager) mContext.
                getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        TelephonyManager telMgr = (TelephonyManager) mContext.
                getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telMgr.getDataState();
        if (info != null || simState == TelephonyManager.DATA_CONNECTED)
        {
            return true;
        }
        return false;
    }

    private void onCheckMail() {
        // AlarmManager.set is one-shot, so the next wakeup is armed before checking, even if the
        // check then throws.
        reschedule();
        Account account = AccountManager.getInstance(mContext).getDefaultAccount();

        if (account != null && !account.isLocalPushOpen() && account.getAutomaticCheckIntervalMinutes() != -1)//只启动后台轮询
        {

            // When no usable store exists, an alert activity opens instead of the check. Starting
            // an activity from a service needs FLAG_ACTIVITY_NEW_TASK.
            if (StoreDirectory.isNoAvailableStore(getApplicationContext())) {
                Intent alertIntent = new Intent(getApplicationContext(), C35NoSpaceAlertActivity.class);
                alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(alertIntent);
            } else {
                try {
                    if (account != null && !account.isLocalPushOpen()) {
                        Log.e(TAG, "onCheckMail()");
                        // Results arrive through mListener, which re-arms the alarm when the check
                        // finishes or fails.
                        mController.checkMail(this, account, mListener);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Takes the shortest automatic interval across all accounts, skipping -1. For example,
     * intervals 15, -1 and 5 give 5, so the alarm fires 5*60*1000 = 300000 ms from now on the
     * elapsed-realtime clock and wakes the device. If no account has an interval, the alarm is
     * cancelled. Reusing the same PendingIntent makes set replace any earlier alarm.
     */
    final void reschedule() {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent i = new Intent(mContext, PushMailService.class);
        i.setAction(ACTION_CHECK_MAIL);
        PendingIntent pi = PendingIntent.getService(mContext, 0, i, 0);

        // shortest automatic check interval among all accounts, -1 if none
        int checkInterval = -1;
        List<Account> accounts = (List<Account>) AccountManager.getInstance(mContext).getAccounts();
        for (Account account : accounts) {
            if (account.getAutomaticCheckIntervalMinutes() != -1
                    && (account.getAutomaticCheckIntervalMinutes() < checkInterval
                    || checkInterval == -1)) {
                checkInterval = account.getAutomaticCheckIntervalMinutes();
            }
        }
        if (checkInterval == -1) {
            Log.i(TAG, "reschedule() cancel alarm");

            alarmMgr.cancel(pi);
        } else {
            Log.i(TAG, "reschedule() reset alarm minute: " + checkInterval);

            alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                            + checkInterval * 60 * 1000
                    , pi);
        }
    }

    /**
     * The same action, component and request code as reschedule let PendingIntent matching find
     * and cancel that alarm.
     */
    private void cancel() {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(mContext, PushMailService.class);
        intent.setAction(ACTION_CHECK_MAIL);
        PendingIntent pi = PendingIntent.getService(mContext, 0, intent, 0);
        alarmMgr.cancel(pi);
    }

    /**
     * Performs the same splitting as SysBroadcastReceiver. For example, "{!@#x$y" yields "x" and
     * "y", and an escaped //$ stays inside its field.
     */
    static ArrayList splitPushText(String source) {
        ArrayList _items = new ArrayList();

        String _body = source.substring(4, source.length());
        _body = _body.replaceAll("//\\$", "#");
        String _idetities[] = _body.split("\\$");
        for (int _i = 0; _i < _idetities.length; _i++) {
            _items.add(_i, _idetities[_i].replaceAll("#", "//\\$"));
        }
        return _items;
    }

    /**
     * Returning null means clients can only start this service, not bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
