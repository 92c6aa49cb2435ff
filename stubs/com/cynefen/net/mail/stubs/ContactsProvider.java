/*
 * Stand-in for the phone's contacts provider (see the class comment below).
 */
package com.cynefen.net.mail.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider (authority ContactsContract.AUTHORITY), which the
 * host lacks: one table of data rows as ContactsContract's data view shows them (_id, contact_id,
 * mimetype, display_name, data1 = address or number, data15 = photo). Rows are put in through
 * ContactsContract.Data.CONTENT_URI; queries answer the paths the app reads: data/emails (with
 * filter/&lt;text&gt; matching name or address), data/phones, data, and contacts/&lt;id&gt;/photo.
 * Registered for the authority by the tests and the start command.
 */
public class ContactsProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
				+ " mimetype TEXT, display_name TEXT, data1 TEXT, data15 BLOB)");
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, db.insert("data", null, values));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		StringBuilder where = new StringBuilder("1");
		List<String> args = new ArrayList<String>();
		if (path.size() >= 2 && "data".equals(path.get(0))) {
			where.append(" AND mimetype = ?");
			args.add("phones".equals(path.get(1)) ? Phone.CONTENT_ITEM_TYPE : Email.CONTENT_ITEM_TYPE);
			if (path.size() == 4 && "filter".equals(path.get(2))) {
				where.append(" AND (display_name LIKE ? OR data1 LIKE ?)");
				args.add("%" + path.get(3) + "%");
				args.add("%" + path.get(3) + "%");
			}
		} else if (path.size() == 3 && "contacts".equals(path.get(0)) && "photo".equals(path.get(2))) {
			where.append(" AND mimetype = ? AND contact_id = ?");
			args.add(Photo.CONTENT_ITEM_TYPE);
			args.add(path.get(1));
		}
		if (selection != null) {
			where.append(" AND (").append(selection).append(")");
			if (selectionArgs != null) {
				args.addAll(Arrays.asList(selectionArgs));
			}
		}
		return db.query("data", projection, where.toString(), args.toArray(new String[args.size()]), null, null,
				sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** The app never changes contacts itself (it hands that to the contacts screens). */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
