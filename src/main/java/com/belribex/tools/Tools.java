/*
 * Reads the current display height, which follows the current orientation.
 */
package com.belribex.tools;

import android.content.Context;

public class Tools {
	/** The screen's height in pixels. */
	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
