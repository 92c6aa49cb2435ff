package com.cynefen.net.mail.util;

/**
 * Bytes as hex text, two digits a byte (upper case out, either case in).
 */
public class HexUtil {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	public static String byte2hex(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b) {
			sb.append(DIGITS[(x >> 4) & 0xF]).append(DIGITS[x & 0xF]);
		}
		return sb.toString();
	}

	public static byte[] hex2byte(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
