package com.cynefen.net.mail;

public final class R$plurals
{

    /**
     * These are read with getQuantityString, which picks the form from a count.
     */
    public static final int notification_new_multi_account_fmt = 2131492865;
    public static final int notification_new_one_account_fmt = 2131492864;

    public R$plurals()
    {
    }
}
