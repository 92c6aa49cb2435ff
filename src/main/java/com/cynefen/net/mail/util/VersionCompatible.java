package com.cynefen.net.mail.util;

import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Contacts;

/**
 * The query of the phone's contacts for e-mail addresses: the display name in column 1, the
 * address in column 2.
 */
public class VersionCompatible {

	/** All e-mail rows for a null path, else the rows whose name or address matches it. */
	public static Uri getContactUri(String path) {
		if (path == null) {
			return Email.CONTENT_URI;
		}
		return Uri.withAppendedPath(Email.CONTENT_FILTER_URI, Uri.encode(path));
	}

	public static String[] getContactStr() {
		return new String[] { Email._ID, Contacts.DISPLAY_NAME, Email.ADDRESS };
	}

	/** Rows that hold an address; no caller passes a filter. */
	public static String getContactQueryStr(String filter) {
		return Email.ADDRESS + " IS NOT NULL AND " + Email.ADDRESS + " <> ''";
	}

	public static String getSortOrder() {
		return Contacts.DISPLAY_NAME + " ASC";
	}
}
