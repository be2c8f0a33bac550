/*
 * Pager adapter backed by a list of Fragments, where each list index is one page.
 */
package com.ixdera.share.activity.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的页面为给定的Fragment列表
 */
public class FragmentListAdapter extends FragmentPagerAdapter {

	/**
	 * The list is held, not copied, so getCount and getItem reflect later changes to it. The
	 * no-argument constructor starts with an empty list, which gives a pager with zero pages.
	 */
	private List<? extends Fragment> fragments;

	public FragmentListAdapter(FragmentManager fm) {
		this(fm, new ArrayList<Fragment>());
	}

	public FragmentListAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
