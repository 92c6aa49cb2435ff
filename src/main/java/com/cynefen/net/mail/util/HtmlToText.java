package com.cynefen.net.mail.util;

import java.util.regex.Pattern;

/**
 * Plain text of an HTML fragment: line breaks for &lt;br&gt; and &lt;p&gt;, other tags dropped,
 * the common entities decoded. Address brackets such as "&lt;a@b.c&gt;" are no tags and stay.
 */
public class HtmlToText {

	private static final Pattern BREAK = Pattern.compile("(?i)<(br|/p)\\s*/?>");

	private static final Pattern TAG = Pattern.compile("</?[a-zA-Z][a-zA-Z0-9]*(\\s[^<>]*)?/?>");

	public static String getString(String html) {
		if (html == null) {
			return "";
		}
		String text = BREAK.matcher(html).replaceAll("\n");
		text = TAG.matcher(text).replaceAll("");
		return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&amp;", "&");
	}
}
