/*
 * Converts the loader's byte counts into a whole percent for PicFragment.updateProgress and skips
 * updates once the fragment's view is gone.
 */
package com.ixdera.share.activity.common;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageLoadingProgressListener;

class PicProgressListener implements ImageLoadingProgressListener {
	final PicFragment fragment;

	PicProgressListener(PicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view,
			int current, int total) {
		if (!(fragment.viewDestroyed) && (total > 0)) {
			// The total > 0 check avoids dividing by an unknown size; for example, current 512 and
			// total 2048 give round(25.0) = 25.
			int percent = Math.round(100.0F * current / total);
			fragment.updateProgress(percent);
		}
	}
}
