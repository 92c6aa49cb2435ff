package com.cynefen.net.mail;

public final class R$integer
{

    /**
     * These are resource ids, not the values themselves. Read them through Resources.getInteger.
     */
    public static final int anim_duration = 2131361792;
    public static final int popupWindowSize = 2131361793;

    public R$integer()
    {
    }
}
