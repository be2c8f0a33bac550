/*
 * Shows a swipeable viewer for the comma-separated picture references in the "pics" extra, with
 * one PicFragment per entry, starting at the page given by the "index" extra. A row of dot images
 * marks the current page. updateIndicator rebuilds that row, and PicPageChangeListener receives
 * this activity and the split array for page changes. With no pictures, the activity shows a toast
 * and finishes.
 */
package com.ixdera.share.activity.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class PicActivity extends BaseFragmentActivity {
	
	private LinearLayout indicatorLayout;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		indicatorLayout = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic);
		indicatorLayout = (LinearLayout) findViewById(R.id.pic_tip_layout);
		String pics = getIntent().getStringExtra("pics");
		int index = getIntent().getIntExtra("index", 0);
		if (!TextUtils.isEmpty(pics)) {
			ViewPager pager = (ViewPager) findViewById(R.id.picPager);
			List<Fragment> fragments = new ArrayList<Fragment>();
			// String.split drops trailing empty entries, so "a,b," yields two pages, but "a,,b"
			// yields three, with an empty middle reference.
			String[] strs = pics.split(",");
			for (String t : strs) {
				fragments.add(PicFragment.newInstance(t));
			}
			updateIndicator(index, strs.length);
			FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
			pager.setAdapter(adapter);
			pager.setOnPageChangeListener(new PicPageChangeListener(this, strs));
			// The index is not range-checked here. An index outside 0..size-1 leaves every dot in
			// the unselected style.
			pager.setCurrentItem(index);
		}else{
			ToastUtils2.showShort(context, "无预览图片");
			finish();
		}
	}

	/**
	 * Clears the row and adds size dots, each with a 10-pixel left margin, giving only the dot at
	 * index the selected drawable. For example, index 1 and size 3 give unselected, selected,
	 * unselected.
	 */
	void updateIndicator(int index, int size) {
		indicatorLayout.removeAllViews();
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 0, 0, 0);
			imageView.setLayoutParams(layoutParams);
			if (index == i) {
				imageView.setBackgroundResource(R.drawable.index_ad_tip1);
			} else {
				imageView.setBackgroundResource(R.drawable.index_ad_tip2);
			}
			indicatorLayout.addView(imageView);
		}
	}
}
