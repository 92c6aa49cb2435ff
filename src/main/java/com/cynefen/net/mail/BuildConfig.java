package com.cynefen.net.mail;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
