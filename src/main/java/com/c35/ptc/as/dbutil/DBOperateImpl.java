/*
 * Keeps subscription rows (package name, subscriber, subscriber password, message type) in one
 * SQLite table, with at most one row per package and subscriber pair because of a UNIQUE
 * constraint. Every instance works through one static helper, created once under a class lock. All
 * reads go through query, which maps cursor columns by position into ThridAppInfo objects in _id
 * order. Writes use REPLACE conflict handling, so saving an existing pair overwrites that pair's
 * row instead of failing.
 */
package com.c35.ptc.as.dbutil;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store of the subscribed apps. Every instance shares one helper, since instances are made
 * on many threads.
 */
public class DBOperateImpl implements DBOperateInterface {

	private static final String TABLE = "thridappinfo";
	/**
	 * query reads cursor indexes 0 to 3 by position, so reordering this array silently swaps the
	 * fields it fills.
	 */
	private static final String[] COLUMNS = { "packageName", "subscriber", "subscriberPass", "msgType" };
	private static DBHelper helper;

	public DBOperateImpl(Context context) {
		synchronized (DBOperateImpl.class) {
			if (helper == null) {
				// The application context is used because the helper is static; an Activity stored
				// here would be kept alive for as long as the process runs.
				helper = new DBHelper(context.getApplicationContext());
			}
		}
	}

	@Override
	public List<ThridAppInfo> getAllThridAppInfos() {
		return query(null, null);
	}

	@Override
	public ThridAppInfo getThridAppInfo(String packageName, String subscriber) {
		// The pair is UNIQUE in the table, so this list holds zero or one row.
		List<ThridAppInfo> list = query("packageName = ? AND subscriber = ?", new String[] { packageName, subscriber });
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public ThridAppInfo getThridAppInfoByAppType(int appType) {
		// Several rows may share a msgType; since query sorts by _id, this returns the one with
		// the lowest _id.
		List<ThridAppInfo> list = query("msgType = ?", new String[] { String.valueOf(appType) });
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public synchronized void insertOrUpdateThridAppInfo(ThridAppInfo info) {
		ContentValues values = new ContentValues();
		values.put("packageName", info.getPackageName());
		values.put("subscriber", info.getSubscriber());
		values.put("subscriberPass", info.getSubscriberPass());
		values.put("msgType", info.getMsgType());
		// REPLACE deletes the clashing row and inserts a new one with a fresh _id, so an updated
		// row moves to the end of the _id order that getThridAppInfoByAppType relies on.
		helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	public synchronized void deleteThridAppInfo(ThridAppInfo info) {
		helper.getWritableDatabase().delete(TABLE, "packageName = ? AND subscriber = ?",
				new String[] { info.getPackageName(), info.getSubscriber() });
	}

	private synchronized List<ThridAppInfo> query(String selection, String[] args) {
		List<ThridAppInfo> list = new ArrayList<ThridAppInfo>();
		// Sorting by _id gives insertion order, which REPLACE writes reset.
		Cursor cursor = helper.getReadableDatabase().query(TABLE, COLUMNS, selection, args, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				ThridAppInfo info = new ThridAppInfo();
				info.setPackageName(cursor.getString(0));
				info.setSubscriber(cursor.getString(1));
				info.setSubscriberPass(cursor.getString(2));
				info.setMsgType(cursor.getInt(3));
				list.add(info);
			}
		} finally {
			// In finally, so the cursor is closed even when a getter throws.
			cursor.close();
		}
		return list;
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, "thridapp.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The UNIQUE pair is what makes CONFLICT_REPLACE in insertOrUpdateThridAppInfo act as
			// an update.
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, packageName TEXT,"
					+ " subscriber TEXT, subscriberPass TEXT, msgType INTEGER, UNIQUE (packageName, subscriber))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
