/*
 * Looks up one stored message, opening and closing the database on each call.
 */
package com.belribex.tools;

import android.content.Context;
import android.database.Cursor;

public class LocalTools {
	/** The stored message id at version ver, or null when there is none. */
	public static String getLocalMsg(Context context, int id, String ver) {
		DatabaseHelper helper = new DatabaseHelper(context, "msg_db", null, 1);
		Cursor cursor = helper.getReadableDatabase().query(DatabaseHelper.TABLE, new String[] { "msg" },
				"id = ? AND ver = ?", new String[] { String.valueOf(id), ver }, null, null, null);
		// If several rows match, the first one the query returns is used; if none match, the
		// result is null.
		String msg = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		helper.close();
		return msg;
	}
}
