/*
 * Shows the alphabetic bar's popup letter by making it VISIBLE (0), but only when the popup exists
 * and is INVISIBLE (4); otherwise nothing changes.
 */
package com.ixdera.share.view;

class QuickBarShowRunnable implements Runnable {
    final QuickAlphabeticBar bar;

    QuickBarShowRunnable(QuickAlphabeticBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (this.bar.popupText != null && this.bar.popupText.getVisibility() == 4) {
            this.bar.popupText.setVisibility(0);
        }

    }
}
