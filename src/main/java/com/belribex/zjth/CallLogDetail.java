/*
 * Shows the number passed in the intent's "number" extra and lists that number's calls, newest
 * first. Calls are matched through SAME_NUMBER with separators removed. Each line is the date as
 * MM-dd,hh:mm followed by the call type's name from the call_types array.
 */
package com.belribex.zjth;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.telephony.PhoneNumberUtils;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.belribex.Common;
import com.belribex.PhoneUtilsFunction;
import com.belribex.hb.R;

/** One number's calls from the call log, newest first: the date and type of each. */
public class CallLogDetail extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calllog_detail);
		String number = getIntent().getStringExtra("number");
		((TextView) findViewById(R.id.detail_number)).setText(number);
		String[] types = getResources().getStringArray(R.array.call_types);
		StringBuilder calls = new StringBuilder();
		// The argument is stripped the same way the SQL strips the stored number, so dashed and
		// plain forms match.
		Cursor cursor = getContentResolver().query(Calls.CONTENT_URI, new String[] { Calls.DATE, Calls.TYPE },
				PhoneUtilsFunction.SAME_NUMBER, new String[] { PhoneNumberUtils.stripSeparators(number) }, "date DESC");
		while (cursor != null && cursor.moveToNext()) {
			// Type codes index call_types directly. A code past the array's end prints an empty
			// name instead of throwing: with three names, type 2 picks the third and type 5 gives
			// "".
			int type = cursor.getInt(1);
			// hh is the 12-hour clock, so a morning call and an evening call show the same hour.
			calls.append(DateFormat.format("MM-dd,hh:mm", cursor.getLong(0))).append("  ")
					.append(type < types.length ? types[type] : "").append('\n');
		}
		Common.closeCursor(cursor);
		((TextView) findViewById(R.id.detail_calls)).setText(calls);
	}
}
