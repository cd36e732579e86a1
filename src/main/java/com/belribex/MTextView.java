/*
 * Android runs a marquee only on a focused view; reporting focus at all times keeps the text
 * scrolling even while another view holds focus.
 */
package com.belribex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A marquee line that scrolls without having focus. */
public class MTextView extends TextView {
	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
