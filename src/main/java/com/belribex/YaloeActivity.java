/*
 * Hosts the recent-calls screen as a tab and routes two kinds of events to the screens that want
 * them. A tap on the tab indicator goes to the current child, if that child implements
 * OnTabReselectListener. The menu key goes to whichever KeyInterface was last registered through
 * KeyCallback. showBottomBar lets a child hide the bar, as the keypad does while a number is
 * typed.
 */
package com.belribex;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.belribex.hb.R;
import com.belribex.zjth.LatestActivity01;

/** The launcher: the recent-calls tab and the bottom bar. */
public class YaloeActivity extends TabActivity {
	public interface KeyInterface {
		void popup();
	}

	public interface OnTabReselectListener {
		void onTabReselect();
	}

	/** The screen that gets the menu key. */
	public static class KeyCallback {
		/**
		 * This field is static, so one registration holds across screens; a later SetKeyCallback
		 * replaces the earlier one.
		 */
		static KeyInterface keyInterface;

		public static void SetKeyCallback(KeyInterface callback) {
			keyInterface = callback;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("zjth").setIndicator(getString(R.string.tab_recent))
				.setContent(new Intent(this, LatestActivity01.class)));
		// A tap on the tab that shows tells its screen.
		findViewById(R.id.main_tab_zjth).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getCurrentActivity is the child screen the tab host shows; a child that does not
				// implement the interface ignores the tap.
				Activity current = getCurrentActivity();
				if (current instanceof OnTabReselectListener) {
					((OnTabReselectListener) current).onTabReselect();
				}
			}
		});
	}

	public void showBottomBar(boolean show) {
		findViewById(R.id.main_bottom_bar).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when a callback is registered; otherwise the default handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_MENU && KeyCallback.keyInterface != null) {
			KeyCallback.keyInterface.popup();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
