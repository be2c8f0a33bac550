/*
 * A WebView that swallows a touch press arriving within 300 ms of the previous one.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView {

	private long lastClickTime = 0;
	
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		int action = ev.getAction();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 300毫秒内的再次按下直接消费掉
			long curTime = System.currentTimeMillis();
			if (curTime - lastClickTime < 300) {
				// The time is updated even when a press is swallowed, so of presses at 0, 250 and
				// 500 ms only the first gets through.
				lastClickTime = curTime;
				return true;
			}
			lastClickTime = curTime;
		default:
			break;
		}
		
		return super.onTouchEvent(ev);
	}
}
