/*
 * Maps image loader events for a PicFragment onto its views: the progress layout is shown while
 * loading, and the image is shown once loading ends either way. A cancelled load closes the host
 * activity. Every callback does nothing once the fragment's viewDestroyed flag is set.
 */
package com.ixdera.share.activity.common;

import android.graphics.Bitmap;
import android.view.View;

import com.ixdera.util.ToastUtils2;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class PicLoadingListener extends SimpleImageLoadingListener {
	final PicFragment fragment;

	PicLoadingListener(PicFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * A cancelled load shows a short toast and finishes the whole hosting activity, not just this
	 * fragment.
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View v) {
		if (!(fragment.viewDestroyed)) {
			ToastUtils2.showShort(fragment.getActivity(), "取消预览");
			fragment.getActivity().finish();
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (!(fragment.viewDestroyed)) {
			fragment.progressLayout.setVisibility(View.GONE);
			fragment.imageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Failure gets the same view switch as success, so the progress ring is not left on screen.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (!(fragment.viewDestroyed)) {
			fragment.progressLayout.setVisibility(View.GONE);
			fragment.imageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resets the ring and the text to 0% before the first progress update arrives.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (!(fragment.viewDestroyed)) {
			fragment.updateProgress(0);
			fragment.imageView.setVisibility(View.GONE);
			fragment.progressLayout.setVisibility(View.VISIBLE);
		}
	}

}
