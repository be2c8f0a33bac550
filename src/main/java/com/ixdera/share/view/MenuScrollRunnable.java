/*
 * Scrolls the menu's horizontal scroll view right by firstChildWidth so it opens past the first
 * child, then makes the scroll view and list view VISIBLE (0).
 */
package com.ixdera.share.view;

class MenuScrollRunnable implements Runnable {
    final MenuHorizontalScrollView.GlobalLayoutListener listener;

    MenuScrollRunnable(MenuHorizontalScrollView.GlobalLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.menu.scrollView.scrollBy(this.listener.menu.firstChildWidth, 0);
        // Made visible only after the scroll, so both views first appear at the shifted position.
        this.listener.menu.scrollView.setVisibility(0);
        this.listener.menu.listView.setVisibility(0);
    }
}
