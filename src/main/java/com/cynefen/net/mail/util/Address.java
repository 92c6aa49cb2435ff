/*
 * Holds one mail address with an optional display name and converts between address lists and
 * text. parse splits a list on commas or semicolons that fall outside quotes and angle brackets,
 * then hands each piece to parseOne. toString writes an address back in a form parse can read.
 * Equality and hashing look only at the address and ignore case.
 */
package com.cynefen.net.mail.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 一个邮件地址及其显示名, 字符串形式为"显示名 <地址>"
 */
public class Address {

	private static final Pattern ADDRESS_PATTERN = Pattern
			.compile("[^\\s@<>,;\"]+@[^\\s@<>,;\"]+\\.[^\\s@<>,;\"]+");

	private String mAddress;
	private String mPersonal;

	public Address(String address, String personal) {
		mAddress = address == null ? "" : address.trim();
		// A null or blank name is stored as null, so toString and toFriendly fall back to the bare
		// address.
		mPersonal = personal == null || personal.trim().length() == 0 ? null : personal.trim();
	}

	public String getAddress() {
		return mAddress;
	}

	/**
	 * 显示名, 没有时为地址
	 */
	public String toFriendly() {
		return mPersonal != null ? mPersonal : mAddress;
	}

	@Override
	public String toString() {
		if (mPersonal == null) {
			return mAddress;
		}
		// a name with a separator is quoted so that parse reads it back whole
		boolean quote = mPersonal.indexOf(',') >= 0 || mPersonal.indexOf(';') >= 0;
		return (quote ? "\"" + mPersonal + "\"" : mPersonal) + " <" + mAddress + ">";
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Address && ((Address) o).mAddress.equalsIgnoreCase(mAddress);
	}

	@Override
	public int hashCode() {
		// Lower-casing here matches equalsIgnoreCase in equals, so addresses that differ only in
		// case hash alike.
		return mAddress.toLowerCase().hashCode();
	}

	public static boolean isValidAddress(String address) {
		return address != null && ADDRESS_PATTERN.matcher(address.trim()).matches();
	}

	/**
	 * 解析以逗号或分号分隔的地址列表, 如"张三 <a@b.c>, \"Li, Si\" <d@e.f>; g@h.i"
	 */
	public static Address[] parse(String addressList) {
		List<Address> addresses = new ArrayList<Address>();
		if (addressList == null) {
			return new Address[0];
		}
		StringBuilder part = new StringBuilder();
		boolean quoted = false;
		boolean bracket = false;
		for (int i = 0; i <= addressList.length(); i++) {
			char c = i < addressList.length() ? addressList.charAt(i) : ',';
			if (c == '"') {
				quoted = !quoted;
			} else if (c == '<' && !quoted) {
				bracket = true;
			} else if (c == '>' && !quoted) {
				bracket = false;
			}
			if ((c == ',' || c == ';') && !quoted && !bracket) {
				Address address = parseOne(part.toString().trim());
				if (address != null) {
					addresses.add(address);
				}
				part.setLength(0);
			} else {
				part.append(c);
			}
		}
		return addresses.toArray(new Address[addresses.size()]);
	}

	private static Address parseOne(String s) {
		if (s.length() == 0) {
			return null;
		}
		int open = s.lastIndexOf('<');
		int close = s.lastIndexOf('>');
		if (open >= 0 && close > open) {
			String personal = s.substring(0, open).trim().replace("\"", "");
			return new Address(s.substring(open + 1, close), personal);
		}
		return new Address(s.replace("\"", ""), null);
	}

	public static String toFriendly(Address[] addresses) {
		StringBuilder sb = new StringBuilder();
		for (Address address : addresses) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(address.toFriendly());
		}
		return sb.toString();
	}

	/**
	 * 以", "连接的地址; 没有地址时为null
	 */
	public static String toString(Address[] addresses) {
		StringBuilder sb = new StringBuilder();
		for (Address address : addresses) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(address.toString());
		}
		return sb.length() == 0 ? null : sb.toString();
	}
}
