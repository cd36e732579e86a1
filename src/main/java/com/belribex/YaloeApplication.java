/*
 * Starts a background fetch of the ads list when the process starts and exposes the result through
 * the instance's volatile data field. The new list is filled completely before it is assigned, so
 * readers see either the old empty list or the full new one.
 */
package com.belribex;

import android.app.Application;

import com.belribex.parse.test.AdBean;
import com.belribex.tools.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The app: it loads the server's ads once, off the main thread, when it starts. */
public class YaloeApplication extends Application {
	private static YaloeApplication instance;
	public volatile ArrayList<AdBean> data = new ArrayList<AdBean>();

	public static YaloeApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		new Thread() {
			@Override
			public void run() {
				ArrayList<AdBean> ads = new ArrayList<AdBean>();
				try {
					// A failed request yields "", which is not a JSON array, so it lands in the
					// catch and ads stays empty.
					JSONArray array = new JSONArray(BaseActivity.httpGet("ads"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject ad = array.getJSONObject(i);
						// optString gives "" for a missing key, so an ad with a missing field is
						// still added.
						ads.add(new AdBean(ad.optString("type"), ad.optString("stype"), ad.optString("text")));
					}
				} catch (JSONException e) {
					LogUtil.loge(e.toString());
				}
				data = ads;
			}
		}.start();
	}
}
