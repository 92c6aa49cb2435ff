/*
 * Reacts to external storage broadcasts by switching the app's local store type between SD card
 * (2) and internal (1) in GlobalVariable, and asks StoreDirectory to move the storage location. On
 * mount it calls StoreDirectory, reopens the message list if the inbox was in front, and records
 * type 2. On unmount, bad removal or removal it records type 1 and then calls StoreDirectory.
 * After a real type change, or for any other action, it ends by closing the app through
 * ActivityStackManager. An unchanged type returns early and leaves the app running.
 */
package com.cynefen.net.mail.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cynefen.net.mail.ActivityStackManager;
import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.activity.MessageList;
import com.cynefen.net.mail.util.StoreDirectory;
import com.cynefen.net.mail.widget.PushMailWidget;

public class SDCardChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "SDCardChangeReceiver";
    private Context mContext = null;

    public SDCardChangeReceiver() {

    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // The context is kept in a field only for the log line below; the rest of the method uses
        // ctx directly.
        mContext = ctx;
        String action = intent.getAction();
        Log.v(TAG, "StorageReceiver: " + intent.toString());
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            Debug.e(TAG, "SD ready!!!mContext.toString() is " + mContext.toString());
            // The switch to the SD card runs on every mount, even when the store type is already 2
            // and the method returns further down.
            StoreDirectory.changeMOVICARD2SdCard(mContext);

            // The message list is relaunched only while the inbox screen is in front. A
            // BroadcastReceiver context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start it.
            if (GlobalVariable.isInboxFront()) {
                Intent emailBootIntent = new Intent();
                emailBootIntent.setClass(ctx, MessageList.class);
                emailBootIntent
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(emailBootIntent);
            }

            Debug.i(TAG, "GlobalVariable.isInboxFront()===" + GlobalVariable.isInboxFront());
            Debug.i(TAG, "GlobalVariable.getLocalStoreType()===" + GlobalVariable.getLocalStoreType());
            // 2: SD card store
            if (GlobalVariable.getLocalStoreType() == 2) return;

            // Reached only when the store type actually changes; the type is set to 2 before the
            // widget refresh, so the refresh runs after the change.
            Log.i(TAG,
                    "change to SDCARD!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            GlobalVariable
                    .setLocalStoreType(2);

            PushMailWidget.forceUpdate(ctx);
        } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
                || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)
                || Intent.ACTION_MEDIA_REMOVED.equals(action)) {
            // Any of the three removal actions leads here.
            Debug.e(TAG, "SD gone!!!");
            // 1: internal store
            if (GlobalVariable.getLocalStoreType() == 1) return;

            // Unlike the mount path, the store type is recorded here before StoreDirectory is
            // asked to move away from the card.
            GlobalVariable
                    .setLocalStoreType(1);
            StoreDirectory.changeSdCard2Other(ctx);
            Log.i(TAG,
                    "change to MOVICARD!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

        }
        // Reached after a type change on either path, and for any action that none of the branches
        // matched; the early returns above are the only way to keep the app open.
        ActivityStackManager.getInstance().exitApp();
    }

}
