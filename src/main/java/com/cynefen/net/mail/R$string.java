package com.cynefen.net.mail;

public final class R$string
{
    /**
     * These two are entries 516 and 517 (0x7F0B0204 and 0x7F0B0205). Numerically they belong
     * between deskTopNotifyActivity_close (2131427843) and
     * quickcontact_set_successful_already_read (2131427846), not at the head of the class.
     */
    public static final int account_dialog_submit = 2131427844;
    public static final int account_dialog_cancel = 2131427845;
    public static final int add_account_action = 2131427409;
    public static final int compose_action = 2131427410;
    public static final int search_action = 2131427411;
    public static final int open_action = 2131427412;
    public static final int account_settings_action = 2131427413;
    public static final int remove_account_action = 2131427414;
    public static final int mark_as_read_action = 2131427415;
    public static final int mark_as_unread_action = 2131427416;
    public static final int mark_as_star_action = 2131427417;
    public static final int mark_as_unstar_action = 2131427418;
    public static final int add_cc_bcc_action = 2131427419;
    public static final int add_attachment_action = 2131427420;
    public static final int dump_settings_action = 2131427421;
    public static final int status_loading_more = 2131427422;
    public static final int status_load_more = 2131427423;
    public static final int status_load_finish = 2131427424;
    public static final int status_network_error = 2131427425;
    public static final int status_loading_more_failed = 2131427426;
    public static final int notification_new_title = 2131427427;
    public static final int special_mailbox_name_favorite = 2131427428;
    public static final int special_mailbox_name_inbox = 2131427429;
    public static final int special_mailbox_name_outbox = 2131427430;
    public static final int special_mailbox_name_drafts = 2131427431;
    public static final int special_mailbox_name_trash = 2131427432;
    public static final int special_mailbox_name_sent = 2131427433;
    public static final int accounts_welcome = 2131427434;
    public static final int debug_version_fmt = 2131427435;
    public static final int debug_enable_debug_logging_label = 2131427436;
    public static final int debug_enable_sensitive_logging_label = 2131427437;
    public static final int message_compose_to_hint = 2131427438;
    public static final int message_compose_cc_hint = 2131427439;
    public static final int message_compose_bcc_hint = 2131427440;
    public static final int message_compose_subject_hint = 2131427441;
    public static final int message_compose_body_hint = 2131427442;
    public static final int message_compose_fwd_header_fmt = 2131427443;
    public static final int message_compose_fwd_header_cc_fmt = 2131427444;
    public static final int message_compose_reply_header_fmt = 2131427445;
    public static final int message_compose_quoted_text_label = 2131427446;
    public static final int message_compose_error_no_recipients = 2131427447;
    public static final int message_compose_error_wrong_recipients = 2131427448;
    public static final int message_compose_attachments_skipped_toast = 2131427449;
    public static final int message_compose_attachment_size = 2131427450;
    public static final int message_view_to_label = 2131427451;
    public static final int message_view_cc_label = 2131427452;
    public static final int message_view_attachment_view_action = 2131427453;
    public static final int message_view_attachment_download_action = 2131427454;
    public static final int message_view_attachment_save_action = 2131427455;
    public static final int message_view_attachment_downloading = 2131427456;
    public static final int message_view_status_attachment_saved = 2131427457;
    public static final int message_view_status_attachment_not_saved = 2131427458;
    public static final int message_view_status_attachment_not_open = 2131427459;
    public static final int message_view_show_pictures_instructions = 2131427460;
    public static final int message_view_show_pictures_action = 2131427461;
    public static final int message_view_fetching_attachment_toast = 2131427462;
    public static final int message_deleted_toast = 2131427463;
    public static final int message_discarded_toast = 2131427464;
    public static final int message_saved_toast = 2131427465;
    public static final int add_contact_dlg_title = 2131427466;
    public static final int add_contact_dlg_message_fmt = 2131427467;
    public static final int message_view_display_attachment_toast = 2131427468;
    public static final int account_setup_basics_title = 2131427469;
    public static final int account_setup_basics_instructions = 2131427470;
    public static final int account_setup_basics_email_hint = 2131427471;
    public static final int account_setup_basics_password_hint = 2131427472;
    public static final int account_setup_basics_default_label = 2131427473;
    public static final int account_setup_basics_manual_setup_action = 2131427474;
    public static final int account_setup_username_password_toast = 2131427475;
    public static final int account_setup_check_settings_retr_info_msg = 2131427476;
    public static final int account_setup_check_settings_check_incoming_msg = 2131427477;
    public static final int account_setup_check_settings_check_outgoing_msg = 2131427478;
    public static final int account_setup_check_settings_canceling_msg = 2131427479;
    public static final int account_setup_names_title = 2131427480;
    public static final int account_setup_names_instructions = 2131427481;
    public static final int account_setup_names_account_name_label = 2131427482;
    public static final int account_setup_names_user_name_label = 2131427483;
    /**
     * The values jump from 2131427483 to 2131427488 here. The four missing entries, 2131427484 to
     * 2131427487, are the account_setup_account_type_* constants declared much further down.
     */
    public static final int account_setup_incoming_title = 2131427488;
    public static final int account_setup_incoming_username_label = 2131427489;
    public static final int account_setup_incoming_password_label = 2131427490;
    public static final int account_setup_incoming_pop_server_label = 2131427491;
    public static final int account_setup_incoming_imap_server_label = 2131427492;
    public static final int account_setup_incoming_port_label = 2131427493;
    public static final int account_setup_incoming_security_label = 2131427494;
    public static final int account_setup_incoming_security_none_label = 2131427495;
    public static final int account_setup_incoming_security_ssl_optional_label = 2131427496;
    public static final int account_setup_incoming_security_ssl_label = 2131427497;
    public static final int account_setup_incoming_security_tls_optional_label = 2131427498;
    public static final int account_setup_incoming_security_tls_label = 2131427499;
    public static final int account_setup_incoming_delete_policy_label = 2131427500;
    public static final int account_setup_incoming_delete_policy_never_label = 2131427501;
    public static final int account_setup_incoming_delete_policy_7days_label = 2131427502;
    public static final int account_setup_incoming_delete_policy_delete_label = 2131427503;
    public static final int account_setup_incoming_imap_path_prefix_label = 2131427504;
    public static final int account_setup_incoming_imap_path_prefix_hint = 2131427505;
    public static final int account_setup_outgoing_title = 2131427506;
    public static final int account_setup_outgoing_smtp_server_label = 2131427507;
    public static final int account_setup_outgoing_port_label = 2131427508;
    public static final int account_setup_outgoing_security_label = 2131427509;
    public static final int account_setup_outgoing_require_login_label = 2131427510;
    public static final int account_setup_outgoing_username_label = 2131427511;
    public static final int account_setup_outgoing_password_label = 2131427512;
    public static final int account_setup_options_title = 2131427513;
    public static final int account_setup_options_mail_check_frequency_label = 2131427514;
    /**
     * The suffixes on these names (never, 5min, 10min and so on) are only part of the names. Each
     * constant is the ID of a string, so reading it gives a number near 2131427515, not a count of
     * minutes.
     */
    public static final int account_setup_options_mail_check_frequency_never = 2131427515;
    public static final int account_setup_options_mail_check_frequency_5min = 2131427516;
    public static final int account_setup_options_mail_check_frequency_10min = 2131427517;
    public static final int account_setup_options_mail_check_frequency_15min = 2131427518;
    public static final int account_setup_options_mail_check_frequency_30min = 2131427519;
    public static final int account_setup_options_mail_check_frequency_1hour = 2131427520;
    public static final int account_setup_options_mail_check_frequency_2hour = 2131427521;
    public static final int account_setup_options_default_label = 2131427522;
    public static final int account_setup_options_notify_label = 2131427523;
    public static final int account_setup_failed_dlg_title = 2131427524;
    public static final int account_setup_failed_dlg_auth_message = 2131427525;
    public static final int account_setup_failed_dlg_auth_message_fmt = 2131427526;
    public static final int account_setup_failed_dlg_certificate_message = 2131427527;
    public static final int account_setup_failed_dlg_certificate_message_fmt = 2131427528;
    public static final int account_setup_failed_dlg_server_message = 2131427529;
    public static final int account_setup_failed_dlg_server_message_fmt = 2131427530;
    public static final int account_setup_failed_tls_required = 2131427531;
    public static final int account_setup_failed_auth_required = 2131427532;
    public static final int account_setup_failed_security = 2131427533;
    public static final int account_setup_failed_ioerror = 2131427534;
    public static final int account_setup_failed_dlg_edit_details_action = 2131427535;
    public static final int account_settings_title_fmt = 2131427536;
    public static final int account_settings_default_label = 2131427537;
    public static final int account_settings_default_summary = 2131427538;
    public static final int account_settings_notify_label = 2131427539;
    public static final int account_settings_notify_summary = 2131427540;
    public static final int account_settings_notify_summary1 = 2131427541;
    public static final int account_settings_mail_check_frequency_label = 2131427542;
    public static final int account_settings_incoming_label = 2131427543;
    public static final int account_settings_outgoing_label = 2131427544;
    public static final int account_settings_add_account_label = 2131427545;
    public static final int account_settings_description_label = 2131427546;
    public static final int account_settings_name_label = 2131427547;
    public static final int account_settings_notifications = 2131427548;
    public static final int account_settings_vibrate_enable = 2131427549;
    public static final int account_settings_vibrate_summary = 2131427550;
    public static final int account_settings_vibrate_summary1 = 2131427551;
    public static final int account_settings_ringtone = 2131427552;
    public static final int account_settings_servers = 2131427553;
    public static final int account_delete_dlg_title = 2131427554;
    public static final int account_delete_dlg_instructions_fmt = 2131427555;
    public static final int provider_note_yahoo = 2131427556;
    public static final int provider_note_yahoo_uk = 2131427557;
    public static final int provider_note_live = 2131427558;
    public static final int provider_note_t_online = 2131427559;
    public static final int pushmailwidget_label = 2131427560;
    public static final int pushmailwidget_label_wvga = 2131427561;
    public static final int pushmailwidget_labelhvga = 2131427562;
    public static final int pushmailwidget_btn_new = 2131427563;
    public static final int pushmailwidget_btn_list = 2131427564;
    public static final int pushmailwidget_btn_del = 2131427565;
    public static final int pushmailwidget_btn_prev = 2131427566;
    public static final int pushmailwidget_btn_next = 2131427567;
    public static final int pushmailwidget_status_synerror = 2131427568;
    public static final int pushmailwidget_status_mailnull = 2131427569;
    public static final int widgetconfigactivity_tv_account = 2131427570;
    public static final int widgetconfigactivity_tv_psw = 2131427571;
    public static final int widgetconfigactivity_btn_ok = 2131427572;
    public static final int widgetconfigactivity_btn_manual = 2131427573;
    public static final int messageboxactivity_btn_ok = 2131427574;
    public static final int messageboxactivity_btn_cancel = 2131427575;
    public static final int messageboxactivity_caption = 2131427576;
    public static final int messageboxactivity_tv_prompt = 2131427577;
    public static final int show_no_connection_activity_btn_setting_text = 2131427578;
    public static final int show_no_connection_activity_btn_cancel = 2131427579;
    public static final int show_no_connection_activity_caption = 2131427580;
    public static final int show_no_connection_activity_tv_prompt = 2131427581;
    public static final int show_no_connection_activity_tv_prompt_push = 2131427582;
    public static final int directorypicker_dlg_overwrite_caption = 2131427583;
    public static final int directorypicker_dlg_overwrite_message = 2131427584;
    public static final int directorypicker_dlg_overwrite_ok = 2131427585;
    public static final int directorypicker_dlg_overwrite_cancel = 2131427586;
    public static final int directorypicker_listview_up = 2131427587;
    public static final int directorypicker_btn_save = 2131427588;
    public static final int directorypicker_btn_cancel = 2131427589;
    public static final int about = 2131427590;
    public static final int about_info = 2131427591;
    public static final int about_dialog_ok = 2131427592;
    public static final int enter_account = 2131427593;
    public static final int date_description = 2131427594;
    public static final int send_mail = 2131427595;
    public static final int send_mail_success = 2131427596;
    public static final int recipients_action = 2131427597;
    public static final int save_draft = 2131427598;
    public static final int fetch_contacts_caption = 2131427599;
    public static final int fetch_contacts_search = 2131427600;
    public static final int fetchcontacts_btn_ok = 2131427601;
    public static final int fetchcontacts_btn_cancel = 2131427602;
    public static final int fetchcontacts_wait = 2131427603;
    public static final int delete_dialog_caption = 2131427604;
    public static final int delete_dialog_prompt = 2131427605;
    public static final int wait_dialog_prompt = 2131427606;
    public static final int wait_move_dialog_prompt = 2131427607;
    public static final int retry_send_mail = 2131427608;
    public static final int account_exist = 2131427609;
    public static final int message_movinand = 2131427610;
    public static final int message_sdcard = 2131427611;
    public static final int message_movicard = 2131427612;
    public static final int message_null = 2131427613;
    public static final int localstore_change_msg_activity_caption = 2131427614;
    public static final int localstore_change_msg_activity_prompt = 2131427615;
    public static final int load_messagebody_error = 2131427616;
    public static final int unread_mails_state = 2131427617;
    public static final int have_update_title = 2131427618;
    public static final int have_update_message = 2131427619;
    public static final int email_unit_name = 2131427620;
    public static final int email_unit_name_plural = 2131427621;
    public static final int all_list = 2131427622;
    public static final int special_mailbox_zero_record = 2131427623;
    public static final int titleName = 2131427624;
    public static final int searchError = 2131427625;
    public static final int position_checkbox = 2131427626;
    public static final int position_sent = 2131427627;
    public static final int position_outbox = 2131427628;
    public static final int position_delete = 2131427629;
    public static final int position_draft = 2131427630;
    public static final int search_menu_refresh_hxw = 2131427631;
    public static final int searchresulterror = 2131427632;
    public static final int result_is_null = 2131427633;
    public static final int unread_mails_count = 2131427634;
    public static final int confirm_mails_trash = 2131427635;
    public static final int clean_mails_trash = 2131427636;
    public static final int load_mails_sent = 2131427637;
    public static final int load_mails_checkbox = 2131427638;
    public static final int load_mails_outbox = 2131427639;
    public static final int load_mails_draft = 2131427640;
    public static final int load_mails_trash = 2131427641;
    public static final int sender = 2131427642;
    public static final int phonenumber = 2131427643;
    public static final int button = 2131427644;
    public static final int account_setup_check_settings_title = 2131427645;
    public static final int username = 2131427646;
    public static final int mail = 2131427647;
    public static final int save = 2131427648;
    public static final int loading = 2131427649;
    public static final int loading_more_message = 2131427650;
    public static final int no_subject = 2131427651;
    public static final int no_message_selected = 2131427652;
    public static final int deleting_message = 2131427653;
    public static final int delete_dialog_title = 2131427654;
    public static final int folder_status_mailnull = 2131427655;
    public static final int login_account = 2131427656;
    public static final int empty_menu = 2131427657;
    public static final int setting_about35Mail_current_version = 2131427658;
    public static final int setting_about35Mail = 2131427659;
    public static final int message_view_loadatt = 2131427660;
    public static final int message_view_loadatt_button = 2131427661;
    public static final int amend_password_success = 2131427662;
    public static final int amend_password_title = 2131427663;
    public static final int get_mailmessage_label = 2131427664;
    public static final int get_mailmessage_desc = 2131427665;
    public static final int account_settings_mail_preview = 2131427666;
    public static final int account_settings_mail_preview_title = 2131427667;
    public static final int account_settings_mail_preview_arrays_nopreview = 2131427668;
    public static final int account_settings_mail_preview_arrays_one_preview = 2131427669;
    public static final int account_settings_mail_preview_arrays_two_preview = 2131427670;
    public static final int account_settings_mail_preview_arrays_three_preview = 2131427671;
    public static final int account_settings_mail_desktop_title = 2131427672;
    public static final int account_settings_mail_desktop_summary = 2131427673;
    public static final int account_settings_mail_desktop_summary_temp1 = 2131427674;
    public static final int account_settings_mail_desktop_summary_temp2 = 2131427675;
    public static final int delete_account_accountlist = 2131427676;
    public static final int account_settings_led = 2131427677;
    public static final int account_settings_led_summary = 2131427678;
    public static final int account_settings_led_color = 2131427679;
    public static final int account_settings_led_color_summary = 2131427680;
    public static final int account_settings_led_color_dialogtitle = 2131427681;
    public static final int account_settings_led_color_array_red = 2131427682;
    public static final int account_settings_led_color_array_green = 2131427683;
    public static final int account_settings_led_color_array_blue = 2131427684;
    public static final int account_settings_led_duration = 2131427685;
    public static final int account_settings_led_duration_summary = 2131427686;
    public static final int account_settings_led_duration_dialogtitle = 2131427687;
    /**
     * As with the other array-style names, 5min and 30min here name strings. The int values are
     * resource IDs and carry no duration.
     */
    public static final int account_settings_led_duration_array_5min = 2131427688;
    public static final int account_settings_led_duration_array_30min = 2131427689;
    public static final int account_settings_led_duration_array_util_looked = 2131427690;
    public static final int desk_remind_sender = 2131427691;
    public static final int desk_remind_subject = 2131427692;
    public static final int desk_remind_title = 2131427693;
    public static final int desk_remind_preview = 2131427694;
    public static final int get_mailaccount_label = 2131427695;
    public static final int get_mailaccount_desc = 2131427696;
    public static final int progress_Info_from_oa = 2131427697;
    public static final int desk_remind_preview_nocontent = 2131427698;
    public static final int select_all = 2131427699;
    public static final int cancel_all = 2131427700;
    public static final int account_settings_signature_label = 2131427701;
    public static final int account_settings_signature_editor_label = 2131427702;
    public static final int account_settings_signature_editor_label_getup = 2131427703;
    public static final int account_settings_signature_editor_value_q68 = 2131427704;
    public static final int account_settings_signature_editor_value_705 = 2131427705;
    public static final int account_settings_signature_editor_value_other = 2131427706;
    public static final int account_settings_signature_open = 2131427707;
    public static final int account_settings_signature_close = 2131427708;
    public static final int quiet_time_setting = 2131427709;
    public static final int quiet_time = 2131427710;
    public static final int quiet_time_description_open = 2131427711;
    public static final int quiet_time_description_close = 2131427712;
    public static final int quiet_time_starts = 2131427713;
    public static final int quiet_time_ends = 2131427714;
    public static final int login_user_empty = 2131427715;
    public static final int desk_remind_title_oa = 2131427716;
    public static final int restore_message_confirm = 2131427717;
    public static final int restore_dialog_title = 2131427718;
    public static final int restore_message = 2131427719;
    public static final int restore_message_success = 2131427720;
    public static final int fetch_consignee = 2131427721;
    public static final int subject_null = 2131427722;
    public static final int Send_without_subject = 2131427723;
    public static final int mail_not_loadatt = 2131427724;
    public static final int mail_loadatt_fromserver_and_tocc_tobcc = 2131427725;
    public static final int mail_loadatt = 2131427726;
    public static final int mail_intransit = 2131427727;
    public static final int account_setting_other = 2131427728;
    public static final int account_setting_savecopy_title = 2131427729;
    public static final int account_setting_savecopy_summary1 = 2131427730;
    public static final int account_setting_savecopy_summary2 = 2131427731;
    public static final int account_setting_savecopy_dia_title = 2131427732;
    public static final int account_setting_savecopy_dia_message = 2131427733;
    public static final int message_view_loadatt_loading = 2131427734;
    public static final int load_deleted_message_dialog_title = 2131427735;
    public static final int load_deleted_message_dialog_content = 2131427736;
    public static final int account_setting_mail_size = 2131427737;
    public static final int account_setting_mail_size_only_title = 2131427738;
    public static final int account_setting_mail_size_no_limit = 2131427739;
    public static final int mail_send_failed = 2131427740;
    public static final int mail_send_failed_title = 2131427741;
    public static final int messagelist_title = 2131427742;
    public static final int sending_mail_notice = 2131427743;
    public static final int file_open_style = 2131427744;
    public static final int fulling_mail_cant_cancel = 2131427745;
    public static final int account_safe = 2131427746;
    public static final int account_safe_password = 2131427747;
    public static final int account_safe_password_summary = 2131427748;
    public static final int account_safe_password_summary1 = 2131427749;
    public static final int account_safe_setting = 2131427750;
    public static final int account_safe_setting_summary = 2131427751;
    public static final int account_safe_setting_hint1 = 2131427752;
    public static final int account_safe_setting_hint2 = 2131427753;
    public static final int account_safe_setting_error = 2131427754;
    public static final int account_safe_setting_success = 2131427755;
    public static final int account_safe_setting_empty_password = 2131427756;
    public static final int account_safe_setting_enter_password = 2131427757;
    public static final int check_email_password = 2131427758;
    public static final int check_email_password_message1 = 2131427759;
    public static final int check_email_password_message2 = 2131427760;
    public static final int check_email_password_dialog_hint = 2131427761;
    public static final int check_email_password_success = 2131427762;
    public static final int check_email_password_failed = 2131427763;
    public static final int connect_error = 2131427764;
    public static final int connect_cont_login_title = 2131427765;
    public static final int connect_cont_login_message = 2131427766;
    public static final int connect_cont_checkpass = 2131427767;
    public static final int account_id = 2131427768;
    public static final int account_request_mail_limit_title = 2131427769;
    public static final int account_request_mail_limit_summary = 2131427770;
    public static final int account_request_mail_limit_dialog_title = 2131427771;
    /**
     * The trailing 5, 10, 25, 50 and 100 belong to the names.
     * account_request_mail_limit_dialog_values_5 is 2131427772, not 5. Any mail limit must be read
     * from the resolved string, not from this constant.
     */
    public static final int account_request_mail_limit_dialog_values_5 = 2131427772;
    public static final int account_request_mail_limit_dialog_values_10 = 2131427773;
    public static final int account_request_mail_limit_dialog_values_25 = 2131427774;
    public static final int account_request_mail_limit_dialog_values_50 = 2131427775;
    public static final int account_request_mail_limit_dialog_values_100 = 2131427776;
    public static final int clear_action = 2131427777;
    public static final int check_no_push = 2131427778;
    public static final int check_no_push_failed = 2131427779;
    public static final int operate_notice = 2131427780;
    public static final int operate_waiting = 2131427781;
    public static final int sort_action = 2131427782;
    public static final int sort_menu_title = 2131427783;
    public static final int sort_by_date = 2131427784;
    public static final int sort_by_date_desc = 2131427785;
    public static final int sort_by_favorite = 2131427786;
    public static final int sort_by_favorite_desc = 2131427787;
    public static final int sort_by_subject = 2131427788;
    public static final int sort_by_subject_desc = 2131427789;
    public static final int sort_by_sender = 2131427790;
    public static final int sort_by_sender_desc = 2131427791;
    public static final int message_view_status_attachment_not_saved1 = 2131427792;
    public static final int access_code_is_enabledno_email_content_preview = 2131427793;
    public static final int error_connect_error = 2131427794;
    public static final int error_code_command_no = 2131427795;
    public static final int error_code_version_no = 2131427796;
    public static final int error_code_login_no = 2131427797;
    public static final int error_code_auth_no = 2131427798;
    public static final int error_code_command_error = 2131427799;
    public static final int error_code_program_error = 2131427800;
    public static final int error_code_connect_error = 2131427801;
    public static final int error_disk_io_error = 2131427802;
    public static final int error_server_io_error = 2131427803;
    public static final int error_request_parmars = 2131427804;
    public static final int error_request_error_format = 2131427805;
    public static final int error_out_of_memory = 2131427806;
    public static final int login_35Account_account_unusered = 2131427807;
    public static final int login_35Account_error_email = 2131427808;
    public static final int login_35Account_account_closed = 2131427809;
    public static final int check_mobile_failed = 2131427810;
    public static final int error_downl_att = 2131427811;
    public static final int new_message_toast = 2131427812;
    public static final int no_new_message_toast = 2131427813;
    public static final int view_failed = 2131427814;
    public static final int load_view_failed = 2131427815;
    public static final int submit = 2131427816;
    public static final int feedback = 2131427817;
    public static final int feedback_not_null = 2131427818;
    public static final int feedback_succee = 2131427819;
    public static final int feedback_fail = 2131427820;
    public static final int feedback_default = 2131427821;
    public static final int update_dialog_title = 2131427822;
    public static final int update_dialog_msg1 = 2131427823;
    public static final int update_dialog_msg2 = 2131427824;
    public static final int updatebar_release_update = 2131427825;
    public static final int updatebar_doing_update = 2131427826;
    public static final int updatebar_pull_update = 2131427827;
    public static final int last_update = 2131427828;
    public static final int message_list_display_options = 2131427829;
    public static final int message_list_display_options_all = 2131427830;
    public static final int message_list_display_options_unread = 2131427831;
    public static final int message_list_display_options_tome = 2131427832;
    public static final int quickcontact_contact = 2131427833;
    public static final int quickcontact_edit = 2131427834;
    public static final int folderlist_title = 2131427835;
    public static final int accountlist_title = 2131427836;
    public static final int accountlist_title_dialogtitle = 2131427837;
    public static final int search_activity_title = 2131427838;
    public static final int account_binding = 2131427839;
    public static final int account_success = 2131427840;
    public static final int accountlist_connect_error = 2131427841;
    public static final int deskTopNotifyActivity_view = 2131427842;
    public static final int deskTopNotifyActivity_close = 2131427843;
    /**
     * This resumes the ascending run at 2131427846, after the two IDs that were placed at the top
     * of the class.
     */
    public static final int quickcontact_set_successful_already_read = 2131427846;
    public static final int quickcontact_set_successful_never_read = 2131427847;
    public static final int addresser_message = 2131427848;
    public static final int edit_again = 2131427849;
    public static final int account_banding_swtich = 2131427850;
    /**
     * mail_navi (2131427852) comes before navi_close (2131427851), so these two lines run in
     * descending order.
     */
    public static final int mail_navi = 2131427852;
    public static final int navi_close = 2131427851;
    /**
     * search_range_content is 2131427854. version_code, two lines below, is 2131427853 and sits
     * numerically before it.
     */
    public static final int search_range_content = 2131427854;
    public static final int search_range_subject = 2131427855;
    /**
     * version_code is the ID of a string resource, not a version number. Its value, 2131427853,
     * only locates that string.
     */
    public static final int version_code = 2131427853;
    public static final int search_range_recipient = 2131427856;
    public static final int search_range_sender = 2131427857;
    public static final int as_no_install = 2131427858;
    public static final int account_setting_push_range_settings = 2131427859;
    public static final int account_setting_set_the_range_of_push = 2131427860;
    public static final int account_setting_all = 2131427861;
    public static final int account_setting_only_from_important_sender = 2131427862;
    public static final int account_setting_recived = 2131427863;
    public static final int account_setting_resend = 2131427864;
    public static final int no_every_messge = 2131427865;
    public static final int install_as = 2131427866;
    public static final int no_sdcard_or_insufficient_storage = 2131427867;
    public static final int auto_load_title = 2131427868;
    public static final int auto_load_summary = 2131427869;
    public static final int show_password = 2131427870;
    public static final int suffix_35cn = 2131427871;
    public static final int suffix_channel = 2131427872;
    public static final int btntext_trashlist_bottom = 2131427873;
    public static final int btntext_outbox_resend = 2131427874;
    public static final int btntext_outbox_delete = 2131427875;
    public static final int alerttext_emptyoutbox = 2131427876;
    public static final int alerttext_emptyoutbox_eror = 2131427877;
    public static final int toast_alert_epmty = 2131427878;
    public static final int toast_alert_cannotresend = 2131427879;
    public static final int toast_alert_cannotquickopera = 2131427880;
    public static final int quickcontact_select_listtitle = 2131427881;
    public static final int menu_ad_desplay = 2131427882;
    public static final int alertstr_addisplay = 2131427883;
    public static final int mail_intro = 2131427884;
    public static final int str_quickemail_createcontact = 2131427885;
    public static final int str_quickemail_call = 2131427886;
    public static final int str_quickemail_sms = 2131427887;
    public static final int str_quickemail_reply = 2131427888;
    public static final int str_quickemail_replyall = 2131427889;
    public static final int str_quickemial_forward = 2131427890;
    public static final int str_quickemail_delete = 2131427891;
    public static final int str_quickemail_selectnum = 2131427892;
    public static final int too_much_item = 2131427893;
    public static final int attachment = 2131427894;
    public static final int attachment_fold = 2131427895;
    public static final int attachment_expand = 2131427896;
    /**
     * file_not_exist (2131427899) is declared before the two send_mail_fail_for_attachment IDs it
     * follows numerically (2131427897 and 2131427898).
     */
    public static final int file_not_exist = 2131427899;
    public static final int send_mail_fail_for_attachment1 = 2131427897;
    public static final int send_mail_fail_for_attachment2 = 2131427898;
    public static final int vcard_notify = 2131427900;
    public static final int loading_account_mail = 2131427901;
    public static final int please_wait = 2131427902;
    public static final int getpreview_fail = 2131427903;
    public static final int account_settings_mail_font = 2131427904;
    public static final int account_settings_mail_font_title = 2131427905;
    /**
     * The 100, 200 and 300 in these names are labels only. The constants are resource IDs in the
     * 2131427906 to 2131427909 range.
     */
    public static final int account_settings_mail_preview_arrays_100 = 2131427906;
    public static final int account_settings_mail_preview_arrays_default = 2131427907;
    public static final int account_settings_mail_preview_arrays_200 = 2131427908;
    public static final int account_settings_mail_preview_arrays_300 = 2131427909;
    public static final int delete_account_show_message = 2131427910;
    public static final int register_ip_push_fail_for_no_authority = 2131427911;
    public static final int register_ip_push_fail = 2131427912;
    public static final int account_new_version = 2131427913;
    public static final int no_new_version = 2131427914;
    public static final int experience_title = 2131427915;
    public static final int experience_domain = 2131427916;
    public static final int experience_edithint = 2131427917;
    public static final int experience_sameaccount = 2131427918;
    public static final int experience_edit_null = 2131427919;
    public static final int experience_process_reg = 2131427920;
    public static final int pushmail_service_notify_for_updatemessages_failure = 2131427921;
    /**
     * These eyou_* constants identify string resources. The values they point to, such as a
     * scheme, domain, port or URI, are only available after the string is looked up. The int here
     * is never the port or address itself.
     */
    public static final int eyou_scheme = 2131427922;
    public static final int eyou_domain = 2131427923;
    public static final int eyou_message_port = 2131427924;
    public static final int eyou_attachment_port = 2131427925;
    public static final int eyou_push_uri = 2131427926;
    public static final int eyou_addisply = 2131427927;
    public static final int eyou_feedback = 2131427928;
    public static final int eyou_update_url = 2131427929;
    public static final int quickcontact = 2131427930;
    public static final int quickcontact_sms_phone_operation = 2131427931;
    public static final int quickcontact_email_operation = 2131427932;
    public static final int contact_operation = 2131427933;
    public static final int install = 2131427934;
    public static final int context = 2131427935;
    public static final int accounts_action = 2131427936;
    public static final int accounts_context_menu_title = 2131427937;
    public static final int messagelist_bottom_lastupdate = 2131427938;
    public static final int messagelist_bottom_messagecount = 2131427939;
    public static final int current_no_space = 2131427940;
    public static final int push_check_failed = 2131427941;
    public static final int feedback_submit = 2131427942;
    public static final int messaging_controller_mail_send_fail = 2131427943;
    public static final int showdetails = 2131427944;
    public static final int hidedetails = 2131427945;
    /**
     * From this line to the end, the values mostly count down from 2131427408 to 2131427328. That
     * fills entries 0 through 80, which come before every ID declared above this point.
     */
    public static final int refresh_action = 2131427408;
    public static final int save_draft_action = 2131427407;
    public static final int discard_action = 2131427406;
    public static final int done_action = 2131427405;
    public static final int forward_action = 2131427404;
    public static final int empty_action = 2131427403;
    public static final int move_action = 2131427402;
    public static final int delete_action = 2131427401;
    public static final int reply_all_action = 2131427400;
    public static final int reply_action = 2131427399;
    public static final int send_action = 2131427398;
    /**
     * okay_action (2131427396) is declared before cancel_action (2131427397), so this pair runs
     * upward inside the descending block.
     */
    public static final int okay_action = 2131427396;
    public static final int cancel_action = 2131427397;
    public static final int next_action = 2131427395;
    public static final int debug_title = 2131427394;
    public static final int compose_title = 2131427393;
    public static final int accounts_title = 2131427392;
    public static final int app_name = 2131427391;
    /**
     * read_attachment_label and read_attachment_desc are 2131427389 and 2131427390, ascending
     * inside the descending block.
     */
    public static final int read_attachment_label = 2131427389;
    public static final int read_attachment_desc = 2131427390;
    /**
     * setting_alert_reset_account is 2131427385. The related setting_* IDs 2131427382 to
     * 2131427388 are spread across the lines below in mixed order.
     */
    public static final int setting_alert_reset_account = 2131427385;
    /**
     * These four login_* IDs ascend from 2131427376 to 2131427379, interrupting the descending
     * block.
     */
    public static final int login_not_35Account = 2131427376;
    public static final int login_server_failed = 2131427377;
    public static final int login_user_error = 2131427378;
    public static final int login_user_repeat = 2131427379;
    /**
     * login_error_password (2131427381) is declared before login_35Account_freeze (2131427380).
     */
    public static final int login_error_password = 2131427381;
    public static final int login_35Account_freeze = 2131427380;
    /**
     * setting_push_open and setting_push_close are 2131427382 and 2131427383. The setting_*
     * entries that follow continue up to 2131427388 and then turn downward again.
     */
    public static final int setting_push_open = 2131427382;
    public static final int setting_push_close = 2131427383;
    public static final int setting_reset_account_delete = 2131427384;
    public static final int setting_delete_current_account = 2131427388;
    public static final int setting_reset_account_title = 2131427387;
    public static final int setting_push_open_title = 2131427386;
    /**
     * progress_Info_valid and progress_Info_login are 2131427374 and 2131427375, ascending inside
     * the block.
     */
    public static final int progress_Info_valid = 2131427374;
    public static final int progress_Info_login = 2131427375;
    /**
     * emailAddress, password and add_account_button ascend from 2131427371 to 2131427373.
     */
    public static final int emailAddress = 2131427371;
    public static final int password = 2131427372;
    public static final int add_account_button = 2131427373;
    /**
     * These four are 2131427484 to 2131427487. They fill the gap left between
     * account_setup_names_user_name_label and account_setup_incoming_title earlier in the class.
     * Among them, the title comes first, then imap 487, pop 486 and instructions 485.
     */
    public static final int account_setup_account_type_title = 2131427484;
    public static final int account_setup_account_type_imap_action = 2131427487;
    public static final int account_setup_account_type_pop_action = 2131427486;
    public static final int account_setup_account_type_instructions = 2131427485;
    public static final int delete = 2131427370;
    public static final int intransit_mail = 2131427369;
    public static final int reply = 2131427368;
    public static final int open_sms = 2131427367;
    public static final int open_call = 2131427366;
    public static final int quickcontact_sms_content = 2131427365;
    public static final int quickcontact_phoneno = 2131427364;
    public static final int quickcontact_open_sms_successful = 2131427363;
    public static final int quickcontact_context = 2131427362;
    public static final int quickcontact_button = 2131427361;
    public static final int quickcontact_phonenumber = 2131427360;
    public static final int quickcontact_error = 2131427359;
    public static final int quickcontact_cancel = 2131427358;
    public static final int quickcontact_add_contact_to_exist = 2131427357;
    public static final int quickcontact_send_mail = 2131427356;
    /**
     * quickcontact_edit_contact (2131427354) is declared before quickcontact_add_contact
     * (2131427355), the reverse of the surrounding countdown.
     */
    public static final int quickcontact_edit_contact = 2131427354;
    public static final int quickcontact_add_contact = 2131427355;
    public static final int quickcontact_delete = 2131427353;
    public static final int quickcontact_intransit_mail = 2131427352;
    public static final int quickcontact_reply_all = 2131427351;
    public static final int quickcontact_reply = 2131427350;
    public static final int quickcontact_open_sms = 2131427349;
    public static final int quickcontact_open_call = 2131427348;
    public static final int quickcontact_head = 2131427347;
    public static final int setting_ringtone_summary = 2131427346;
    public static final int setting_about35Mail_getversion_failed = 2131427345;
    public static final int setting_about35Mail_nonet = 2131427344;
    public static final int show_sdchange_dialog_install_tip = 2131427343;
    public static final int show_sdchange_dialog_install = 2131427342;
    public static final int show_sdchange_dialog_uninstall_tip = 2131427341;
    public static final int show_sdchange_dialog_uninstall = 2131427340;
    public static final int show_no_available_exit35mail = 2131427339;
    public static final int show_no_available_part_2 = 2131427338;
    public static final int show_no_available_part_1 = 2131427337;
    public static final int show_no_available = 2131427336;
    public static final int show_no_available_current = 2131427335;
    public static final int show_no_available_sdcard = 2131427334;
    public static final int show_no_available_movicard = 2131427333;
    public static final int all_folders = 2131427332;
    public static final int show_no_sdcard_current = 2131427331;
    public static final int mail_restore_succeess = 2131427330;
    public static final int mail_restore = 2131427329;
    /**
     * version_name is entry 0, the smallest ID in the class (0x7F0B0000). Like version_code, it
     * names a string resource and does not hold the version text.
     */
    public static final int version_name = 2131427328;

    /**
     * The class has no instance state, only static constants. An instance of it carries no data.
     */
    public R$string() {}
}
