package com.cynefen.net.mail;

public final class R$menu
{

    /**
     * Menu ids for inflating option and context menus. Like the layouts, they run one apart in
     * name order from 2131623936.
     */
    public static final int accounts_context = 2131623936;
    public static final int folder_list_option = 2131623937;
    public static final int message_compose_option = 2131623938;
    public static final int message_list_menu = 2131623939;
    public static final int message_list_outbox_menu = 2131623940;
    public static final int message_list_trash_menu = 2131623941;
    public static final int message_view_option = 2131623942;
    public static final int message_view_option_x = 2131623943;
    public static final int search_menu = 2131623944;

    public R$menu()
    {
    }
}
