/*
 * Draws a circular gauge: a filled disc, a full track ring with a progress arc over it, a centred
 * percentage, a fixed label above it, an optional usage string below it and a bitmap beneath.
 * Sizes and colours come from XML attributes read once in the constructor, and the paints are
 * built from them before any drawing. Only setProgress requests a redraw.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixdera.share.activity.R;
import com.ixdera.util.ScreenUtil;

public class MyProgressView extends View {
	/** 填充色 */
	private Paint fillPaint;
	/** 追踪轨道 */
	private Paint trackPaint;
	/** 进度条 */
	private Paint progressPaint;
	/** 文字 */
	private Paint percentPaint;
	/** 标签 */
	private Paint labelPaint;
	private Paint bitmapPaint;
	private int centerX;
	private int centerY;
	private Context context;
	private int fillColor;
	private int progressColor;
	/** 内圆半径 */
	private float radius;
	/** 进度条圆弧半径 */
	private float arcRadius;
	/** 进度条宽度 */
	private float strokeWidth;
	/** 文字宽度 */
	private float textWidth;
	/** 文字高度 */
	private float textHeight;
	/** 当前进度 */
	private int progress;
	/** 最大进度 */
	private int maxProgress = 100;
	
	private boolean noLimit;
	
	private String usedFlow;

	public MyProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		readAttributes(context, attrs);
		initPaints();
	}

	/**
	 * 读取xml属性
	 * @param context
	 * @param attrs
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.TasksCompletedView, 0, 0);
		// Attributes are read by index 0 to 3 within the styleable. The defaults are an 80 px
		// radius, a 10 px stroke and white for both colours.
		radius = ta.getDimension(0,
				80);
		strokeWidth = ta.getDimension(
				1, 10);
		fillColor = ta.getColor(2,
				Color.WHITE);
		progressColor = ta.getColor(3,
				Color.WHITE);
		// A stroke is centred on its path, so adding half its width puts the ring just outside the
		// disc: radius 80 and stroke 10 give an arc radius of 85 and a ring spanning 80 to 90.
		arcRadius = radius + strokeWidth / 2;
	}
	
	/**
	 * 初始化画笔
	 */
	private void initPaints() {
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(fillColor);
		fillPaint.setStyle(Paint.Style.FILL);
		
		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setStyle(Paint.Style.FILL);
		labelPaint.setColor(getResources().getColor(R.color.ticket_color));
		labelPaint.setTextSize(ScreenUtil.spToPx(context, 10));
		
		trackPaint = new Paint();
		trackPaint.setAntiAlias(true);
		trackPaint.setColor(getResources().getColor(
				R.color.default_ring_color));
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(strokeWidth);

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(progressColor);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);

		percentPaint = new Paint();
		percentPaint.setAntiAlias(true);
		percentPaint.setStyle(Paint.Style.FILL);
		percentPaint.setColor(Color.BLACK);
		percentPaint.setTextSize(ScreenUtil.spToPx(context, 22));
		
		bitmapPaint = new Paint();
		bitmapPaint.setColor(Color.WHITE);
		
		Paint.FontMetrics fm = percentPaint.getFontMetrics();
		// Full line height of the percentage text, rounded up to whole pixels.
		textHeight = (int) Math.ceil(fm.descent - fm.ascent);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		centerX = getWidth() / 2;
		centerY = getHeight() / 2;
		
		//画中间的填充圆
		canvas.drawCircle(centerX, centerY, radius, fillPaint);
		
		// 画进度条圆弧
		RectF oval = new RectF();
		oval.left = centerX - arcRadius;
		oval.top = centerY - arcRadius;
		oval.right = centerX - arcRadius + 2 * arcRadius;
		oval.bottom = centerY - arcRadius + 2 * arcRadius;
		canvas.drawArc(oval, -90, 360, false, trackPaint); // 绘制的是底色
		// The arc starts at 12 o'clock and sweeps clockwise. The float cast avoids integer
		// division, so progress 25 of 100 sweeps 90 degrees instead of 0.
		canvas.drawArc(oval, -90, ((float)progress) / maxProgress * 360, false, progressPaint);

		// 中间的进度百分比，先测量好，使其居中
		
		String strProgress = new StringBuilder(String.valueOf(progress)).append("%").toString();
		if (noLimit) {
			strProgress = "不限量";
		}
		textWidth = percentPaint.measureText(strProgress, 0, strProgress.length());
		// The baseline sits a ninth of the text height below the centre.
		canvas.drawText(strProgress, centerX - textWidth/ 2, centerY + textHeight / 9, percentPaint);
		Rect rect = new Rect();
		labelPaint.getTextBounds("已用", 0, "已用".length(), rect);
		// The baseline is at half of centerY, a quarter of the view's height from the top, and x
		// centres the label using its measured bounds.
		canvas.drawText("已用", centerX - rect.width() / 2, centerY / 2, labelPaint);
		if (!TextUtils.isEmpty(this.usedFlow)) {
			labelPaint.getTextBounds(this.usedFlow, 0, usedFlow.length(), rect);
			float x = centerX - rect.width() / 2;
			// The baseline is centerY plus centerY/1.7, so a height of 400 gives 200 + 117.6 =
			// 317.6.
			canvas.drawText(usedFlow, x, (float) (centerY + centerY / 1.7), labelPaint);
		}
		// The bitmap is decoded on each draw and centred horizontally, with its top at half the
		// height plus a tenth, so a height of 400 puts it at 240.
		Bitmap circleBmp = BitmapFactory.decodeResource(getResources(), R.drawable.circle_bottom_bg);
		canvas.drawBitmap(circleBmp, getWidth() / 2 - circleBmp.getWidth() / 2, getHeight() / 2 + getHeight() / 2 / 5, bitmapPaint);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// postInvalidate lets this be called from a thread other than the UI thread.
		this.postInvalidate();
	}
	
	public void setUsedFlow(String usedFlow) {
		// No redraw is requested, so the value shows on the next draw.
		this.usedFlow = usedFlow;
	}
	
	/**
	 * 设置是否不限量
	 */
	public void setIsNoLimit(boolean flag) {
		// Like setUsedFlow, this waits for the next draw. When it is set, the percentage is
		// replaced by fixed text.
		this.noLimit = flag;
	}
}
