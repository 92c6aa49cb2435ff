/*
 * Stores each logged-in account as a name, password and domain row in the account table through
 * AccountDbHelper. open must run before insertData or deleteData, because both use the database
 * handle that open sets. close releases the database through the helper.
 */
package com.cynefen.net.mail.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 登录过的帐户 (地址, 密码, 域) 保存在account_info.db中
 */
public class LocalStoreAccountsInfo {

	private final AccountDbHelper mHelper;
	private SQLiteDatabase mDb;

	public LocalStoreAccountsInfo(Context context) {
		mHelper = new AccountDbHelper(context);
	}

	public void open() {
		mDb = mHelper.getWritableDatabase();
	}

	public void close() {
		mHelper.close();
	}

	/**
	 * 同名的帐户被替换
	 */
	public void insertData(String name, String password, String domain) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("password", password);
		values.put("domain", domain);
		mDb.insertWithOnConflict("account", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteData(String name) {
		mDb.delete("account", "name = ?", new String[] { name });
	}
}
