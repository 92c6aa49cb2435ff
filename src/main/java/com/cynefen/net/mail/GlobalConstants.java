/*
 * Holds shared constants: a preferences file name, two flag keys for whether a picture and the
 * user guide were shown, and a fixed file path.
 */
package com.cynefen.net.mail;

import java.io.File;

public class GlobalConstants {
	public static final String PUSHMAIL_PREF_FILE = "eyou_push_mail_pref_file";
	public static final String KEY_IS_SHOWN_PIC = "pic_is_shown";
	public static final String KEY_IS_SHOWN_USERGUIDE = "user_guide_is_shown";

	/**
	 * 用于保存添加帐户过程中的各种信息
	 */
	public static final File FILE_SAVE_ADDED_ACCOUNT_ADDR = new File(
			"/data/data/com.cynefen.net.mail/addedaccount.cfg");

}
