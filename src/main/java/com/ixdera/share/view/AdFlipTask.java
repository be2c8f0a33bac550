/*
 * Runnable that moves the given AdView to its next ad and then calls startAutoScroll on it, in
 * that order.
 */
package com.ixdera.share.view;

/**
 * Shows the next ad and schedules the following flip.
 */
class AdFlipTask implements Runnable {
    final AdView adView;

    AdFlipTask(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        this.adView.showNextAd();
        this.adView.startAutoScroll();
    }
}
