package com.cynefen.net.mail;

/**
 * Animation IDs use type byte 0x04, with entries 0 to 9, so bottom_in is 0x7f040000.
 */
public final class R$anim
{
    public static final int bottom_in = 0x7f040000;
    public static final int bottom_out = 0x7f040001;
    public static final int fading_in = 0x7f040002;
    public static final int fading_out = 0x7f040003;
    public static final int mutilpanel_appear = 0x7f040004;
    public static final int mutilpanel_disappear = 0x7f040005;
    public static final int rotate_down = 0x7f040006;
    public static final int rotate_up = 0x7f040007;
    public static final int top_in = 0x7f040008;
    public static final int top_out = 0x7f040009;
}
