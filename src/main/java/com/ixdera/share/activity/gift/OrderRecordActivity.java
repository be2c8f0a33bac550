/*
 * Shows the user's orders in two swipeable tabs, unfinished and finished, each backed by a
 * fragment that the pager adapter builds and the activity keeps references to. onCreate reads an
 * optional starting tab from the launching intent, binds the ViewPager to the tab strip, styles
 * the tabs and registers an OrderReceiver. When that receiver reports an order, onOrder clears
 * both fragments' order lists, switches to the tab carried in the report and refreshes only that
 * tab's fragment. The fragment fields are shared by the adapter callbacks and onOrder, so they
 * point at whichever instance the pager last created or restored.
 */
package com.ixdera.share.activity.gift;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.gift.fragment.OrderListFragment;
import com.ixdera.share.activity.gift.fragment.RecommendOrderFragment;
import com.ixdera.share.reciver.OrderReceiver;
import com.ixdera.share.view.PagerSlidingTabStrip;

/**
 * 我的订单
 */
public class OrderRecordActivity extends BaseNormalActivity implements OrderReceiver.OrderListener {

	/**
	 * Tab to open: 0 is unfinished, 1 is finished. It stays 0 when the intent has no extras, and a
	 * missing "index" key also reads as 0.
	 */
	int index = 0;

	private DisplayMetrics displayMetrics;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;

	private OrderListFragment unfinishedFragment;
	private RecommendOrderFragment finishedFragment;

	private OrderReceiver orderReceiver;

	/**
	 * One entry per tab, read by getTextColor and getSelectedTextColor. It must be as long as
	 * tabTitles, because getCount takes the tab count from tabTitles.
	 */
	private final int[] tabIconIds = { -1, -1};
	private final String[] tabTitles = {"未完成", "已完成"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pageName = "OrderRecordActivity";

		setContentView(R.layout.activity_mall_list);

		TextView titleView = (TextView) findViewById(R.id.the_title_bar_text_id);
		titleView.setText("我的订单");

		Bundle extras = this.getIntent().getExtras(); 
		if (extras != null) {
			index = extras.getInt("index");
		}
		
		displayMetrics = getResources().getDisplayMetrics();

		viewPager = (ViewPager) findViewById(R.id.pager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
		tabStrip.setViewPager(viewPager);
		// ViewPager clamps this into the range 0..count-1, so an index such as 5 opens the
		// finished tab.
		viewPager.setCurrentItem(index);
		initTabs();

		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(
				new OrderRecordBackListener(this));

		orderReceiver = new OrderReceiver(context, this);
		orderReceiver.register();

	}

	@Override
	public void onOrder(Intent intent) {

		// If the pager has not built a page yet, the field is null, and a fresh instance keeps the
		// clear and refresh calls below from failing.
		if (unfinishedFragment == null) {

			unfinishedFragment = OrderListFragment.newInstance();
		}

		if (finishedFragment == null) {

			finishedFragment = RecommendOrderFragment.newInstance();
		}

		unfinishedFragment.orders.clear();
		finishedFragment.orders.clear();

		Bundle extras = intent.getExtras();
		// Without extras, the previously selected index is reused.
		if (extras != null) {
			index = extras.getInt("index", 0);
		}
		
		viewPager.setCurrentItem(index);

		// Only the visible tab reloads, so the other tab's list is left empty after the clear
		// above.
		if (index == 0) {
			unfinishedFragment.refreshData();
		} else if (index == 1) {
			finishedFragment.refreshData();
		}
	}

	class OrderPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabProvider {

		public OrderPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}

		/**
		 * FragmentPagerAdapter calls this only when the FragmentManager has no fragment for the
		 * position yet.
		 */
		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			if (position == 0) {
				unfinishedFragment = new OrderListFragment();
				fragment = unfinishedFragment;
			} else if (position == 1) {
				finishedFragment = new RecommendOrderFragment();
				fragment = finishedFragment;
			}

			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			if (position == 0) {
				unfinishedFragment = (OrderListFragment) item;
			} else if (position == 1) {
				finishedFragment = (RecommendOrderFragment) item;
			}
			return item;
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
		public int getTextColor(int position) {
			return tabIconIds[position];
		}

		@Override
		public int getSelectedTextColor(int position) {
			return tabIconIds[position];
		}
	}

	private void initTabs() {
		tabStrip.setShouldExpand(true);
		// Converts 16sp to pixels using the display density and the font scale; at a scaled
		// density of 2.0 this gives 32.
		tabStrip.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
		tabStrip.setIndicatorColor(Color.parseColor("#0dbebf"));
		tabStrip.setSelectedTextColor(Color.parseColor("#2dcdba"));
		tabStrip.setTabBackground(0);
	}

	@Override
	protected void onDestroy() {

		unregisterReceiver(orderReceiver);
		if (unfinishedFragment != null) {

			unfinishedFragment = null;
		}

		if (finishedFragment != null) {

			finishedFragment = null;
		}

		tabStrip = null;
		displayMetrics = null;
		super.onDestroy();
	}
}
