/*
 * Feeds a ViewPager one centered TextView per ad, built on demand and removed when the pager drops
 * the page. The page view is itself the key that instantiateItem returns, which is why
 * isViewFromObject compares by identity. getCount reads the list passed in, so changes to that
 * list need notifyDataSetChanged.
 */
package com.belribex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belribex.parse.test.AdBean;

import java.util.ArrayList;

/** The top banner: one page an ad, showing its text. */
public class MarketHeadAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<AdBean> ads;

	public MarketHeadAdapter(Context context, ArrayList<AdBean> ads) {
		this.context = context;
		this.ads = ads;
	}

	@Override
	public int getCount() {
		return ads.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView page = new TextView(context);
		page.setGravity(Gravity.CENTER);
		page.setText(ads.get(position).getText());
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object page) {
		container.removeView((View) page);
	}

	@Override
	public boolean isViewFromObject(View view, Object page) {
		return view == page;
	}
}
