package com.cynefen.net.mail;

public final class R$xml
{

    /**
     * Ids of XML resources, read through Resources.getXml or preference inflation.
     */
    public static final int push_account_settings_preferences = 2131034112;
    public static final int pushmailwidgetinfo = 2131034113;

    public R$xml()
    {
    }
}
