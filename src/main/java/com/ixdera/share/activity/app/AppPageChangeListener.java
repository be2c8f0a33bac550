/*
 * When the pager selects a page, that page's fragment loads data if it has none, then AppActivity
 * moves its cursor and restyles the tabs to that position.
 */
package com.ixdera.share.activity.app;

import android.support.v4.view.ViewPager;

class AppPageChangeListener implements ViewPager.OnPageChangeListener {
    final AppActivity activity;

    AppPageChangeListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        //do nothing
    }

    @Override
    public void onPageSelected(int position) {
        ((TabFragmentFactory) activity.fragments.get(position)).loadIfEmpty();
        activity.moveCursor(position);
        activity.updateTabStyles(position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        //do nothing
    }
}
