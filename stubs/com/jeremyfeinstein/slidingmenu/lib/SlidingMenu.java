/*
 * Stand-in for the sliding menu library com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (an
 * outside library that no registry serves). A plain working form: attached to an activity it
 * wraps the window's content and shows either the content, the left menu or the right
 * (secondary) menu behind it, by moving the content aside by the behind width. Menus open and
 * close through the calls below, by a tap on the content beside an open menu, and, with the
 * full-screen touch mode, by a horizontal swipe.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** Menu on the left only. */
	public static final int LEFT = 0;
	/** A left menu and a secondary menu on the right. */
	public static final int LEFT_RIGHT = 2;

	/** A swipe anywhere on the screen opens or closes a menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	/** Wrap the whole window, title bar included. */
	public static final int SLIDING_WINDOW = 0;

	public interface OnOpenedListener {
		void onOpened();
	}

	private static final int SHOW_CONTENT = 0;
	private static final int SHOW_MENU = 1;
	private static final int SHOW_SECONDARY = 2;

	private final FrameLayout menuHolder;
	private final FrameLayout secondaryHolder;
	private View secondaryMenu;
	private View content;

	private int mode = LEFT;
	private int touchModeAbove = -1;
	private int behindWidth = LayoutParams.MATCH_PARENT;
	private int showing = SHOW_CONTENT;
	private OnOpenedListener openedListener;

	private final int touchSlop;
	private float downX;
	private float downY;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		menuHolder = new FrameLayout(context);
		secondaryHolder = new FrameLayout(context);
		addView(menuHolder, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(secondaryHolder, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		showState(SHOW_CONTENT);
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (mode != LEFT_RIGHT && showing == SHOW_SECONDARY) {
			showContent();
		}
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		menuHolder.getLayoutParams().width = width;
		secondaryHolder.getLayoutParams().width = width;
		menuHolder.requestLayout();
		secondaryHolder.requestLayout();
		showState(showing);
	}

	public void setMenu(int layoutRes) {
		menuHolder.removeAllViews();
		menuHolder.addView(LayoutInflater.from(getContext()).inflate(layoutRes, menuHolder, false));
	}

	public void setSecondaryMenu(int layoutRes) {
		secondaryHolder.removeAllViews();
		secondaryMenu = LayoutInflater.from(getContext()).inflate(layoutRes, secondaryHolder, false);
		secondaryHolder.addView(secondaryMenu);
	}

	public View getSecondaryMenu() {
		return secondaryMenu;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		this.openedListener = listener;
	}

	/**
	 * Moves the window's content into this view and puts this view in its place, so the menus'
	 * views are part of the activity's view tree.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// This stub ignores slideStyle and always wraps the decor view's first child, while the
		// library wraps only the content view when the style is not SLIDING_WINDOW.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		decor.removeView(decorChild);
		if (content != null) {
			removeView(content);
		}
		content = decorChild;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		showState(showing);
	}

	public boolean isMenuShowing() {
		return showing != SHOW_CONTENT;
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showContent() {
		showState(SHOW_CONTENT);
	}

	public void showSecondaryMenu() {
		if (mode == LEFT_RIGHT && secondaryMenu != null) {
			showState(SHOW_SECONDARY);
		}
	}

	private void showMenu() {
		showState(SHOW_MENU);
	}

	private void showState(int state) {
		boolean opened = state != SHOW_CONTENT && state != showing;
		showing = state;
		menuHolder.setVisibility(state == SHOW_MENU ? VISIBLE : INVISIBLE);
		secondaryHolder.setVisibility(state == SHOW_SECONDARY ? VISIBLE : INVISIBLE);
		if (content != null) {
			int offset = behindWidth > 0 ? behindWidth : getWidth();
			// The content jumps to its new place at once, while the library slides the menus open
			// and closed with a scroll animation.
			content.setTranslationX(state == SHOW_MENU ? offset : state == SHOW_SECONDARY ? -offset : 0);
		}
		if (opened && openedListener != null) {
			openedListener.onOpened();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		showState(showing);
	}

	private boolean isOnContent(float x) {
		return content != null && x >= content.getLeft() + content.getTranslationX()
				&& x < content.getRight() + content.getTranslationX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// With a menu open, the content left in sight only closes the menu.
			return isMenuShowing() && isOnContent(downX);
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			return touchModeAbove == TOUCHMODE_FULLSCREEN && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			return touchModeAbove == TOUCHMODE_FULLSCREEN || isMenuShowing();
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			if (Math.abs(dx) <= touchSlop) {
				showContent();
			} else if (dx > 0) {
				// A swipe to the right closes the right menu or opens the left one.
				if (showing == SHOW_SECONDARY) {
					showContent();
				} else if (showing == SHOW_CONTENT) {
					showMenu();
				}
			} else {
				if (showing == SHOW_MENU) {
					showContent();
				} else if (showing == SHOW_CONTENT) {
					showSecondaryMenu();
				}
			}
			break;
		}
		return true;
	}
}
