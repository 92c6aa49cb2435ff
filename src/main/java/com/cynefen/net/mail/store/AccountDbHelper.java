/*
 * Creates and opens the SQLite file account_info.db, which holds one account table of name,
 * password and domain columns, with name unique.
 */
package com.cynefen.net.mail.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class AccountDbHelper extends SQLiteOpenHelper {
	
    AccountDbHelper(Context context) {
        // Android calls onUpgrade only when this version number is higher than the one stored in
        // the file.
        super(context, "account_info.db", null, 1);
    }

	@Override
    public final void onCreate(SQLiteDatabase db) {
	    db.execSQL("CREATE TABLE IF NOT EXISTS account (name varchar(20) unique," +
	    		"password varchar(20),domain varchar(20));");
    }
    
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    db.execSQL("DROP TABLE IF EXISTS notes");
	    db.execSQL("CREATE TABLE IF NOT EXISTS account (name varchar(20) unique," +
	    		"password varchar(20),domain varchar(20));");
	}
}
