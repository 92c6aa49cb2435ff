package com.cynefen.net.mail;

public final class R$style
{

    /**
     * Style ids for themes and dialogs. They are passed by id, not by name.
     */
    public static final int MyDialog = 2131558401;
    public static final int Theme_CustomDialog = 2131558400;
    public static final int dialog = 2131558402;

    public R$style()
    {
    }
}
