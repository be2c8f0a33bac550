/*
 * Reloads the web fragment when the sliding menu finishes opening, but only if the secondary menu
 * is the one shown, so opening the primary menu leaves the page alone.
 */
package com.ixdera.share.activity.index;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class SecondaryMenuOpenListener implements SlidingMenu.OnOpenedListener {
    final HomeTwoActivity activity;
    private final WebViewFragment fragment;

    SecondaryMenuOpenListener(HomeTwoActivity activity, WebViewFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onOpened() {
        if (activity.slidingMenu.getSecondaryMenu().isShown())
            fragment.reload();
    }
}
