/*
 * One listener per tab, each holding its tab's fixed index; a click switches the strip's pager to
 * that page.
 */
package com.ixdera.share.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    private final int index;
    final PagerSlidingTabStrip strip;

    TabClickListener(PagerSlidingTabStrip strip, int index) {
        this.strip = strip;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        this.strip.pager.setCurrentItem(this.index);
    }
}
