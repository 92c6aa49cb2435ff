package com.cynefen.net.mail;

public final class R$raw
{

    /**
     * Id of a raw resource, opened as a stream and not as a file path.
     */
    public static final int att_compl = 2131099648;

    public R$raw()
    {
    }
}
