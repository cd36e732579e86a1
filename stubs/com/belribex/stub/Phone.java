/*
 * Each line of stubs/data.txt is split on tabs, keeping empty fields, and its first field picks
 * the kind of row. An account row both sets a server balance and overwrites the saved login, so
 * the last account row is the login. serve must run before the constructor, and pause, resume and
 * stop reverse the order between host and tab.
 */
package com.belribex.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import com.belribex.YaloeActivity;
import com.belribex.YaloeApplication;
import com.belribex.http.Contants;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the phone's launcher and tab hosting, which Robolectric does not do: the server, the
 * call log and the contacts with the data of stubs/data.txt and the saved login, then YaloeActivity
 * with its current tab's activity as its child; pause, resume and stop go to both.
 */
public class Phone {
	public static Server server;
	public final ActivityController<YaloeActivity> host;
	public final ActivityController<? extends Activity> tab;

	/** Starts the server with the data's accounts, messages and ads once, and points the app at it. Before the app starts. */
	public static void serve() throws IOException {
		if (server == null) {
			server = new Server(false);
			for (String[] row : data()) {
				if (row[0].equals("account")) {
					server.balances.put(row[1], row[3]);
				} else if (row[0].equals("message")) {
					server.messages.put(row[1] + "/" + row[2], row[3]);
				} else if (row[0].equals("ad")) {
					server.ads.add(new String[] { row[1], row[2], row[3] });
				}
			}
		}
		Contants.URL = server.url();
	}

	/** The phone with the data's calls, contacts and login, the app launched on it. */
	@SuppressWarnings("unchecked")
	public Phone() throws Exception {
		Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
		YaloeApplication app = YaloeApplication.getInstance();
		ContentResolver resolver = app.getContentResolver();
		for (String[] row : data()) {
			ContentValues values = new ContentValues();
			if (row[0].equals("account")) {
				app.getSharedPreferences("login", 0).edit().putString("iAccount", row[1])
						.putString("iMyPhoneNumber", row[2]).commit();
			} else if (row[0].equals("call")) {
				values.put(Calls.NUMBER, row[1]);
				values.put(Calls.TYPE, Integer.parseInt(row[2]));
				values.put(Calls.CACHED_NAME, row[3]);
				values.put(Calls.DATE, System.currentTimeMillis() - Long.parseLong(row[4]) * 60000);
				resolver.insert(Calls.CONTENT_URI, values);
			} else if (row[0].equals("contact")) {
				values.put(CommonDataKinds.Phone.DISPLAY_NAME, row[1]);
				values.put(CommonDataKinds.Phone.NUMBER, row[2]);
				resolver.insert(CommonDataKinds.Phone.CONTENT_URI, values);
			}
		}
		waitFor(() -> !app.data.isEmpty());
		host = Robolectric.buildActivity(YaloeActivity.class).create();
		Intent intent = shadowOf(shadowOf(host.get().getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		tab = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		shadowOf(tab.get()).setParent(host.get());
		shadowOf(host.get()).setCurrentActivity(tab.get());
		tab.create();
		host.start().postCreate(null).resume().visible();
		tab.start().postCreate(null).resume().visible();
	}

	public void pause() {
		tab.pause();
		host.pause();
	}

	public void resume() {
		host.resume();
		tab.resume();
	}

	public void stop() {
		pause();
		tab.stop();
		host.stop();
	}

	/** Runs the main looper until done holds, 5 seconds at the most. */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	private static Iterable<String[]> data() throws IOException {
		return Files.readAllLines(Paths.get("stubs/data.txt")).stream().map(line -> line.split("\t", -1))::iterator;
	}
}
