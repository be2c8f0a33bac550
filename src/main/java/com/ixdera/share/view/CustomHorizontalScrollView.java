/*
 * A horizontal scroll container that takes over a touch sequence only when the base class would
 * and the movement is mostly sideways.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

	private GestureDetector gestureDetector = new GestureDetector(new HorizontalGestureListener());

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Because && short-circuits, the detector sees only events that the base class already
		// wants to intercept.
		return super.onInterceptTouchEvent(event) && gestureDetector.onTouchEvent(event);
	}

	class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// True when the horizontal distance is at least the vertical one.
			return !(Math.abs(distanceY) > Math.abs(distanceX)); // 若Y轴滑动幅度大于X轴滑动幅度，则Y轴得到事件
		}
	}

}
