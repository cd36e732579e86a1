/*
 * Reads the phone's contacts and removes call-log rows through the content resolver. Numbers are
 * compared in bare form. SAME_NUMBER strips dashes, spaces and brackets from the stored number in
 * SQL, while the argument is stripped in Java with stripSeparators. As a result, 555-123-4567 and
 * 5551234567 match.
 */
package com.belribex;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;

import com.belribex.tools.LogUtil;

import java.util.ArrayList;

/** The phone's contacts and call log. */
public class PhoneUtilsFunction {
	/** A call-log row whose number, separators removed, is the parameter. */
	public static final String SAME_NUMBER = "replace(replace(replace(replace(" + Calls.NUMBER
			+ ",'-',''),' ',''),'(',''),')','') = ?";

	/** Refills list with the phone's contacts: name and number. */
	public static void getPhoneContacts(Context context, ArrayList<CallLogData> list) {
		// Clearing first means the list holds only this query's rows, so repeated calls do not
		// duplicate entries.
		list.clear();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		// A null cursor leaves the list empty instead of throwing.
		while (cursor != null && cursor.moveToNext()) {
			CallLogData data = new CallLogData();
			data.name = cursor.getString(0);
			data.number = cursor.getString(1);
			list.add(data);
		}
		Common.closeCursor(cursor);
	}

	/** Deletes the calls of number, compared with separators removed; true when rows went. */
	public static boolean deleteCallLogByNumber(Context context, String number) {
		// delete returns the count of removed rows; zero, meaning the number has no calls, gives
		// false.
		return context.getContentResolver().delete(Calls.CONTENT_URI, SAME_NUMBER,
				new String[] { PhoneNumberUtils.stripSeparators(number) }) > 0;
	}

	/** Deletes every call; true when it succeeded. */
	public static boolean clearCallLog(Context context) {
		try {
			// Provider errors, such as a SecurityException without permission, are
			// RuntimeExceptions; they are caught here so the method returns false.
			context.getContentResolver().delete(Calls.CONTENT_URI, null, null);
			return true;
		} catch (RuntimeException e) {
			LogUtil.loge(e.toString());
			return false;
		}
	}
}
