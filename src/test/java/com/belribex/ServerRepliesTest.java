/*
 * Runs the screen against the HTTP server and checks what its replies do. The message is shown and
 * stored. The balance reaches Common, the preferences and the settings file. Bad or empty replies
 * change nothing. Tests that point Contants.URL elsewhere call Phone.serve in finally, so later
 * tests reach the usual server again.
 */
package com.belribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.belribex.config.Switchs;
import com.belribex.hb.R;
import com.belribex.http.Contants;
import com.belribex.stub.Phone;
import com.belribex.stub.Server;
import com.belribex.tools.DatabaseHelper;
import com.belribex.tools.LocalTools;

import org.junit.Test;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

public class ServerRepliesTest extends ScreenTest {
	static final String MESSAGE = "Calls to any country from 1 cent a minute";

	@Test
	public void messageFromTheServerIsStoredAndShown() throws Exception {
		// On the first launch no message is stored, so a dialog waits for the server. Once the
		// dialog is gone, the message is shown and stored as id 7, version 1.0.
		assertTrue(Phone.waitFor(() -> !screen.progressDialog.isShowing()));
		assertEquals(MESSAGE, text(R.id.index_center_tx));
		assertEquals(MESSAGE, LocalTools.getLocalMsg(screen, 7, "1.0"));
	}

	@Test
	public void storedMessageNeedsNoDialogAndIsReplaced() throws Exception {
		DatabaseHelper db = new DatabaseHelper(screen, "msg_db", null, 1);
		db.insert(7, "1.0", "old");
		db.close();
		relaunch();
		// With a message already stored, no dialog is made at all. The server is still asked, and
		// its text replaces the old one.
		assertNull(screen.progressDialog);
		assertTrue(Phone.waitFor(() -> text(R.id.index_center_tx).equals(MESSAGE)));
		assertEquals(MESSAGE, LocalTools.getLocalMsg(screen, 7, "1.0"));
	}

	@Test
	public void cancellingTheDialogClosesTheScreen() throws Exception {
		// Waits for the launch's own request to finish first, so its store cannot restore id 7
		// after the delete.
		Phone.waitFor(() -> text(R.id.index_center_tx).equals(MESSAGE));
		new DatabaseHelper(screen, "msg_db", null, 1).delete(7);
		// A socket that never accepts holds the connection in its backlog with no reply, so the
		// request hangs and the dialog stays up.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Contants.URL = "http://" + silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort() + "/";
			relaunch();
			assertTrue(screen.progressDialog.isShowing());
			// Cancelling the dialog while the request hangs finishes the screen.
			screen.progressDialog.cancel();
			Phone.waitFor(() -> screen.isFinishing());
			assertTrue(screen.isFinishing());
		} finally {
			Phone.serve();
		}
	}

	@Test
	public void balanceOfTheSavedAccountIsKeptAndAskedAgainOnReturn() throws Exception {
		assertTrue(Phone.waitFor(() -> Common.account_balance.equals("25.50")));
		assertEquals("25.50", Common.iBALANCE);
		assertEquals("25.50", screen.getSharedPreferences("login", 0).getString("iBALANCE", null));
		File settings = new File(screen.getFilesDir(), "settings.dat");
		assertTrue(Files.readAllLines(settings.toPath()).contains("iBALANCE=25.50"));
		// Changes the server's answer for account 1001; finally restores it for the other tests.
		Phone.server.balances.put("1001", "30 yuan");
		try {
			Switchs.isNeed = 1;
			phone.pause();
			phone.resume();
			assertTrue(Phone.waitFor(() -> Common.iBALANCE.equals("30 yuan")));
			// The preference keeps only the number before the space, so "30 yuan" is stored as 30,
			// while Common.iBALANCE keeps the full text.
			assertEquals("30", screen.getSharedPreferences("login", 0).getString("iBALANCE", null));
			// isNeed goes back to 0 after the one repeated query.
			assertEquals(0, Switchs.isNeed);
		} finally {
			Phone.server.balances.put("1001", "25.50");
		}
	}

	@Test
	public void balanceIn9527FormIsReadFromJson() throws Exception {
		// A second server that answers in the JSON form expected when IS9527 is set.
		Server json = new Server(true);
		try {
			json.balances.put("1001", "7.5");
			Contants.URL = json.url();
			Contants.IS9527 = true;
			Switchs.isNeed = 1;
			phone.pause();
			phone.resume();
			assertTrue(Phone.waitFor(() -> Common.iBALANCE.equals("7.5") && Common.account_balance.equals("7.5")));
		} finally {
			json.stop();
			Phone.serve();
		}
	}

	@Test
	public void unknownAccountEmptyOrFailedRepliesChangeNothing() throws Exception {
		assertTrue(Phone.waitFor(() -> Common.iBALANCE.equals("25.50") && text(R.id.index_center_tx).equals(MESSAGE)));
		// A code-only reply, an empty reply and plain text are each fed in as both a balance reply
		// and a message reply.
		String[] xml = { "<root><code>1</code></root>", "", "not xml" };
		for (String reply : xml) {
			screen.request_type = 12;
			screen.postExecute(reply);
			screen.request_type = 11;
			screen.postExecute(reply);
		}
		Contants.IS9527 = true;
		screen.request_type = 12;
		// In JSON mode, an object without the balance key is ignored as well.
		screen.postExecute("{}");
		assertEquals("25.50", Common.iBALANCE);
		assertEquals(MESSAGE, text(R.id.index_center_tx));
	}

	@Test
	public void bannerShowsTheBannerAdsOnceAndMovesOnByItself() throws Exception {
		ViewPager banner = screen.findViewById(R.id.vkoov_zjth_gg_tupian);
		phone.pause();
		phone.resume();
		// After a pause and resume the count stays 2, so returning to the screen does not add the
		// pages again.
		assertEquals(2, banner.getAdapter().getCount());
		TextView page = (TextView) banner.getAdapter().instantiateItem(banner, 1);
		assertEquals("Top up and get 10% more", page.getText().toString());
		// The pager moves to page 1 and then wraps back to 0 without any input.
		assertTrue(Phone.waitFor(() -> banner.getCurrentItem() == 1));
		assertTrue(Phone.waitFor(() -> banner.getCurrentItem() == 0));
	}
}
