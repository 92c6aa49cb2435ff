package com.cynefen.net.mail.util;

/**
 * MIME type helpers.
 */
public class MimeUtility {

	/**
	 * true when mimeType matches one of the patterns, where '*' stands for any text ("image/*");
	 * case is ignored.
	 */
	public static boolean mimeTypeMatches(String mimeType, String[] matchAgainst) {
		for (String pattern : matchAgainst) {
			if (mimeType.toLowerCase().matches(pattern.toLowerCase().replaceAll("\\*", "\\.\\*"))) {
				return true;
			}
		}
		return false;
	}
}
