/*
 * A vertical scroll container that takes over a touch sequence only when the base ScrollView would
 * and the movement is mostly up or down.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

	private GestureDetector gestureDetector = new GestureDetector(new VerticalGestureListener());

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The detector is consulted only when the base class already wants to intercept, because
		// && short-circuits.
		return super.onInterceptTouchEvent(event) && gestureDetector.onTouchEvent(event);
	}

	class VerticalGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Equal distances return false, because the comparison is strict, and leave the event
			// to the child.
			return Math.abs(distanceY) > Math.abs(distanceX); // 若Y轴滑动幅度大于X轴滑动幅度，则Y轴得到事件
		}
	}
}
