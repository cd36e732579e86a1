/*
 * Sends error and info lines to logcat under one tag, so the app's output can be filtered
 * together.
 */
package com.belribex.tools;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "belribex";

	public static void loge(String msg) {
		Log.e(TAG, msg);
	}

	public static void logi(String msg) {
		Log.i(TAG, msg);
	}
}
