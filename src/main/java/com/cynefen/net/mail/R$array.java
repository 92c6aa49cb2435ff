package com.cynefen.net.mail;

/**
 * Array IDs use type byte 0x07. Fields are listed by name, not by ID: account_requset_limit is
 * entry 0x0a, while the check-frequency pair holds 0x00 and 0x01.
 */
public final class R$array
{
    public static final int account_requset_limit = 0x7f07000a;
    public static final int account_requset_limit_values = 0x7f07000b;
    public static final int account_settings_check_frequency_entries = 0x7f070000;
    public static final int account_settings_check_frequency_values = 0x7f070001;
    public static final int account_settings_led_color = 0x7f070004;
    public static final int account_settings_led_color_values = 0x7f070005;
    public static final int account_settings_led_duration = 0x7f070006;
    public static final int account_settings_led_duration_values = 0x7f070007;
    public static final int account_settings_mail_font = 0x7f070011;
    public static final int account_settings_mail_font_values = 0x7f070012;
    public static final int account_settings_mail_preview = 0x7f070002;
    public static final int account_settings_mail_preview_values = 0x7f070003;
    /**
     * Here the values array has the lower index, 0x08, and its entries array the higher one, 0x09.
     * Pair the two by name, never by adjacent ID.
     */
    public static final int account_settings_mail_size_limit = 0x7f070009;
    public static final int account_settings_mail_size_limit_values = 0x7f070008;
    public static final int email_external = 0x7f070010;
    public static final int message_list_show_options = 0x7f07000e;
    public static final int push_notify_range = 0x7f07000c;
    public static final int push_notify_range_values = 0x7f07000d;
    public static final int search_range = 0x7f07000f;
}
