/*
 * The class hook starts the server once, and the test then builds the phone and waits up to five
 * seconds for the message line and the balance. It then prints the tab, banner, keypad and call
 * rows with whether each is shown, and stops the activities.
 */
package com.belribex.stub;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belribex.CallLogData;
import com.belribex.Common;
import com.belribex.hb.R;
import com.belribex.zjth.LatestActivity01;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, as the phone's launcher: launches the app on the phone stand-in and prints what the recent-calls screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@BeforeClass
	public static void serve() throws Exception {
		Phone.serve();
	}

	@Test
	public void start() throws Exception {
		Phone phone = new Phone();
		LatestActivity01 screen = (LatestActivity01) phone.tab.get();
		TextView message = screen.findViewById(R.id.index_center_tx);
		Phone.waitFor(() -> message.getText().length() > 0 && !Common.iBALANCE.isEmpty());
		StringBuilder out = new StringBuilder("\n=== Recent calls ===\n");
		out.append("Tab: ").append(((TextView) phone.host.get().findViewById(R.id.main_tab_zjth)).getText())
				.append(shown(phone.host.get().findViewById(R.id.main_bottom_bar))).append('\n');
		out.append("Message line: ").append(message.getText()).append('\n');
		out.append("Balance of ").append(Common.iAccount).append(": ").append(Common.iBALANCE).append('\n');
		ViewPager banner = screen.findViewById(R.id.vkoov_zjth_gg_tupian);
		out.append("Banner").append(shown(banner)).append(':');
		for (int i = 0; i < banner.getAdapter().getCount(); i++) {
			out.append(" [").append(((TextView) banner.getAdapter().instantiateItem(new FrameLayout(screen), i)).getText()).append(']');
		}
		out.append("\nKeypad").append(shown(screen.findViewById(R.id.show_keyboard_state))).append('\n');
		ListView list = screen.findViewById(R.id.zuijintonghu_list);
		out.append("Calls").append(shown(list)).append(":\n");
		ListAdapter rows = list.getAdapter();
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			out.append("  ").append(((TextView) row.findViewById(R.id.TextName)).getText()).append(" | ")
					.append(((TextView) row.findViewById(R.id.TextNumber)).getText()).append(" | ")
					.append(((TextView) row.findViewById(R.id.TextDuration)).getText()).append(" | type ")
					.append(((CallLogData) rows.getItem(i)).type).append('\n');
		}
		System.out.println(out);
		phone.stop();
	}

	private static String shown(View view) {
		return view.getVisibility() == View.VISIBLE ? " (shown)" : " (hidden)";
	}
}
