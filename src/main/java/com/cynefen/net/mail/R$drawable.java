package com.cynefen.net.mail;

/**
 * Each ID packs the package byte 0x7f, the drawable type byte 0x02 and a 16-bit entry index, so
 * file_pdf, 0x7f020080, is drawable entry 128. Every field is a static final int with a constant
 * value, so Java copies the number into each class that reads it when that class is compiled.
 * Changing a value here without recompiling those readers leaves them using the old number.
 * Constant values are also what allows these fields as switch case labels.
 */
public final class R$drawable
{
    /**
     * Drawable entries run from 0x000 to 0x15e, 351 IDs in all. Each one is positive because the
     * top byte 0x7f is below 0x80. In decimal, as an ID shows up in logs or stack traces, xsend
     * 0x7f020157 is 2130837847.
     */
    public static final int accountdialog_png_bg = 0x7f020000;
    public static final int accountdialogstyle = 0x7f020001;
    public static final int accounts_backbox = 0x7f020002;
    public static final int accounts_deluser_view = 0x7f020003;
    public static final int accounts_deluser_view_n = 0x7f020004;
    public static final int accounts_deluser_view_p = 0x7f020005;
    public static final int accounts_number = 0x7f020006;
    public static final int accounts_radio = 0x7f020007;
    public static final int addaccount_btnbg = 0x7f020008;
    public static final int addaccount_new = 0x7f020009;
    public static final int addcontact = 0x7f02000a;
    public static final int addnew = 0x7f02000b;
    public static final int appointment_indicator_leftside_1 = 0x7f02000c;
    public static final int arrow_down = 0x7f02000d;
    public static final int arrow_up = 0x7f02000e;
    /**
     * The attach_*_icon entries, 0x00f to 0x01d, and the file_* entries, 0x07a to 0x084, are two
     * separate sets of IDs. Editing one set has no effect on code that reads the other.
     */
    public static final int attach_access_icon = 0x7f02000f;
    public static final int attach_apk_icon = 0x7f020010;
    public static final int attach_audio_icon = 0x7f020011;
    public static final int attach_compress_icon = 0x7f020012;
    public static final int attach_excel_icon = 0x7f020013;
    public static final int attach_file_icon = 0x7f020014;
    public static final int attach_flash_icon = 0x7f020015;
    public static final int attach_html_icon = 0x7f020016;
    public static final int attach_mail_icon = 0x7f020017;
    public static final int attach_pdf_icon = 0x7f020018;
    public static final int attach_pic_icon = 0x7f020019;
    public static final int attach_ppt_icon = 0x7f02001a;
    public static final int attach_txt_icon = 0x7f02001b;
    public static final int attach_video_icon = 0x7f02001c;
    public static final int attach_word_icon = 0x7f02001d;
    public static final int bg_dialog_btn = 0x7f02001e;
    public static final int bg_quickemmail_listitem = 0x7f02001f;
    public static final int bg_quickmaillist_normal = 0x7f020020;
    public static final int bg_quickmaillist_pressed = 0x7f020021;
    public static final int biankuang1 = 0x7f020022;
    /**
     * black_1, blue_1 and blue_2 hold 0x15d, 0x15c and 0x15e, above xsend at 0x157. Alphabetical
     * neighbours are not numeric neighbours, so no ID may be computed from another by adding an
     * offset.
     */
    public static final int black_1 = 0x7f02015d;
    public static final int blue_1 = 0x7f02015c;
    public static final int blue_2 = 0x7f02015e;
    public static final int bottom_bar = 0x7f020023;
    public static final int bottomnavi1 = 0x7f020024;
    public static final int bottomnavi2 = 0x7f020025;
    public static final int bottomnavi3 = 0x7f020026;
    public static final int bottomnavi4 = 0x7f020027;
    /**
     * btn_bg_n, btn_bg_p and btn_bg_selecter are three separate entries, 0x028 to 0x02a. Replacing
     * the resource behind one ID leaves the other two unchanged.
     */
    public static final int btn_bg_n = 0x7f020028;
    public static final int btn_bg_p = 0x7f020029;
    public static final int btn_bg_selecter = 0x7f02002a;
    public static final int btn_bottom_compose = 0x7f02002b;
    public static final int btn_bottom_compose_pressed = 0x7f02002c;
    public static final int btn_bottom_refresh = 0x7f02002d;
    public static final int btn_bottom_refresh_pressed = 0x7f02002e;
    public static final int btn_cancel3 = 0x7f02002f;
    public static final int btn_check_off = 0x7f020030;
    public static final int btn_check_on = 0x7f020031;
    public static final int btn_compose = 0x7f020032;
    public static final int btn_compose_normal = 0x7f020033;
    public static final int btn_compose_select = 0x7f020034;
    public static final int btn_delete = 0x7f020035;
    public static final int btn_delete_nottouch = 0x7f020036;
    public static final int btn_delete_press = 0x7f020037;
    public static final int btn_dial_normal = 0x7f020038;
    public static final int btn_dial_pressed = 0x7f020039;
    public static final int btn_download_selecter = 0x7f02003a;
    public static final int btn_experience_bg = 0x7f02003b;
    public static final int btn_experience_normal = 0x7f02003c;
    public static final int btn_experience_pressed = 0x7f02003d;
    public static final int btn_experiencereg_bg = 0x7f02003e;
    public static final int btn_experiencereg_normal = 0x7f02003f;
    public static final int btn_experiencereg_pressed = 0x7f020040;
    public static final int btn_icon_bg_focused = 0x7f020041;
    public static final int btn_icon_bg_pressed = 0x7f020042;
    public static final int btn_list = 0x7f020043;
    public static final int btn_list_nottouch = 0x7f020044;
    public static final int btn_list_nottouch_mview = 0x7f020045;
    public static final int btn_list_press = 0x7f020046;
    public static final int btn_multiple = 0x7f020047;
    public static final int btn_multiple_normal = 0x7f020048;
    public static final int btn_multiple_select = 0x7f020049;
    public static final int btn_new = 0x7f02004a;
    public static final int btn_new_nottouch = 0x7f02004b;
    public static final int btn_new_press = 0x7f02004c;
    public static final int btn_next = 0x7f02004d;
    public static final int btn_next_nottouch = 0x7f02004e;
    public static final int btn_next_press = 0x7f02004f;
    public static final int btn_outbox_cls = 0x7f020050;
    public static final int btn_outbox_cls_bg = 0x7f020051;
    public static final int btn_outbox_cls_pressed = 0x7f020052;
    public static final int btn_outbox_resend = 0x7f020053;
    public static final int btn_outbox_resend_bg = 0x7f020054;
    public static final int btn_outbox_resend_pressed = 0x7f020055;
    public static final int btn_prev_next = 0x7f020056;
    public static final int btn_previous = 0x7f020057;
    public static final int btn_previous_nottouch = 0x7f020058;
    public static final int btn_previous_press = 0x7f020059;
    public static final int btn_search = 0x7f02005a;
    public static final int btn_search_normal = 0x7f02005b;
    public static final int btn_search_select = 0x7f02005c;
    public static final int btn_trash_cls = 0x7f02005d;
    public static final int btn_trash_cls_bg = 0x7f02005e;
    public static final int btn_trash_cls_pressed = 0x7f02005f;
    public static final int but_close = 0x7f020060;
    public static final int button_bg_selecter = 0x7f020061;
    public static final int button_n = 0x7f020062;
    public static final int button_p = 0x7f020063;
    public static final int close_all = 0x7f020064;
    public static final int common_mail_paper = 0x7f020065;
    public static final int common_mail_paper_v = 0x7f020066;
    /**
     * darkgray is 0x15a, while its alphabetical neighbours common_mail_paper_v and desk_bg are
     * 0x066 and 0x067. Iterating over a numeric range of drawable IDs does not follow this
     * declaration order.
     */
    public static final int darkgray = 0x7f02015a;
    public static final int desk_bg = 0x7f020067;
    public static final int desk_bg_second = 0x7f020068;
    public static final int desk_top_notify_activity_quick_contact = 0x7f020069;
    public static final int dialog_alert = 0x7f02006a;
    public static final int dialog_horizontal = 0x7f02006b;
    public static final int divider_horizontal_email = 0x7f02006c;
    public static final int divider_horizontal_timeline = 0x7f02006d;
    public static final int divider_line = 0x7f02006e;
    public static final int edit = 0x7f02006f;
    public static final int edit_bg = 0x7f020070;
    public static final int edit_bg_normal = 0x7f020071;
    public static final int edit_bg_pressed = 0x7f020072;
    public static final int editcontact = 0x7f020073;
    public static final int email_quoted_bar = 0x7f020074;
    public static final int expander_ic_folder = 0x7f020075;
    public static final int expander_ic_folder_maximized = 0x7f020076;
    public static final int expander_ic_folder_minimized = 0x7f020077;
    public static final int fav_star_off = 0x7f020078;
    public static final int fav_star_on = 0x7f020079;
    public static final int file = 0x7f02007a;
    public static final int file_blank = 0x7f02007b;
    public static final int file_excel = 0x7f02007c;
    public static final int file_image = 0x7f02007d;
    public static final int file_music = 0x7f02007e;
    public static final int file_package = 0x7f02007f;
    public static final int file_pdf = 0x7f020080;
    public static final int file_powerpoint = 0x7f020081;
    public static final int file_txt = 0x7f020082;
    public static final int file_video = 0x7f020083;
    public static final int file_word = 0x7f020084;
    public static final int folder = 0x7f020085;
    /**
     * R$color declares a field with this same name as 0x7f080000, while this drawable one is
     * 0x7f020086. Only the class a caller names decides which of the two IDs it gets.
     */
    public static final int folder_message_list_child_background = 0x7f020086;
    public static final int forwardnew = 0x7f020087;
    public static final int ic_account_small = 0x7f020088;
    public static final int ic_attachment_small = 0x7f020089;
    public static final int ic_dialog_menu_generic = 0x7f02008a;
    public static final int ic_edit_empty_bg = 0x7f02008b;
    public static final int ic_edit_empty_normal = 0x7f02008c;
    public static final int ic_edit_empty_pressed = 0x7f02008d;
    public static final int ic_email_attachment = 0x7f02008e;
    public static final int ic_email_attachment_small = 0x7f02008f;
    public static final int ic_email_thread_open_top_default = 0x7f020090;
    public static final int ic_empty_trash = 0x7f020091;
    public static final int ic_folder_drafts = 0x7f020092;
    public static final int ic_folder_favorite = 0x7f020093;
    public static final int ic_folder_inbox = 0x7f020094;
    public static final int ic_folder_mailbox = 0x7f020095;
    public static final int ic_folder_outbox = 0x7f020096;
    public static final int ic_folder_send = 0x7f020097;
    public static final int ic_folder_trash = 0x7f020098;
    public static final int ic_help = 0x7f020099;
    public static final int ic_left_prev_arrow_default = 0x7f02009a;
    public static final int ic_left_prev_arrow_default_disclickable = 0x7f02009b;
    public static final int ic_lefttop_back = 0x7f02009c;
    public static final int ic_menu_about = 0x7f02009d;
    public static final int ic_menu_account_list = 0x7f02009e;
    public static final int ic_menu_attachment = 0x7f02009f;
    public static final int ic_menu_cc = 0x7f0200a0;
    public static final int ic_menu_close_clear_cancel = 0x7f0200a1;
    public static final int ic_menu_compose = 0x7f0200a2;
    public static final int ic_menu_delete = 0x7f0200a3;
    public static final int ic_menu_folders = 0x7f0200a4;
    public static final int ic_menu_forward_mail = 0x7f0200a5;
    public static final int ic_menu_mark = 0x7f0200a6;
    public static final int ic_menu_mark_read = 0x7f0200a7;
    public static final int ic_menu_options = 0x7f0200a8;
    public static final int ic_menu_preferences = 0x7f0200a9;
    public static final int ic_menu_recv = 0x7f0200aa;
    public static final int ic_menu_refresh = 0x7f0200ab;
    public static final int ic_menu_reply = 0x7f0200ac;
    public static final int ic_menu_reply_all = 0x7f0200ad;
    public static final int ic_menu_restore = 0x7f0200ae;
    public static final int ic_menu_save_draft = 0x7f0200af;
    public static final int ic_menu_search = 0x7f0200b0;
    public static final int ic_menu_selectall = 0x7f0200b1;
    public static final int ic_menu_send = 0x7f0200b2;
    public static final int ic_menu_setting = 0x7f0200b3;
    public static final int ic_menu_sort = 0x7f0200b4;
    public static final int ic_menu_video = 0x7f0200b5;
    public static final int ic_menu_video_small = 0x7f0200b6;
    public static final int ic_mms_attachment_small = 0x7f0200b7;
    public static final int ic_quickopera_addcontact = 0x7f0200b8;
    public static final int ic_quickopera_addtocontact = 0x7f0200b9;
    public static final int ic_quickopera_call = 0x7f0200ba;
    public static final int ic_quickopera_delete = 0x7f0200bb;
    public static final int ic_quickopera_editcontact = 0x7f0200bc;
    public static final int ic_quickopera_forward = 0x7f0200bd;
    public static final int ic_quickopera_msg = 0x7f0200be;
    public static final int ic_quickopera_reply = 0x7f0200bf;
    public static final int ic_quickopera_replyall = 0x7f0200c0;
    public static final int ic_quickopera_sendmail = 0x7f0200c1;
    public static final int ic_right_next_arrow_default = 0x7f0200c2;
    public static final int ic_right_next_arrow_default_disclickable = 0x7f0200c3;
    public static final int ico_outbox_mailsend_fail = 0x7f0200c4;
    public static final int ico_outbox_mailsend_ing = 0x7f0200c5;
    public static final int ico_outbox_maisend_wait = 0x7f0200c6;
    public static final int icon = 0x7f0200c7;
    public static final int id_menu_del_all = 0x7f0200c8;
    public static final int id_menu_move = 0x7f0200c9;
    public static final int intro1_tryuser = 0x7f0200ca;
    public static final int intro2_tryuser = 0x7f0200cb;
    public static final int intro3_tryuser = 0x7f0200cc;
    public static final int intro4_tryuser = 0x7f0200cd;
    public static final int intro5_tryuser = 0x7f0200ce;
    public static final int item_bg_bottom = 0x7f0200cf;
    public static final int item_bg_middle = 0x7f0200d0;
    public static final int item_bg_top = 0x7f0200d1;
    public static final int item_bg_top_press = 0x7f0200d2;
    public static final int item_bg_top_unpress = 0x7f0200d3;
    public static final int item_forward = 0x7f0200d4;
    public static final int item_read = 0x7f0200d5;
    public static final int item_reply = 0x7f0200d6;
    public static final int item_unread = 0x7f0200d7;
    public static final int left = 0x7f0200d8;
    public static final int line_1 = 0x7f0200d9;
    public static final int line_2 = 0x7f0200da;
    public static final int list_item_bg = 0x7f0200db;
    public static final int list_item_focused_bg = 0x7f0200dc;
    public static final int list_load_more = 0x7f0200dd;
    public static final int loading_backgroud = 0x7f0200de;
    public static final int login_backgroud = 0x7f0200df;
    public static final int login_btn_bg = 0x7f0200e0;
    public static final int login_btn_bg_normal = 0x7f0200e1;
    public static final int login_btn_bg_pressed = 0x7f0200e2;
    public static final int logo = 0x7f0200e3;
    public static final int mail = 0x7f0200e4;
    public static final int mail_divider = 0x7f0200e5;
    public static final int mail_name_selecter = 0x7f0200e6;
    public static final int mail_restore = 0x7f0200e7;
    public static final int mark_important = 0x7f0200e8;
    public static final int mark_normal = 0x7f0200e9;
    public static final int menu_bg = 0x7f0200ea;
    public static final int message_list_btn_compose = 0x7f0200eb;
    public static final int message_list_btn_search = 0x7f0200ec;
    public static final int message_list_title_folder = 0x7f0200ed;
    public static final int message_toptitle_left_f = 0x7f0200ee;
    public static final int message_toptitle_left_p = 0x7f0200ef;
    public static final int message_toptitle_mid_f = 0x7f0200f0;
    public static final int message_toptitle_mid_p = 0x7f0200f1;
    public static final int message_toptitle_right_f = 0x7f0200f2;
    public static final int message_toptitle_right_p = 0x7f0200f3;
    public static final int message_view_back_list = 0x7f0200f4;
    public static final int message_view_header_folder = 0x7f0200f5;
    public static final int message_view_line = 0x7f0200f6;
    public static final int messagelist_bottom_background = 0x7f0200f7;
    public static final int messagelist_titile_triangle = 0x7f0200f8;
    public static final int messagelist_toptitle_left_bg = 0x7f0200f9;
    public static final int messagelist_toptitle_mid_bg = 0x7f0200fa;
    public static final int messagelist_toptitle_right_bg = 0x7f0200fb;
    public static final int multiple_panel_bg = 0x7f0200fc;
    public static final int multiuser_setting = 0x7f0200fd;
    public static final int multiuser_setting_press = 0x7f0200fe;
    public static final int multiuser_setting_unpress = 0x7f0200ff;
    public static final int myprogress_style = 0x7f020100;
    public static final int name_mail_bg = 0x7f020101;
    public static final int new_blog_toast = 0x7f020102;
    /**
     * normal_dark, 0x158, is the lowest of the seven entries above xsend. That block ends at
     * blue_2, 0x15e, which is also the highest drawable index declared.
     */
    public static final int normal_dark = 0x7f020158;
    public static final int notif = 0x7f020103;
    public static final int oa_head_image = 0x7f020104;
    public static final int oa_toast_backg = 0x7f020105;
    public static final int oa_toast_icon = 0x7f020106;
    public static final int page_left = 0x7f020107;
    public static final int page_right = 0x7f020108;
    public static final int people_photo_box = 0x7f020109;
    public static final int pic_01linkleft = 0x7f02010a;
    public static final int pic_01linkright = 0x7f02010b;
    public static final int pic_01winbutton_n = 0x7f02010c;
    public static final int pic_01winbutton_p = 0x7f02010d;
    public static final int pic_close_n = 0x7f02010e;
    public static final int pic_close_p = 0x7f02010f;
    public static final int pic_del_n = 0x7f020110;
    public static final int pic_del_p = 0x7f020111;
    public static final int pic_dialog_bg = 0x7f020112;
    public static final int pic_download = 0x7f020113;
    public static final int pic_download_pressed = 0x7f020114;
    public static final int pic_edit2_n = 0x7f020115;
    public static final int pic_edit2_p = 0x7f020116;
    public static final int pic_forword_n = 0x7f020117;
    public static final int pic_forword_p = 0x7f020118;
    public static final int pic_mailbuttonbg = 0x7f020119;
    public static final int pic_namebg_b = 0x7f02011a;
    public static final int pic_namebg_c = 0x7f02011b;
    public static final int pic_open_n = 0x7f02011c;
    public static final int pic_open_p = 0x7f02011d;
    public static final int pic_rediticon = 0x7f02011e;
    public static final int pic_reply_kubg = 0x7f02011f;
    public static final int pic_reply_n = 0x7f020120;
    public static final int pic_reply_p = 0x7f020121;
    public static final int pic_replyall_n = 0x7f020122;
    public static final int pic_replyall_p = 0x7f020123;
    public static final int pic_title_bg = 0x7f020124;
    public static final int pic_winbutton_n = 0x7f020125;
    public static final int pic_winbutton_p = 0x7f020126;
    public static final int plus_account = 0x7f020127;
    public static final int pot = 0x7f020128;
    /**
     * press_orange, 0x159, belongs to the same late block as normal_dark and darkgray, not to the
     * 0x0xx range of its alphabetical neighbours.
     */
    public static final int press_orange = 0x7f020159;
    public static final int pushmailwidget_attachment = 0x7f020129;
    public static final int qucikcontact_top = 0x7f02012a;
    public static final int quickcontact_install_important1 = 0x7f02012b;
    public static final int right = 0x7f02012c;
    public static final int search = 0x7f02012d;
    public static final int search_header_button = 0x7f02012e;
    public static final int searchbutton = 0x7f02012f;
    public static final int select = 0x7f020130;
    public static final int select_click = 0x7f020131;
    public static final int smsnew = 0x7f020132;
    public static final int text_box = 0x7f020133;
    public static final int title_background = 0x7f020134;
    public static final int title_bg = 0x7f020135;
    public static final int toast_backg = 0x7f020136;
    public static final int toast_border = 0x7f020137;
    public static final int toast_icon = 0x7f020138;
    public static final int toggleread = 0x7f020139;
    public static final int top_bg = 0x7f02013a;
    public static final int touming = 0x7f02013b;
    public static final int trial_expired_bg = 0x7f02013c;
    public static final int trial_expired_phone = 0x7f02013d;
    public static final int trial_expired_text = 0x7f02013e;
    public static final int trial_expired_url = 0x7f02013f;
    public static final int un_select_all_message = 0x7f020140;
    public static final int unfold = 0x7f020141;
    public static final int up = 0x7f020142;
    public static final int viewpager1 = 0x7f020143;
    public static final int viewpager2 = 0x7f020144;
    public static final int viewpager3 = 0x7f020145;
    public static final int viewpager_1_bg = 0x7f020146;
    public static final int viewpager_1_bg_repeat = 0x7f020147;
    public static final int viewpager_bg = 0x7f020148;
    public static final int viewpager_bg_repeat = 0x7f020149;
    public static final int viewpager_intro1 = 0x7f02014a;
    public static final int viewpager_intro2 = 0x7f02014b;
    public static final int viewpager_intro3 = 0x7f02014c;
    public static final int viewpager_intro4 = 0x7f02014d;
    /**
     * This drawable white, 0x7f02015b, differs from white in R$color, 0x7f080001, in the type
     * byte, 0x02 against 0x08. The two are not interchangeable; the caller's choice of class alone
     * decides which resource type is resolved.
     */
    public static final int white = 0x7f02015b;
    public static final int xbutton = 0x7f02014e;
    public static final int xbutton_pressed_bg = 0x7f02014f;
    public static final int xml_btnquickcontact = 0x7f020150;
    public static final int xml_notify_bnt = 0x7f020151;
    public static final int xmlbtndelete = 0x7f020152;
    public static final int xmlbtnlist = 0x7f020153;
    public static final int xmlbtnnew = 0x7f020154;
    public static final int xmlbtnnext = 0x7f020155;
    public static final int xmlbtnpre = 0x7f020156;
    public static final int xsend = 0x7f020157;
}
