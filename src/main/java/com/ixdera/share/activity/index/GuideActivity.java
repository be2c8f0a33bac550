/*
 * Shows a four-page swipe guide in a ViewPager and then hands off to the home screen. initViews
 * inflates the same page layout four times, and GuideAdapter puts a different image on each page.
 * Only the fourth page's image gets startClickListener. Tapping that image, or pressing back on
 * any page, calls goToHome, which starts the home action with a firstLogin extra of 1 and finishes
 * this activity.
 */
package com.ixdera.share.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseNormalActivity {
	private ViewPager viewPager;
	private List<View> pageViews;
	private LayoutInflater inflater;
	private GuideAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		pageName = "GuideActivity";
		initViews();
	}

	private void initViews() {
		inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		// Four copies of one layout; setupPages reads indices 0 to 3 directly, so the list must
		// hold at least four views or get throws IndexOutOfBoundsException.
		pageViews.add(inflater.inflate(R.layout.index_cursor_layout, null));
		pageViews.add(inflater.inflate(R.layout.index_cursor_layout, null));
		pageViews.add(inflater.inflate(R.layout.index_cursor_layout, null));
		pageViews.add(inflater.inflate(R.layout.index_cursor_layout, null));
		adapter = new GuideAdapter(pageViews);
		viewPager = (ViewPager) findViewById(R.id.page);
		// 注册适配器到视图中
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// Always opens on the first guide page.
		viewPager.setCurrentItem(0);
	}

	/**
	 * pagerview的适配器类
	 */
	public class GuideAdapter extends PagerAdapter {
		public List<View> pages;
		public View page1, page2, page3, page4;

		public GuideAdapter(List<View> pageViews) {
			this.pages = pageViews;
			setupPages(pageViews);
		}

		/**
		 * Each page's image view is found by the same id inside that page's own view, so the four
		 * lookups return different ImageViews.
		 */
		public void setupPages(List<View> pages) {
			page1 = pages.get(0);
			ImageView image_1 = (ImageView) page1.findViewById(R.id.index_cursor_img);
			page2 = pages.get(1);
			ImageView image_2 = (ImageView) page2.findViewById(R.id.index_cursor_img);
			page3 = pages.get(2);
			ImageView image_3 = (ImageView) page3.findViewById(R.id.index_cursor_img);
			page4 = pages.get(3);
			ImageView image_4 = (ImageView) page4.findViewById(R.id.index_cursor_img);

			image_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.first));
			image_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.sec));
			image_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.third));
			image_4.setBackgroundDrawable(getResources().getDrawable(R.drawable.fouth));

			// startClickListener is an outer instance field, initialised when the activity object
			// is built and before onCreate, so it is non-null when the adapter is created.
			image_4.setOnClickListener(startClickListener);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));

		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	/**
	 * 最后一页的点击事件，进入首页
	 */
	View.OnClickListener startClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goToHome();

		}

	};

	/**
	 * 来自ViewPager.OnPageChangeListener的监听函数。
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int curPage) {
		}

		/**
		 * 在滑动的过程中回调的方法
		 * 第二个参数：滑动的百分比；第三个参数：滑动的坐标像素值。
		 */
		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
		}

		@Override
		public void onPageSelected(int page) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on any page goes home instead of to the previous screen; false is returned for
		// every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goToHome();
		}
		return false;
	}

	final void goToHome() {
		// HomeTwoActivity checks for a firstLogin extra equal to 1 to decide whether to show its
		// intro popup.
		Intent intent = new Intent("activity.lldbz.home");
		intent.putExtra("firstLogin", 1);
		startActivity(intent);
		// Finishing keeps the guide out of the back stack, so back from home does not return here.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		viewPager = null;
		pageViews = null;
		inflater = null;
		adapter = null;
	}
}
