/*
 * Gives every screen one way to ask the server. request starts a thread that runs httpGet, then
 * posts back to the main looper, where it sets request_type and calls the subclass's postExecute
 * with the body. request_type is one shared field set just before each postExecute, so a subclass
 * must read it inside postExecute, because the next reply overwrites it. A failed request still
 * arrives, as an empty body. progressDialog and dismissDialog let subclasses show and clear a wait
 * dialog around these calls.
 */
package com.belribex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.belribex.http.Contants;
import com.belribex.tools.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * The screens' base: it asks the server off the main thread and hands each reply's body to
 * postExecute on the main thread, with request_type set to that request's type.
 */
public abstract class BaseActivity extends Activity {
	/**
	 * These are the two values request_type takes; postExecute tells message replies from balance
	 * replies by them.
	 */
	protected static final int TYPE_MSG = 11;
	protected static final int TYPE_BALANCE = 12;
	public ProgressDialog progressDialog;
	public int position;
	public int request_type;

	public abstract void postExecute(String result);

	/** Asks the server for message id at version ver. */
	public void submitGetMsg(int id, String ver) {
		// ver is encoded so that characters such as & or spaces cannot break the query; id is an
		// int and needs no encoding.
		request(TYPE_MSG, "getmsg?id=" + id + "&ver=" + Uri.encode(ver));
	}

	/** Asks the server for the balance of Common.iAccount. */
	public void submitQuery(boolean showDialog) {
		request(TYPE_BALANCE, "balance?account=" + Uri.encode(Common.iAccount));
	}

	public void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void request(final int type, final String path) {
		// The handler is bound to the main looper whatever thread calls request, so postExecute
		// always runs on the thread that may touch views.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final String body = httpGet(path);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// This is set on the main thread just before the call, so replies arriving
						// one after another each see their own type.
						request_type = type;
						postExecute(body);
					}
				});
			}
		}.start();
	}

	/** The body of the server's answer to path, or "" when the request fails. */
	static String httpGet(String path) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(Contants.URL + path).openConnection();
			try {
				// The \A delimiter makes next() return the whole stream as one token; an empty
				// body has no token, hence the hasNext check.
				Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
				return scanner.hasNext() ? scanner.next() : "";
			} finally {
				// Disconnecting in finally closes the connection whether the read succeeded or
				// threw.
				connection.disconnect();
			}
		} catch (IOException e) {
			// An error status also makes getInputStream throw IOException, so such replies come
			// back as "" as well.
			LogUtil.loge(e.toString());
			return "";
		}
	}
}
