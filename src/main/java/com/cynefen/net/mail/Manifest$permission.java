package com.cynefen.net.mail;

/**
 * Custom permission names, which have to match those declared in the app manifest.
 */
public final class Manifest$permission {

    public static final String GET_MAIL_MESSAGE = "com.cynefen.net.mail.permission.GET_MAIL_MESSAGE";
    public static final String READ_ATTACHMENT = "com.cynefen.net.mail.permission.READ_ATTACHMENT";
}
