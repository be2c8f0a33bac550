package com.ixdera.share.activity.index;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class SecondaryMenuOpenListener implements SlidingMenu.e {
    final HomeTwoActivity activity;
    private final WebViewFragment fragment;

    SecondaryMenuOpenListener(HomeTwoActivity activity, WebViewFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void a() {
        if (activity.slidingMenu.getSecondaryMenu().isShown())
            fragment.reload();
    }
}
