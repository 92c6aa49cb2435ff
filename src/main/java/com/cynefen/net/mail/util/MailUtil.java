package com.cynefen.net.mail.util;

import android.content.Context;

import com.cynefen.net.mail.R;

import java.util.Arrays;

/**
 * The mail server's address and the domain aliases. Host and port come from the system properties
 * "mail.server.host" and "mail.server.port" when set (runs and tests point them at this machine).
 */
public class MailUtil {

	/** Scheme of the mail server's store URIs (scheme://email:password@host:port). */
	public static String eyou_scheme = "eyou";

	public static String eyou_host = System.getProperty("mail.server.host", "mail.maindomain.example");

	public static int mail_port = Integer.getInteger("mail.server.port", 8123);

	private static final String DOMAIN_35CN = "@mail-alpha.example";

	private static final String DOMAIN_CHINA_CHANNEL = "@mail-beta.example";

	/** The same mailbox under the other domain alias: @mail-alpha.example to @mail-beta.example. */
	public static String convert35CNToChinaChannel(String email) {
		return email != null && email.endsWith(DOMAIN_35CN) ? email.replace(DOMAIN_35CN, DOMAIN_CHINA_CHANNEL) : email;
	}

	public static String convertChinaChannelTo35CN(String email) {
		return email != null && email.endsWith(DOMAIN_CHINA_CHANNEL) ? email.replace(DOMAIN_CHINA_CHANNEL, DOMAIN_35CN) : email;
	}

	/**
	 * Whether the address is at one of the outside mail providers (array external_mail_domains): such
	 * an address is looked up on the account service instead of being checked as a mailbox.
	 */
	public static boolean ifexternalmail(Context context, String email) {
		String domain = email.substring(email.indexOf('@') + 1).toLowerCase();
		return Arrays.asList(context.getResources().getStringArray(R.array.external_mail_domains)).contains(domain);
	}
}
