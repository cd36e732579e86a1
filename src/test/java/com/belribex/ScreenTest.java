/*
 * The launch cycle: before all tests it starts the HTTP server through Phone.serve, before each
 * test it resets shared static state and launches the app through Phone, and after each test it
 * stops the app. Common, Switchs and Contants are static, so values one test leaves behind would
 * leak into the next without the resets in launch.
 */
package com.belribex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belribex.config.Switchs;
import com.belribex.hb.R;
import com.belribex.http.Contants;
import com.belribex.stub.Phone;
import com.belribex.zjth.LatestActivity01;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app launched as the start launches it, on the phone stand-in with the data of stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
	Phone phone;
	LatestActivity01 screen;

	@BeforeClass
	public static void serve() throws Exception {
		Phone.serve();
	}

	@Before
	public void launch() throws Exception {
		// iAccount and iMyPhoneNumber are not cleared here; the tests expect login to set them.
		Common.iBALANCE = Common.account_balance = Common.iCallNumber = "";
		Switchs.SHOW_KEYBOARD = 1;
		Contants.IS9527 = false;
		phone = new Phone();
		// phone.tab holds the tab's child activity, which is the recent-calls screen.
		screen = (LatestActivity01) phone.tab.get();
	}

	@After
	public void close() {
		phone.stop();
	}

	/**
	 * Stops and launches again, so state the test saved, such as a stored message, is read by a
	 * new screen.
	 */
	void relaunch() throws Exception {
		close();
		launch();
	}

	void tap(int... ids) {
		for (int id : ids) {
			screen.findViewById(id).performClick();
		}
	}

	String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	boolean shown(int id) {
		return shown(screen.findViewById(id));
	}

	ListView list() {
		return screen.findViewById(R.id.zuijintonghu_list);
	}

	Intent started() {
		// Takes the next started intent from the application's queue, so each call returns a later
		// intent, and null once none are left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
