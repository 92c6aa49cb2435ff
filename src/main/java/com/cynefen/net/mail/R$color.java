package com.cynefen.net.mail;

/**
 * Color IDs use type byte 0x08, and the entries run from 0x00 to 0x12. white here is 0x7f080001,
 * not the drawable white 0x7f02015b. An ID from the wrong class resolves against a different
 * resource type.
 */
public final class R$color
{
    public static final int accountdialog_titlebg = 0x7f08000d;
    public static final int backgroundcolor = 0x7f080007;
    public static final int black = 0x7f080008;
    public static final int blue = 0x7f080009;
    public static final int folder_message_list_child_background = 0x7f080000;
    public static final int gray = 0x7f080005;
    public static final int green = 0x7f08000a;
    public static final int infocolor = 0x7f080006;
    public static final int light_blue_bg = 0x7f080012;
    public static final int light_gray = 0x7f080011;
    public static final int lightgrey_bodybg = 0x7f08000e;
    public static final int login_edit_focused = 0x7f08000f;
    public static final int login_edit_unfocused = 0x7f080010;
    public static final int msgcompose_bg = 0x7f08000c;
    public static final int noconnection_bg = 0x7f08000b;
    public static final int other = 0x7f080004;
    public static final int red = 0x7f080002;
    public static final int transparent = 0x7f080003;
    public static final int white = 0x7f080001;
}
