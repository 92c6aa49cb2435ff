package com.cynefen.net.mail.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * The address and link patterns the screens match typed and received text against: Android's own.
 */
public class Regex {

	public static final Pattern EMAIL_ADDRESS_PATTERN = Patterns.EMAIL_ADDRESS;

	public static final Pattern WEB_URL_PATTERN = Patterns.WEB_URL;
}
