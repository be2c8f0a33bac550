/*
 * Shows five circular items in a row on a SurfaceView: the selected item is drawn large with a
 * percentage ring and texts, and the others are drawn small from their bitmaps. A background
 * DrawThread keeps calling draw while its running flag is set. Touch, scroll and tap handlers
 * change item radii and selection flags and start or stop that thread. Each radius step calls
 * layoutItems, which respaces the centers so the row keeps equal gaps. Every item slot and the
 * fields draw reads must be filled before the surface appears or a touch arrives, and the view
 * needs an Activity context.
 */
package com.ixdera.share.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixdera.share.activity.R;
import com.ixdera.util.ScreenUtil;

/**
 * 流量环形图
 */
public class FlowCircleView extends SurfaceView implements GestureDetector.OnGestureListener, SurfaceHolder.Callback {

	private Context context;
	private SurfaceHolder holder;
	private DrawThread drawThread;
	private PaintFlagsDrawFilter drawFilter;

	// 屏幕宽度
	private int screenWidth;

	// 圆环线宽
	private float ringStrokeWidth;

	private int[] itemImages = { R.drawable.native_flow_bg, R.drawable.provincal_flow_bg, R.drawable.country_circle,
			R.drawable.night_circle2, R.drawable.direct_circle2 };

	private String[] itemLabels = { "本地", "省内", "国内", "闲时", "定向" };

	private FlowItem[] items;

	/**
	 * Index of the item that scrolling and animateTo treat as current; on each touch-down it is
	 * refreshed from the items' selected flags.
	 */
	private int selectedIndex;

	/**
	 * maxRadius is the radius a selected item grows to, and draw adds the value text only at that
	 * size; minRadius is the radius items shrink to.
	 */
	private int maxRadius;

	private int minRadius;

	private int ringInset = 20;

	private float valueTextSize = 30;

	private float labelTextSize = 30;

	private int valueGap = 5;

	private float mainTextSize = 35;

	private float unitTextSize = 25;

	private int mainTextGap = 15;

	private int unitGap = 5;

	private GestureDetector gestureDetector;

	/**
	 * Set while a drag has started a transition without finishing it; a release while it is set
	 * completes the transition through animateTo.
	 */
	private boolean scrolling;

	/**
	 * Set when the surface is first created; draw clears it after one frame and stops the thread.
	 */
	private boolean firstFrame;

	/**
	 * Direction of the last horizontal drag, read by animateTo(-1).
	 */
	private boolean scrollLeft;

	public FlowCircleView(Context ctx) {
		super(ctx);
		this.context = ctx;
		init();
	}

	public FlowCircleView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		this.context = ctx;

