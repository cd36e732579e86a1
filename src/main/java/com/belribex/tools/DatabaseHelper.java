/*
 * Opens the SQLite file named by the caller and keeps one msg table of (id, ver, msg) rows. insert
 * adds a new row on every call, so an id may repeat. delete removes every row of an id, whatever
 * its ver. A version change drops the table and every stored message.
 */
package com.belribex.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/** The server's messages kept on the phone: one table of (id, ver, msg). */
public class DatabaseHelper extends SQLiteOpenHelper {
	static final String TABLE = "msg";

	public DatabaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE msg (id INTEGER, ver TEXT, msg TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS msg");
		onCreate(db);
	}

	/** The new row's id. */
	public Long insert(int id, String ver, String msg) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("ver", ver);
		values.put("msg", msg);
		// SQLiteDatabase.insert returns the new rowid, or -1 when the insert fails.
		return getWritableDatabase().insert(TABLE, null, values);
	}

	public void delete(int id) {
		getWritableDatabase().delete(TABLE, "id = ?", new String[] { String.valueOf(id) });
	}
}
