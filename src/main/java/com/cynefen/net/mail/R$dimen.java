package com.cynefen.net.mail;

/**
 * Dimension IDs use type byte 0x09, and updatebar_height holds entry 0 even though it is listed
 * second.
 */
public final class R$dimen
{
    public static final int updatebar_content_height = 0x7f090001;
    public static final int updatebar_height = 0x7f090000;
    public static final int updatebar_padding = 0x7f090002;
}
