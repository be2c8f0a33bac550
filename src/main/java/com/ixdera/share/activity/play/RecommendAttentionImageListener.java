/*
 * Listens to the image load for the recommend attention page and makes the activity's sweep view
 * visible once the load completes. On failure it only defers to the base listener, so the sweep
 * view keeps whatever visibility it already had.
 */
package com.ixdera.share.activity.play;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Shows the sweep view of the recommend attention page once its image has loaded.
 */
class RecommendAttentionImageListener extends SimpleImageLoadingListener {


    final RecommendAttentionActivity activity;

    RecommendAttentionImageListener(RecommendAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        activity.sweepView.setVisibility(View.VISIBLE);
    }
}
