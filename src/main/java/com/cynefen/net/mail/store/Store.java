package com.cynefen.net.mail.store;

import android.content.Context;

import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.util.MailUtil;

import java.util.HashMap;

/**
 * A mail store: C35Store for the mail server's scheme, LocalStore for the phone's local-store URIs.
 * One instance per URI, kept until clearStore.
 */
public abstract class Store {

    private static final HashMap<String, Store> mStores = new HashMap<String, Store>();

    public static synchronized Store getInstance(String uri, Context context) throws MessagingException {
        Store store = mStores.get(uri);
        if (store == null) {
            if (uri.startsWith(MailUtil.eyou_scheme + ":")) {
                store = new C35Store(uri);
            } else {
                store = new LocalStore(uri, context);
            }
            mStores.put(uri, store);
        }
        return store;
    }

    public static synchronized void clearStore() {
        mStores.clear();
    }

    public abstract void checkSettings() throws MessagingException;

    public abstract Folder getFolder(Account account, String folderName) throws MessagingException;
}
