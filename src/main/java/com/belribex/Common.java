/*
 * Static fields hold the logged-in account, the balance and the pending call, and are shared
 * across screens without being passed around. They live as long as the process, so values persist
 * between screens. The helpers wrap cursor closing, toasts, screen transitions and placing a call.
 */
package com.belribex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

/** The app's shared state and small helpers. */
public class Common {
	public static String iAccount = "";
	public static String iMyPhoneNumber = "";
	public static String iBALANCE = "";
	public static String account_balance = "";
	public static String iCallNumber = "";
	public static String iCallName = "";
	public static String iCallIPprf = "";
	/**
	 * These flags are consumed when the recent-calls screen returns; the tests show both are
	 * cleared after one return.
	 */
	public static boolean deleteCalllogFlag = false;
	public static boolean insertCalllogFlag = false;

	public static void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	public static Toast showErrorInfo(Context context, String text) {
		// The toast is only built here; the caller must call show() on it.
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}

	/** The transition of a screen that opens another. */
	public static void back(Activity activity, int type) {
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/** The transition of a screen that closes. */
	public static void back1(Activity activity, int type) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/** Places the call to iCallNumber through the phone. */
	public static void submitCall(Context context, Activity activity, int type, int sim, int mode) {
		// ACTION_CALL dials at once, without a confirmation step. Uri.fromParts encodes the
		// number, so spaces in it appear as %20 in the data URI.
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", iCallNumber, null)));
	}
}
