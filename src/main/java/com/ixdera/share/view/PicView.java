/*
 * Inflates a layout that holds a ViewFlipper and a row of dots. showPictures fills the flipper
 * with one ImageView per URL and rebuilds the dots. Touches go to a GestureDetector, and a fling
 * with enough horizontal travel flips forward or back with slide animations, then re-marks the
 * dots from the displayed child. If a homeLayout is set, each touch here stops it from
 * intercepting until the finger lifts, so it cannot steal horizontal flings.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.ixdera.share.activity.R;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片浏览: 左右滑动切换图片,下方圆点标出当前图片
 */
public class PicView extends RelativeLayout implements GestureDetector.OnGestureListener {
	private ViewFlipper flipper;
	private LinearLayout tipLayout;
	private LinearLayout homeLayout;
	private GestureDetector gestureDetector;
	private int picCount = 0;
	/**
	 * Raw pixels, not scaled by density.
	 */
	private int minDistance = 20;

	public PicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.common_ad_layout, this, true);
		flipper = (ViewFlipper) findViewById(R.id.ad_flipper);
		tipLayout = (LinearLayout) findViewById(R.id.ad_tip_layout);
		gestureDetector = new GestureDetector(context, this);
	}

	/**
	 * 滑动时不让该父布局拦截触摸事件
	 */
	public void setHomeLayout(LinearLayout homeLayout) {
		this.homeLayout = homeLayout;
	}

	public void showPictures(String[] urls, int placeholderRes) {
		flipper.removeAllViews();
		// Drives both the dot count and the single-image fling guard, so it must match the
		// flipper's child count.
		picCount = urls.length;
		for (String url : urls) {
			ImageView img = new ImageView(getContext());
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// ImageLoader fills the image asynchronously; the view is added right away.
			ImageLoader.getInstance().displayImage(url, img, ImageOptions.defaultOptions(placeholderRes));
			flipper.addView(img, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}
		// After a refill the first dot is marked.
		refreshTips(0);
	}

	private void refreshTips(int selectIndex) {
		// Dots are rebuilt from scratch on every change rather than updated in place.
		tipLayout.removeAllViews();
		for (int i = 0; i < picCount; i++) {
			ImageView item = new ImageView(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// A 5-pixel left gap between dots, in raw pixels.
			layoutParams.setMargins(5, 0, 0, 0);
			item.setLayoutParams(layoutParams);
			item.setBackgroundResource(i == selectIndex ? R.drawable.index_ad_tip1 : R.drawable.index_ad_tip2);
			tipLayout.addView(item);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For ACTION_DOWN this returns onDown's true, which keeps the move and up events coming so
		// flings can be detected.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (homeLayout != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// requestDisallowInterceptTouchEvent also passes up to homeLayout's own
					// ancestors.
					homeLayout.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					homeLayout.requestDisallowInterceptTouchEvent(false);
					break;
			}
		}
		// Never intercepts on its own, so child views still receive events.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false here would end the gesture stream at the first touch, and no fling would
		// ever be reported.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// With zero or one picture there is nothing to flip to.
		if (picCount <= 1) {
			return false;
		}
		// e1 is the start point and e2 the end. Example: x going from 300 to 250 is 50 pixels
		// left, more than 20, so the next image shows, wrapping from last to first. Velocity is
		// ignored.
		if (e1.getX() - e2.getX() > minDistance) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out));
			flipper.showNext();
		} else if (e2.getX() - e1.getX() > minDistance) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out));
			flipper.showPrevious();
		} else {
			// A short or mostly vertical fling is not consumed.
			return false;
		}
		refreshTips(flipper.getDisplayedChild());
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
