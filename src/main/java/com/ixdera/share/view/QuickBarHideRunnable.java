/*
 * Hides the alphabetic bar's popup letter by making it INVISIBLE (4), but only when the popup
 * exists and is VISIBLE (0); otherwise nothing changes.
 */
package com.ixdera.share.view;

class QuickBarHideRunnable implements Runnable {
    final QuickAlphabeticBar bar;

    QuickBarHideRunnable(QuickAlphabeticBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (this.bar.popupText != null && this.bar.popupText.getVisibility() == 0) {
            this.bar.popupText.setVisibility(4);
        }

    }
}
