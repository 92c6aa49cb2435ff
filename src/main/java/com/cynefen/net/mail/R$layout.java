package com.cynefen.net.mail;

/**
 * Layout ids for setContentView or inflate. They run one apart in name order, from
 * account_list_item at 2130903040 to vw_update_bar at 2130903104, which is 65 layouts. Adding a
 * layout whose name sorts early shifts every later number by one. Any copy of an old number in a
 * class that was not recompiled would then open the wrong layout. intro1 to intro4 and navi0 to
 * navi3 sit next to each other, so code may step through them in order. It must still name each
 * one rather than assume the step size stays the same.
 */
public final class R$layout
{

    public static final int account_list_item = 2130903040;
    public static final int accountdialog = 2130903041;
    public static final int addaccount = 2130903042;
    public static final int alert_dialog_text_entry = 2130903043;
    public static final int attachmentpicker = 2130903044;
    public static final int check_mail_password = 2130903045;
    public static final int directorypicker = 2130903046;
    public static final int directorypicker_listitem = 2130903047;
    public static final int experience_reg = 2130903048;
    public static final int feedback = 2130903049;
    public static final int fetch_contacts = 2130903050;
    public static final int fetch_contacts_listitem = 2130903051;
    public static final int folder_list = 2130903052;
    public static final int folder_list_item = 2130903053;
    public static final int head = 2130903054;
    public static final int imagefull = 2130903055;
    public static final int intro1 = 2130903056;
    public static final int intro2 = 2130903057;
    public static final int intro3 = 2130903058;
    public static final int intro4 = 2130903059;
    public static final int intro_tryuser_five = 2130903060;
    public static final int intro_tryuser_four = 2130903061;
    public static final int intro_tryuser_one = 2130903062;
    public static final int intro_tryuser_three = 2130903063;
    public static final int intro_tryuser_two = 2130903064;
    public static final int led_color_list = 2130903065;
    public static final int load_login = 2130903066;
    public static final int mail_dialog = 2130903067;
    public static final int mail_signature = 2130903068;
    public static final int message_compose = 2130903069;
    public static final int message_compose_attachment = 2130903070;
    public static final int message_list = 2130903071;
    public static final int message_list_item = 2130903072;
    public static final int message_list_item_footer = 2130903073;
    public static final int message_list_show_options = 2130903074;
    public static final int message_view = 2130903075;
    public static final int message_view_attachment = 2130903076;
    public static final int message_view_compressitem = 2130903077;
    public static final int message_view_header = 2130903078;
    public static final int messageboxactivity = 2130903079;
    public static final int navi0 = 2130903080;
    public static final int navi1 = 2130903081;
    public static final int navi2 = 2130903082;
    public static final int navi3 = 2130903083;
    public static final int newnotify = 2130903084;
    public static final int notify = 2130903085;
    public static final int oatoast = 2130903086;
    public static final int push_trial_expired = 2130903087;
    public static final int pushmailwidget = 2130903088;
    public static final int quick_contact = 2130903089;
    public static final int quick_contact_listview_item = 2130903090;
    public static final int quick_email = 2130903091;
    public static final int quick_email_listview_item = 2130903092;
    public static final int recipient_dropdown_item = 2130903093;
    public static final int search_list = 2130903094;
    public static final int search_list_item = 2130903095;
    public static final int senderroralert = 2130903096;
    public static final int set_password = 2130903097;
    public static final int setting_title = 2130903098;
    public static final int show_no_connection_activity = 2130903099;
    public static final int toast_dialog = 2130903100;
    public static final int toastxml = 2130903101;
    public static final int update_action_alert = 2130903102;
    public static final int user_list = 2130903103;
    public static final int vw_update_bar = 2130903104;

    public R$layout()
    {
    }
}
