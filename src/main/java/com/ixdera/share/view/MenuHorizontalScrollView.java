/*
 * A horizontal scroll view that slides a menu between folded and unfolded positions. addMenuItems
 * adds the item views hidden. After the next layout pass, the callback sizes each item and the
 * items are re-added visible. While scrolling, onScrollChanged picks the edge to settle on, and
 * when the finger lifts, snapToEdge scrolls there and swaps the menu button image. setMenuBtn and
 * addMenuItems must both run before any scroll or touch event arrives, because those handlers read
 * the button and the list.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.ixdera.share.activity.R;

public class MenuHorizontalScrollView extends HorizontalScrollView {

	private final int margin = ButtonOffsets.offset;
	private float downX = -1;
	/** 菜单按钮 */
	private Button menuButton;
	/** 第一个菜单项的宽度 */
	int firstChildWidth;
	/**
	 * Static, so every instance shares it, and each constructor resets it to false.
	 */
	public static boolean folded = false;
	private int scrollX;
	MenuHorizontalScrollView scrollView;
	ListView listView;

	public MenuHorizontalScrollView(Context context) {
		super(context);

		initView();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		initView();
	}

	private void initView() {
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);

		scrollView = this;
		scrollView.setVisibility(View.INVISIBLE);
		folded = false;
	}

	public void addMenuItems(View[] views, PositionCallback callback,
			ListView listView) {
		this.listView = listView;
		// Expects this scroll view's single child to be a ViewGroup that holds the menu items.
		ViewGroup parent = (ViewGroup) getChildAt(0);

		// Put off adding views to parent until it is measured.
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(View.INVISIBLE); // Hide until position is
													// calculated.
			parent.addView(views[i]);
		}

		ViewTreeObserver observer = getViewTreeObserver();
		// Item sizes depend on this view's measured size, so they are computed in a one-shot
		// layout listener.
		observer.addOnGlobalLayoutListener(new GlobalLayoutListener(parent,
				views, callback));
	}

	@SuppressWarnings("deprecation")
	public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private ViewGroup parent;
		private View[] items;
		private PositionCallback callback;
		final MenuHorizontalScrollView menu = MenuHorizontalScrollView.this;

		public GlobalLayoutListener(ViewGroup parent, View[] items,
				PositionCallback callback) {
			this.parent = parent;
			this.items = items;
			this.callback = callback;
		}

		@Override
		public void onGlobalLayout() {
			// The listener is removed first so the sizing runs once and not on every later layout.
			scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

			// measure() runs first. The removal below then drops the first items.length children,
			// which are the items added hidden when the container started empty.
			callback.measure();

			// Remove original menu items, re-add after measuring.
			parent.removeViewsInLayout(0, items.length);
			int w = scrollView.getMeasuredWidth();
			int h = scrollView.getMeasuredHeight();

			int[] dimen = new int[2];
			firstChildWidth = 0;
			
			for (int i = 0; i < items.length; i++) {
				callback.computePosition(i, w, h, dimen);

				items[i].setVisibility(View.VISIBLE);
				// dimen holds the width and height that computePosition wrote for item i, and only
				// item 0's width goes into firstChildWidth.
				parent.addView(items[i], dimen[0], dimen[1]);
				if (i == 0)
					firstChildWidth += dimen[0];
			}

			new Handler().post(new MenuScrollRunnable(this));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts, so child views get touches first and scrolling comes only from this
		// view's own onTouchEvent.
		return false;
	}
	
	public void setMenuBtn(Button menuBtn) {
		this.menuButton = menuBtn;
	}
 
	private void snapToEdge() {
		if (foldScrollX == 0) {
			folded = true;
		} else {
			folded = false;
		}
		scrollView.smoothScrollTo(foldScrollX, 0);
		if (folded) {
			menuButton.setBackgroundResource(R.drawable.menu_fold);
		} else {
			menuButton.setBackgroundResource(R.drawable.menu_unfold);
		}
	}

	
	
	//松手后要滚动到的位置，由onScrollChanged计算
	private int foldScrollX;
	/**
	 * 监听滚动事件，记录滚动位置并计算松手后的目标位置
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		//滚动距离未超过中间位置时，目标位置为0（折叠）
		if(l < (listView.getMeasuredWidth() - menuButton.getMeasuredWidth() - margin) / 2){
			// Example: with a list width of 720, a button width of 80 and a margin of 40, the
			// threshold is 300. A scroll of 299 lands here with target 0, while 300 takes the else
			// branch and targets 600.
			foldScrollX = 0;
		}else{//超过中间位置时，滚动到另一端（展开）
			foldScrollX = (listView.getWidth() - menuButton.getMeasuredWidth() - margin);
		}
		scrollX = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int x = (int) ev.getRawX();
		boolean isStopScroll = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int)ev.getRawX();
		}

		// Returns false and leaves the event unconsumed when, at scroll 0, the raw x is left of
		// the first item's width, or when, at twice that scroll, it is right of the margin.
		if (scrollX == 0 && x < firstChildWidth) {
			isStopScroll = false;
		} else if (scrollX == firstChildWidth * 2 && x > margin){
			isStopScroll = false;
		} else if (!folded && downX > 20) {
			// 未折叠且按下位置不在左边缘时，消费事件但不滚动
			isStopScroll = true;
		} else {
			// Only this branch snaps to an edge when the finger lifts, and the UP event itself is
			// then reported as unconsumed.
			if (ev.getAction() == MotionEvent.ACTION_UP)
				snapToEdge();
			else
				isStopScroll = super.onTouchEvent(ev);
		}
		return isStopScroll;
	}

}
