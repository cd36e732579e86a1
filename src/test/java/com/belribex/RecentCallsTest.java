/*
 * Drives the recent-calls screen inside its host tab the way a user would: tapping keypad buttons,
 * rows and menu items. It then checks the visible views, the intents started, the toasts, and the
 * rows left in the call-log provider. Each test starts from the fresh launch that ScreenTest
 * builds, logged in as account 1001. The launch's calls form two grouped rows, from five call-log
 * rows in all.
 */
package com.belribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.text.format.DateFormat;
import android.view.ContextMenu.ContextMenuInfo;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belribex.hb.R;
import com.belribex.zjth.CallLogDetail;
import com.belribex.zjth.LatestActivity01;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RecentCallsTest extends ScreenTest {
	@Test
	public void startHostsRecentCallsWithKeypadAndLogin() {
		// Checks the launch wiring. The screen runs inside the tab host as its current activity,
		// the keypad, banner and bottom bar all show, and login has filled Common from the saved
		// account.
		assertSame(phone.host.get(), screen.getParent());
		assertSame(screen, phone.host.get().getCurrentActivity());
		assertTrue(shown(R.id.show_keyboard_state) && shown(R.id.vkoov_zjth_gg_tupian));
		assertTrue(shown(phone.host.get().findViewById(R.id.main_bottom_bar)));
		assertEquals("1001", Common.iAccount);
		assertEquals("13800138000", Common.iMyPhoneNumber);
	}

	@Test
	public void callsAreGroupedByNumberNewestFirst() {
		// 555-123-4567 and 5551234567 merge; "12" is too short and "-2" is left out.
		assertEquals(2, list().getAdapter().getCount());
		// Row 0 shows the merged number with its call count in brackets and the incoming icon. Row
		// 1 has no contact name, so its number fills the name field too.
		assertRow(0, "Alice", "5551234567(2)", R.drawable.ic_call_log_header_incoming_call);
		assertRow(1, "5559876543", "5559876543", R.drawable.ic_call_log_header_missed_call);
		CallLogData newest = (CallLogData) list().getAdapter().getItem(0);
		TextView date = list().getAdapter().getView(0, null, list()).findViewById(R.id.TextDuration);
		// The row's date is the newest call's time, kept in CallLogData.date as a millisecond
		// string and formatted as MM-dd,hh:mm.
		assertEquals(DateFormat.format("MM-dd,hh:mm", Long.parseLong(newest.date)), date.getText().toString());
	}

	private void assertRow(int position, String name, String number, int icon) {
		android.view.View row = list().getAdapter().getView(position, null, list());
		assertEquals(name, ((TextView) row.findViewById(R.id.TextName)).getText().toString());
		assertEquals(number, ((TextView) row.findViewById(R.id.TextNumber)).getText().toString());
		Drawable drawable = ((ImageView) row.findViewById(R.id.call_type_icon)).getDrawable();
		assertEquals(icon, shadowOf(drawable).getCreatedFromResId());
	}

	@Test
	public void keysTypeAndDelClears() {
		// Star and hash are typed as they are. Typing also mirrors the text into
		// index_center_tx01, shows the call button and hides the host's bottom bar.
		tap(R.id.popup_key_btn5, R.id.popup_key_btn_star, R.id.popup_key_btn_hash, R.id.popup_key_btn0);
		assertEquals("5*#0", text(R.id.latest_sd_text));
		assertEquals("5*#0", text(R.id.index_center_tx01));
		assertTrue(shown(R.id.vkoov_latest_btn));
		assertFalse(shown(phone.host.get().findViewById(R.id.main_bottom_bar)));
		// One tap removes the last character, so 5*#0 becomes 5*#.
		tap(R.id.latest_sd_del);
		assertEquals("5*#", text(R.id.latest_sd_text));
		// A long press clears; its release is the click that follows, as on the phone.
		screen.findViewById(R.id.latest_sd_del).performLongClick();
		tap(R.id.latest_sd_del);
		// An empty field restores the idle state: the call button is hidden and the bottom bar is
		// back.
		assertEquals("", text(R.id.latest_sd_text));
		assertFalse(shown(R.id.vkoov_latest_btn));
		assertTrue(shown(phone.host.get().findViewById(R.id.main_bottom_bar)));
	}

	@Test
	public void contactsAreSearchedByPrefixWhileDialling() {
		// Typing 012 switches the list from calls to contacts whose number starts with 012; only
		// Bob matches.
		tap(R.id.popup_key_btn0, R.id.popup_key_btn1, R.id.popup_key_btn2);
		assertTrue(shown(list()));
		assertEquals(1, list().getAdapter().getCount());
		assertEquals("Bob", ((CallLogData) list().getAdapter().getItem(0)).name);
		list().performItemClick(null, 0, 0);
		// The replace drops any %20 that encodes spaces in the stored number, so the check holds
		// with or without them.
		assertEquals("tel:0123456789", started().getData().toString().replace("%20", ""));
		// 0129 matches no contact, so the list hides.
		tap(R.id.popup_key_btn9);
		assertFalse(shown(list()));
		// Four deletes empty the field, and the banner returns.
		tap(R.id.latest_sd_del, R.id.latest_sd_del, R.id.latest_sd_del, R.id.latest_sd_del);
		assertTrue(shown(R.id.vkoov_zjth_gg_tupian));
		// A number that starts with another digit searches nothing: the list keeps the calls.
		tap(R.id.popup_key_btn5);
		assertEquals(2, list().getAdapter().getCount());
	}

	@Test
	public void callKeyCallsTheTypedNumberOrAsksForOne() {
		// With nothing typed, the call key only shows a toast and starts nothing.
		tap(R.id.popup_key_btn_call);
		assertEquals(screen.getString(R.string.app_msg_phone_number_1), ShadowToast.getTextOfLatestToast());
		assertNull(started());
		tap(R.id.popup_key_btn5, R.id.popup_key_btn5, R.id.popup_key_btn1, R.id.popup_key_btn_call);
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The typed digits go straight into the tel: URI, and the field is cleared after the call.
		assertEquals("tel:551", call.getData().toString());
		assertEquals("", text(R.id.latest_sd_text));
	}

	@Test
	public void rowCallsItsNumberAndPrivateIsRefused() {
		// Row 1 has a single call, and clicking it dials its bare number.
		list().performItemClick(null, 1, 1);
		assertEquals("tel:5559876543", started().getData().toString());
		// A private number opens no detail screen; a toast shows instead.
		screen.switchDetailActivity(screen.getString(R.string.number_private), 0);
		assertEquals(screen.getString(R.string.app_net_tip1), ShadowToast.getTextOfLatestToast());
		assertNull(started());
	}

	@Test
	public void rowButtonOpensItsCalls() {
		// The row's own button opens CallLogDetail with inphone 1, because this number belongs to
		// a contact.
		list().getAdapter().getView(0, null, list()).findViewById(R.id.latest_btn_call).performClick();
		Intent intent = started();
		assertEquals(CallLogDetail.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("inphone", -1));
		// The captured intent is replayed into a real CallLogDetail to check what it lists.
		CallLogDetail detail = Robolectric.buildActivity(CallLogDetail.class, intent).setup().get();
		assertEquals("5551234567", ((TextView) detail.findViewById(R.id.detail_number)).getText().toString());
		String calls = ((TextView) detail.findViewById(R.id.detail_calls)).getText().toString();
		// (?s) lets .* cross newlines. The text must end with an incoming line followed by an
		// outgoing line, which is the two merged calls newest first.
		assertTrue(calls, calls.matches("(?s).*incoming\n.*outgoing\n"));
	}

	@Test
	public void deleteEntryDeletesTheNumberAsDialled() {
		// While dialling the entry is the search result, Bob, who has no calls: nothing goes.
		tap(R.id.popup_key_btn0, R.id.popup_key_btn1, R.id.popup_key_btn2);
		// Position 0 is the search result, so the delete targets Bob's number. No call rows match,
		// so the fail toast shows and all five rows stay.
		screen.onContextItemSelected(menuItem(LatestActivity01.MENU_ITEM_DELETE_CALL, 0));
		assertEquals(screen.getString(R.string.callLog_delete_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(5, count());
		// Three deletes empty the field, so position 0 is Alice's grouped row again. Deleting it
		// removes both her calls and leaves one list row.
		tap(R.id.latest_sd_del, R.id.latest_sd_del, R.id.latest_sd_del);
		assertTrue(screen.onContextItemSelected(menuItem(LatestActivity01.MENU_ITEM_DELETE_CALL, 0)));
		assertEquals(screen.getString(R.string.callLog_delete_success), ShadowToast.getTextOfLatestToast());
		assertEquals(1, list().getAdapter().getCount());
	}

	@Test
	public void deleteAllAsksFirst() {
		screen.onContextItemSelected(menuItem(LatestActivity01.MENU_ITEM_DELETE_ALL, 0));
		// Negative only dismisses the dialog, so both rows stay.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(2, list().getAdapter().getCount());
		screen.onContextItemSelected(menuItem(LatestActivity01.MENU_ITEM_DELETE_ALL, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the tasks queued on the main looper, so the confirmed deletion's toast and list
		// update are done before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.callLog_delete_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list().getAdapter().getCount());
	}

	/**
	 * The context-menu handler reads the row from getMenuInfo. This override supplies an
	 * AdapterContextMenuInfo with the given position as both position and id.
	 */
	private RoboMenuItem menuItem(int id, final int position) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenuInfo getMenuInfo() {
				return new AdapterContextMenuInfo(null, position, position);
			}
		};
	}

	@Test
	public void tabSwitchesKeypadAndListAndItsIconFollowsTheScreen() {
		RadioButton tab = phone.host.get().findViewById(R.id.main_tab_zjth);
		// With SHOW_KEYBOARD at 1, a tap on the shown tab toggles between keypad and call list.
		// The tab's top icon shows key_up for the keypad, key_down for the list, and
		// tab_bhjp_normal while the screen is paused.
		tab.performClick();
		assertTrue(shown(R.id.show_keyboard_state) && !shown(list()));
		assertEquals(R.drawable.tab_key_up, icon(tab));
		phone.pause();
		assertEquals(R.drawable.tab_bhjp_normal, icon(tab));
		phone.resume();
		assertEquals(R.drawable.tab_key_up, icon(tab));
		tab.performClick();
		assertTrue(!shown(R.id.show_keyboard_state) && shown(list()));
		assertEquals(R.drawable.tab_key_down, icon(tab));
	}

	private int icon(RadioButton tab) {
		// Index 1 of the relative compound drawables is the top drawable; its resource id names
		// the icon.
		return shadowOf(tab.getCompoundDrawablesRelative()[1]).getCreatedFromResId();
	}

	@Test
	public void returnHandlesPendingDeletesOnceAndReloads() {
		// Both pending flags, plus a number in iCallIPprf, are handled on a single return.
		// Afterwards the flags are cleared, one list row remains, and three call-log rows are
		// left.
		Common.deleteCalllogFlag = Common.insertCalllogFlag = true;
		Common.iCallIPprf = "555 987 6543";
		phone.pause();
		phone.resume();
		assertFalse(Common.deleteCalllogFlag || Common.insertCalllogFlag);
		assertEquals(1, list().getAdapter().getCount());
		assertEquals(3, count());
		// A call inserted straight into the provider shows up after the next return, so the screen
		// reloads on every resume.
		android.content.ContentValues call = new android.content.ContentValues();
		call.put(Calls.NUMBER, "5559876543");
		call.put(Calls.DATE, System.currentTimeMillis());
		screen.getContentResolver().insert(Calls.CONTENT_URI, call);
		phone.pause();
		phone.resume();
		assertEquals(2, list().getAdapter().getCount());
	}

	private int count() {
		// Counts every row in the call-log provider, including rows that the grouped list leaves
		// out.
		android.database.Cursor cursor = screen.getContentResolver().query(Calls.CONTENT_URI, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
}
