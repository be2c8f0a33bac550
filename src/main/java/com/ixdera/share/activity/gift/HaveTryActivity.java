/*
 * Hosts a two-tab screen in which a PagerSlidingTabStrip is bound to a ViewPager. The first page
 * is a GoodsListFragment and the second a GiftFragment, each created by the adapter's getItem. The
 * adapter also supplies tab titles and per-position text colours from the activity's arrays, while
 * initTabStrip sets the shared text size, indicator and selected colours.
 */
package com.ixdera.share.activity.gift;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.common.FragmentListAdapter;
import com.ixdera.share.activity.gift.fragment.GiftFragment;
import com.ixdera.share.activity.gift.fragment.GoodsListFragment;
import com.ixdera.share.view.PagerSlidingTabStrip;

public class HaveTryActivity extends BaseNormalActivity implements View.OnClickListener {
	
	/**
	 * Titles, colors and page count must stay the same length; getCount() takes the count from tabTitles,
	 * and getTextColor indexes tabTextColors by position.
	 */
	private final String[] tabTitles = { "兑商品", "免费抽奖"};
	/**
	 * getSelectedTextColor returns the same entry as getTextColor, so by this array a tab's
	 * selected and unselected colours are equal.
	 */
	private final int[] tabTextColors = { Color.WHITE, Color.WHITE};
	
	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	private DisplayMetrics metrics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.have_try_layout);
		pageName = "HaveTryActivity";
		context = this;
		initViews();
	}
	
	private void initViews() {
		metrics = getResources().getDisplayMetrics();
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("智慧豆商城");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.pager);
		// The adapter is attached to the pager before the strip is bound to it, and the strip is
		// styled only after binding.
		pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
		tabStrip.setViewPager(pager);
		initTabStrip();
	}

	private void initTabStrip() {
		tabStrip.setShouldExpand(true);
		// Converts 16sp to pixels for the current display, e.g. 48 px at a scaled density of 3.
		tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics));
		tabStrip.setIndicatorColor(Color.parseColor("#0dbebf"));
		tabStrip.setSelectedTextColor(Color.parseColor("#2dcdba"));
		tabStrip.setTabBackground(0);
	}

	private class TabPagerAdapter extends FragmentListAdapter implements PagerSlidingTabStrip.TabProvider {
		public TabPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}
		
		@Override
		public int getTextColor(int pos) {
			return tabTextColors[pos];
		}

		@Override
		public int getSelectedTextColor(int pos) {
			return tabTextColors[pos];
		}

		@Override
		public Fragment getItem(int position) {
			// Positions other than 0 and 1 return null; getCount keeps the pager from asking for
			// them while tabTitles has two entries.
			BaseFragment fragment = null;
			switch (position) {
			case 0:
				fragment = new GoodsListFragment();
				break;
			case 1:
				fragment = new GiftFragment();
				break;
			default:
				break;
			}
			return fragment;
		}

	}

	@Override
	protected void onDestroy() {
		// The view references are dropped after the base teardown has run.
		super.onDestroy();
		if(pager!=null){
			pager = null;
		}
		if(tabStrip!=null){
			tabStrip = null;
		}
		if(metrics!=null){
			metrics = null;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		default:
			break;
		}
	}
}