		readAttributes(ctx, attrs, 0);
		init();

	}

	private void readAttributes(Context ctx, AttributeSet attrs, int defStyle) {

		// 获取在xml中设置的属性值
		TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.ScaleCircle, defStyle, 0);
		// Reads indices 2 to 8 of the ScaleCircle styleable, and each default applies when its
		// attribute is absent. The one-argument constructor skips this, so those fields keep their
		// initializers.
		this.ringStrokeWidth = ta.getDimension(2, 8);
		this.valueTextSize = ta.getDimension(3, 20);
		this.labelTextSize = ta.getDimension(4, 20);
		this.mainTextSize = ta.getDimension(6, 25);
		this.unitTextSize = ta.getDimension(5, 16);
		this.ringInset = (int) ta.getDimension(7, 6);
		this.valueGap = (int) ta.getDimension(8, 3);
		ta.recycle();
	}

	private void init() {

		// 当前手机的屏幕宽度
		screenWidth = ScreenUtil.getScreenWidth(context);

		// Five empty slots, each of which must receive a FlowItem before draw, layoutItems or
		// touch handling dereference it. Index 2 starts as the current item.
		this.items = new FlowItem[5];
		this.selectedIndex = 2;
		this.scrolling = false;
		this.firstFrame = false;
		this.scrollLeft = false;

		// On a 480-pixel-wide screen maxRadius is 57 and minRadius is 241 * 480 / 8 / 480 = 30 in
		// integer arithmetic.
		this.maxRadius = 57 * screenWidth / 480;
		this.minRadius = 241 * screenWidth / 8 / 480;

		// Adds anti-aliasing and bitmap filtering to every canvas the draw thread locks.
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

		gestureDetector = new GestureDetector(context, this);

		// 设置透明背景
		holder = this.getHolder();
		// The translucent format and the window background set on the next line let content behind
		// the surface show through; that line casts the context to Activity.
		holder.setFormat(PixelFormat.TRANSLUCENT);
		((Activity) context).getWindow().setBackgroundDrawableResource(R.drawable.transparent);
		holder.addCallback(this);

		setFocusableInTouchMode(true);

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		// 屏幕旋转时，会自动执行surfaceChanged
		Log.e("log", "aaaaaaaaaaaaaaaa");

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 屏幕旋转时，会自动执行surfaceCreated
		if (!firstFrame) {
			// The flag allows a single start; draw clears it after the first frame, so a later
			// surface creation starts the thread again.
			firstFrame = true;
			startDrawThread();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag ends the run loop after its current frame.
		if (drawThread != null) {
			drawThread.running = false;
			drawThread.interrupt();
		}
	}

	private void layoutItems() {
		int i = 0;
		int totalDiameter = 0;

		for (i = 0; i < items.length; i++) {
			totalDiameter += items[i].radius * 2;
		}

		// Equal gaps around and between the circles: with width 480 and radii 30, 30, 57, 30, 30
		// the gap is (480 - 354) / 6 = 21, and the centers land at 51, 132, 240, 348 and 429.
		int gap = (this.getWidth() - totalDiameter) / (items.length + 1);

		items[0].centerX = gap + items[0].radius;
		items[1].centerX = items[0].centerX + items[0].radius + gap + items[1].radius;
		items[2].centerX = items[1].centerX + items[1].radius + gap + items[2].radius;
		items[3].centerX = items[2].centerX + items[2].radius + gap + items[3].radius;
		items[4].centerX = items[3].centerX + items[3].radius + gap + items[4].radius;
	}

	private void startDrawThread() {
		// A new thread is made only when none exists or the previous one is stopped or
		// interrupted, since a Thread cannot be started twice.
		if (drawThread == null || drawThread.isInterrupted() || !drawThread.running) {
			drawThread = new DrawThread(holder);
			drawThread.running = true;
			drawThread.start();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 禁止父布局拦截触摸事件
			getParent().requestDisallowInterceptTouchEvent(true);
			// The parent has just been told not to intercept, so horizontal drags stay here;
			// selectedIndex is then synced to the first item flagged as selected.
			for (int i = 0; i < items.length; i++) {
				if (items[i].selected) {
					selectedIndex = i;
					break;
				}
			}
			startDrawThread();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			// Lets the parent intercept again once the finger lifts.
			getParent().requestDisallowInterceptTouchEvent(false);

			if (scrolling) {
				// A drag that stopped midway is finished toward the neighbor in the drag
				// direction; afterwards selectedIndex steps forward by one and wraps from 4 to 0.
				animateTo(-1);
				if (selectedIndex < items.length - 1) {

					selectedIndex++;
				} else {
					selectedIndex = 0;
				}
			} else {

				// With no transition pending, the redraw loop started at touch-down is stopped.
				drawThread.running = false;
			}

			break;
		}
		// Every event also feeds the gesture detector, which calls onScroll and onSingleTapUp;
		// returning true keeps the touch sequence in this view.
		gestureDetector.onTouchEvent(event);
		return true;

	}

	@Override
	public void draw(Canvas canvas) {
		for (int i = 0; i < items.length; i++) {
			FlowItem item = items[i];
			RectF countryFlow = null;
			Paint p = new Paint();
			p.setColor(Color.WHITE);

			// A selected item gets a white disk, a gray full ring, then an orange arc that starts
			// at 90 degrees (the bottom of the circle) and sweeps percent * 360 / 100 degrees, so
			// 25 percent sweeps 90 degrees. The ring box is inset by ringInset on each side.
			if (item.selected) {

				canvas.drawCircle(item.centerX, item.centerY, item.radius, p);
				countryFlow = new RectF(item.centerX + ringInset - item.radius, item.centerY + ringInset - item.radius,
						item.centerX - ringInset + item.radius, item.centerY - ringInset + item.radius);

				p.setColor(Color.parseColor("#d2d2d2"));
				p.setStrokeWidth(ringStrokeWidth);
				p.setStyle(Paint.Style.STROKE);
				canvas.drawArc(countryFlow, 0.0f, 360.0f, false, p);
				p.setColor(Color.parseColor("#fd714e"));
				int sweep = item.percent * 360 / 100;
				canvas.drawArc(countryFlow, 90.0f, sweep, false, p);

				String percentText = item.percent + "%";
				p.setTextSize(valueTextSize);
				p.setStrokeWidth(1);
				p.setStyle(Paint.Style.FILL_AND_STROKE);
				Rect textRect = new Rect();
				p.getTextBounds(percentText, 0, percentText.length(), textRect);
				// The percentage sits just above the center and the label just below it, each
				// centered horizontally from its measured text bounds.
				canvas.drawText(percentText, item.centerX - textRect.width() / 2, item.centerY - valueGap, p);

				String label = item.label;
				p.setColor(Color.parseColor("#7d7d7d"));
				p.setTextSize(labelTextSize);
				p.setStrokeWidth(1);
				p.setStyle(Paint.Style.FILL);
				p.getTextBounds(label, 0, label.length(), textRect);
				canvas.drawText(label, item.centerX - textRect.width() / 2, item.centerY + textRect.height() + valueGap,
						p);

				// The value and unit appear only once the item has reached full size, so they stay
				// hidden during a transition.
				if (item.radius >= maxRadius) {
					String mainText = item.valueText;
					p.setColor(Color.BLACK);
					p.setTextSize(mainTextSize);
					Rect mainRect = new Rect();
					p.getTextBounds(mainText, 0, mainText.length(), mainRect);

					String unitText = "/" + item.unit;
					p.setTextSize(unitTextSize);
					Rect unitRect = new Rect();
					p.getTextBounds(unitText, 0, unitText.length(), unitRect);

					p.setTextSize(mainTextSize);
					// Half the combined text width, used as the left offset from the center.
					int textWidth = (unitRect.width() + mainRect.width()) / 2;
					// 第一个item和最后一个item进行特殊处理，避免溢出屏幕
					if (i == 0 && textWidth > item.centerX) {
						// For the first item, a half-width larger than centerX becomes centerX -
						// 20, so the text starts 20 pixels from the left edge.
						textWidth -= textWidth - item.centerX + 20;
					}

					if (i == items.length - 1) {
						// For the last item, with 40 pixels left to the screen edge and a
						// half-width of 60, the offset grows to 60 + 60 - 40 + 20 = 100, so text
						// about 120 pixels wide ends about 20 pixels from the right edge.
						int lessThanScreem = screenWidth - item.centerX;
						if (textWidth > lessThanScreem) {
							textWidth += textWidth - lessThanScreem + 20;
						}
					}

					canvas.drawText(mainText, item.centerX - textWidth, item.centerY + item.radius
							+ mainRect.height() + mainTextGap, p);
					p.setTextSize(unitTextSize);
					canvas.drawText(unitText, item.centerX - textWidth + mainRect.width() + unitGap, item.centerY
							+ item.radius + mainRect.height() + mainTextGap, p);
				}
			} else {
				countryFlow = new RectF(item.centerX - item.radius, item.centerY - item.radius, item.centerX
						+ item.radius, item.centerY + item.radius);

				// An unselected item draws its bitmap scaled into the circle's bounding square.
				canvas.drawBitmap(item.bitmap, null, countryFlow, p);
			}
		}

		// After the first frame the thread is told to stop, so the initial display costs a single
		// frame.
		if (firstFrame) {
			firstFrame = false;
			drawThread.running = false;
		}
	}

	private void animateTo(int index) {
		startDrawThread();
		// An index below zero picks the neighbor in the last drag direction, wrapping at both
		// ends; any other index picks that item.
		FlowItem item = items[selectedIndex];
		FlowItem nextItem;
		if (index < 0) {
			if (scrollLeft) {
				if (selectedIndex < items.length - 1) {
					nextItem = items[selectedIndex + 1];
				} else {
					nextItem = items[0];
				}
			} else {
				if (selectedIndex > 0) {
					nextItem = items[selectedIndex - 1];
				} else {
					nextItem = items[items.length - 1];
				}
			}
		} else {
			nextItem = items[index];
		}

		long interSleep;
		boolean animating = true;

		// Each step shrinks the current item and grows the next by one pixel, respaces the row and
		// sleeps 5 ms. From 57 down to 30 this takes 27 steps; the last step snaps both radii,
		// swaps the selected flags and sleeps 20 ms. The calling thread waits through this loop
		// while the draw thread renders.
		while (animating) {
			interSleep = 5;
			item.radius--;
			nextItem.radius++;

			if (item.radius <= minRadius) {
				animating = false;
				item.selected = false;
				nextItem.selected = true;
				item.radius = minRadius;
				nextItem.radius = maxRadius;
				interSleep = 20;
			}

			layoutItems();
			try {
				Thread.sleep(interSleep);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Ends the transition and lets the draw thread stop after its current frame.
		scrolling = false;
		drawThread.running = false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Log.e("log", "onFling");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		FlowItem item;
		FlowItem nextItem;
		// Only mostly horizontal moves are handled; other moves return false.
		if (Math.abs(distanceX) > Math.abs(distanceY)) {
			item = items[selectedIndex];

			// 手指向左滑动
			if (e2.getX() - e1.getX() < 0) {
				// Direction comes from the whole drag, from the first touch to the current
				// position: leftward targets the next item and rightward the previous one,
				// wrapping at both ends.
				scrollLeft = true;
				if (selectedIndex < items.length - 1) {
					nextItem = items[selectedIndex + 1];
				} else {
					nextItem = items[0];
				}
			} else {
				scrollLeft = false;
				if (selectedIndex > 0) {
					nextItem = items[selectedIndex - 1];
				} else {
					nextItem = items[items.length - 1];
				}
			}


			// Each scroll callback moves the radii by one pixel, whatever the distance. The
			// selected flags swap at once, so the growing item is drawn with its ring. When the
			// current item reaches minRadius, both radii snap and scrolling clears.
			if (item.radius > minRadius) {
				scrolling = true;
				item.selected = false;
				nextItem.selected = true;
				item.radius--;
				nextItem.radius++;
			} else {
				scrolling = false;
				item.selected = false;
				nextItem.selected = true;
				item.radius = minRadius;
				nextItem.radius = maxRadius;
			}

			layoutItems();

			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// The hit test uses each unselected circle's bounding square, and a hit animates to that
		// item.
		int x = (int) e.getX();
		int y = (int) e.getY();
		int left;
		int right;
		int top;
		int bottom;
		FlowItem item;

		for (int i = 0; i < items.length; i++) {
			item = items[i];
			if (!item.selected) {
				left = item.centerX - item.radius;
				right = item.centerX + item.radius;
				top = item.centerY - item.radius;
				bottom = item.centerY + item.radius;

				if (left <= x && right >= x && top <= y && bottom >= y) {
					animateTo(i);
				}
			}
		}

		return false;
	}

	class DrawThread extends Thread {
		private SurfaceHolder holder;
		public boolean running;

		public DrawThread(SurfaceHolder holder) {
			this.holder = holder;
			running = true;
		}

		@Override
		public void run() {
			// Each pass locks the surface canvas under the holder's monitor, clears it to the
			// background color and draws all items. The canvas is posted in finally only if it was
			// locked, and an exception is printed without ending the loop.
			while (running) {
				Canvas canvas = null;
				try {
					synchronized (this.holder) {
						canvas = holder.lockCanvas();
						canvas.setDrawFilter(drawFilter);
						canvas.drawColor(Color.parseColor("#E4E8EB"));
						draw(canvas);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	}

	/*
	 * 流量中心圆形对象
	 */
	public static class FlowItem {
		/**
		 * Radius and center are in pixels. layoutItems sets only centerX, so centerY and the other
		 * fields are read as stored; a percent of 100 draws a full ring.
		 */
		public int radius;
		public int centerX;
		public int centerY;
		public int percent;
		public String valueText;
		public String unit;
		public String label;
		public Bitmap bitmap;
		public boolean selected;
	}
}
