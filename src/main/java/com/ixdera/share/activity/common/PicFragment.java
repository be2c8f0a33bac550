/*
 * Shows one image, given as a path or URI in the fragment arguments, in a zoomable
 * GestureImageView while a round progress bar and percentage text report the download.
 * onCreateView reads the path, binds the views and hands them to the shared ImageLoader together
 * with two listeners. PicLoadingListener swaps the visibility of the progress layout and the image
 * at start, completion and failure. PicProgressListener feeds percentages to updateProgress.
 * Create instances through newInstance so the path argument exists.
 */
package com.ixdera.share.activity.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.view.RoundProgressBar;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.polites.android.GestureImageView;

/**
 * 描述：图片预览Fragment
 */
public class PicFragment extends BaseFragment {

	/**
	 * 展示图片的 {@link GestureImageView}
	 */
	GestureImageView imageView;

	/**
	 * 展示进度条的custom {@link RoundProgressBar}
	 */
	private RoundProgressBar progressBar;

	/**
	 * 展示百分比的 {@link TextView}
	 */
	private TextView progressText;

	/**
	 * 装进度条的 {@link RelativeLayout}
	 */
	RelativeLayout progressLayout;

	/**
	 * Both listeners hold this fragment and reach back into its package-private views and
	 * updateProgress, so they are created with the fragment itself.
	 */
	SimpleImageLoadingListener loadingListener = new PicLoadingListener(this);

	ImageLoadingProgressListener progressListener = new PicProgressListener(
			this);

	/**
	 * Stores the path under the "picPath" key that onCreateView reads back; a fragment built
	 * without this method has no arguments, and getArguments() would return null there.
	 */
	static PicFragment newInstance(String picPath) {
		PicFragment fragment = new PicFragment();
		Bundle args = new Bundle();
		args.putString("picPath", picPath);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "PicFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		String str = getArguments().getString("picPath");
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pic_layout, null);
		progressLayout = (RelativeLayout) view
				.findViewById(R.id.progress_layout);
		progressText = (TextView) view.findViewById(R.id.progress_txt);
		imageView = (GestureImageView) view.findViewById(R.id.picView);
		progressBar = (RoundProgressBar) view
				.findViewById(R.id.picProgressBar);
 		DisplayImageOptions options = ImageOptions.fadeOptions(R.drawable.weibo_pic_load_bg, R.drawable.weibo_pic_load_error_bg);
		// Loading starts before the view is returned, and the listener callbacks touch the fields
		// assigned just above, so those assignments must stay before this call.
		ImageLoader.getInstance().displayImage(str, imageView, options, loadingListener, progressListener);
		return view;
	}

	/**
	 * Receives 0 from PicLoadingListener when loading starts, otherwise the rounded percent from
	 * PicProgressListener.
	 */
	void updateProgress(int progress) {
		progressBar.setProgress(progress);
		progressText.setText(progress + "%");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * After these fields are nulled, late loader callbacks are kept off them only by the
	 * listeners' viewDestroyed checks.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		imageView = null;
		progressBar = null;
		progressText = null;
		progressLayout = null;
	}
}
