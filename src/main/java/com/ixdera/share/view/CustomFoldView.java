/*
 * Draws a seven-day line chart on a canvas: a white framed plot area with vertical grid lines, day
 * labels, horizontal scale lines with values, a polyline with a dot for each day's value, an
 * optional reference line, and title, legend and note text. The setters store data and request a
 * redraw. setWeekMaxFlow derives the four scale values that toY divides by, and onLayout derives
 * the left margin and column width from the measured width. Every onDraw step shares one Paint and
 * one Canvas, so each step inherits the paint state and canvas translation left by the steps
 * before it. Week values, day names, outer height and the scale must all be set before the first
 * draw.
 */
package com.ixdera.share.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ixdera.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomFoldView extends View {

	private Context context;

	// 外框的高度
	private int outsideHeight;

	/**
	 * Screen width divided by 540, multiplied into stroke widths, text sizes and offsets; on a
	 * 1080-pixel-wide screen it is 2.
	 */
	private float scale;// 屏幕缩放比

	private float leftMargin;// 左边刻度值的留空值

	private float columnWidth;// 每列的宽度

	private Paint paint;// 画笔

	private float measuredWidth;// 视图测量宽度

	/**
	 * One plotted point per value; the value at index i is placed on grid line i + 1.
	 */
	private int[] weekFlows;// 一周七天的流量数据

	private String[] weekDays;// 一周七天

	/**
	 * Ascending scale values; toY maps the last one to the top of the scale and divides by it.
	 */
	private int[] scaleValues = new int[4];// 刻度值

	private int maxFlow;// 一周内的流量最大值

	private int screenWidth;// 屏幕宽度

	// 构造函数
	public CustomFoldView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CustomFoldView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}


	private void init() {
		// 当前手机的屏幕宽度
		screenWidth = ScreenUtil.getScreenWidth(context);
		// 视图的缩放比
		scale = (float) screenWidth / 540;
	}
	// 最大刻度值与100的比值
	float ratio = 0;

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A fresh Paint each frame, so no paint state carries over from the previous frame; within
		// the frame the steps below run in a fixed order because each one reuses the settings of
		// the one before.
		paint = new Paint();
		drawBackground(canvas);
		// 绘制竖线网格
		drawGridLines(canvas);
		// 绘制日期刻度
		drawWeekLabels(canvas);
		// 绘制Y轴刻度值
		drawYAxis(canvas);
		// 绘制出点集合
		buildPoints();

		// 绘制标准流量线
		drawStandardLine(canvas);

		// 绘制代表流量的带状线
		drawFlowLine(canvas);

		// 近7日详情
		drawTitle(canvas);

		// 绘制全省流量均值赋值线
		drawLegendLine(canvas);

		// 绘制全省流量均值文本
		drawAverageText(canvas);

		// 底部提示文字
		drawNote(canvas);
	}

	// 图表背景
	private void drawBackground(Canvas canvas) {

		// Integer arithmetic: with an outer height of 536 the origin moves down 66 pixels, and
		// every later step, including the negative Y used for the title and legend, is measured
		// from this shifted origin.
		float translateY = outsideHeight * 33 / 268;
		canvas.translate(0F, translateY);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#c6c9cc"));
		paint.setStrokeWidth(1F * scale);

		// The white fill is drawn first and the outline second, using the stroke paint, so the
		// border stays on top; the frame is eight columns wide and 176/268 of the outer height
		// tall.
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.WHITE);
		canvas.drawRect(this.leftMargin, 0, this.leftMargin + this.columnWidth * 8, outsideHeight * 176 / 268, p);
		canvas.drawRect(this.leftMargin, 0, this.leftMargin + this.columnWidth * 8, outsideHeight * 176 / 268, paint);
	}

	// 绘制竖线网格
	private void drawGridLines(Canvas canvas) {
		for (int i = 0; i < 7; i++) {
			// Lines at columns 1 to 7 split the eight-column frame; they reuse the stroke paint
			// set by drawBackground.
			canvas.drawLine(this.leftMargin + this.columnWidth * (i + 1), 0, this.leftMargin + this.columnWidth
					* (i + 1), outsideHeight * 176 / 268, paint);
		}
	}

	// 日期标签
	private void drawWeekLabels(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#c6c6c6"));
		paint.setTextSize(20 * scale);
		for (int i = 0; i < weekDays.length; i++) {
			// Each label is shifted 20 scaled pixels left of its grid line so it sits roughly
			// centered under the point of the same index.
			canvas.drawText(weekDays[i], this.leftMargin + this.columnWidth * (i + 1) - 20 * scale,
					outsideHeight * 176 / 268 + 20 * scale, paint);
		}
	}

	// Y轴的刻度值
	private void drawYAxis(Canvas canvas) {
		// Each scale value is drawn as text near the left edge with a matching horizontal line
		// across the frame; the text style and color come from drawWeekLabels.
		for (int i = 1; i <= this.scaleValues.length; i++) {
			canvas.drawText(String.valueOf(this.scaleValues[i - 1]), this.leftMargin / 5F, this
					.toY(this.scaleValues[i - 1])
					+ 10 * scale, paint);
			canvas.drawLine(this.leftMargin, this.toY(this.scaleValues[i - 1]), this.leftMargin + this.columnWidth * 8,
					this.toY(this.scaleValues[i - 1]), paint);
		}
	}

	// 刻印图点
	private List<ChartPoint> points;

	// 点集合
	private void buildPoints() {
		// Rebuilt every frame from the current values and scale, so a change to either takes
		// effect on the next draw.
		points = new ArrayList<ChartPoint>();
		for (int i = 0; i < this.weekFlows.length; i++) {
			ChartPoint _point = new ChartPoint();
			_point.setX(this.leftMargin + this.columnWidth * (i + 1));
			_point.setY(this.toY(this.weekFlows[i]));
			points.add(_point);
		}
	}

	/**
	 * 绘制流量带状线
	 * 
	 * @param canvas
	 */
	private void drawFlowLine(Canvas canvas) {
		paint.setColor(Color.parseColor("#09bebc"));
		paint.setStyle(Paint.Style.STROKE); // 空心
		paint.setAntiAlias(true); // 设置画笔为抗锯齿
		paint.setStrokeWidth(3 * scale); // 线条粗细
		Path path = new Path();
		Paint paintCircle = new Paint();
		paintCircle.setStrokeWidth(2 * scale);
		paintCircle.setColor(Color.parseColor("#09bebc"));
		paintCircle.setStyle(Paint.Style.FILL);
		// Needs at least one point. Dots are drawn as the path grows and the path is stroked last,
		// so the line lies over the dots.
		canvas.drawCircle(points.get(0).getX(), points.get(0).getY(), 6 * scale, paintCircle);
		path.moveTo(points.get(0).getX(), points.get(0).getY());
		for (int i = 1; i < points.size(); i++) {
			path.lineTo(points.get(i).getX(), points.get(i).getY());
			canvas.drawCircle(points.get(i).getX(), points.get(i).getY(), 6 * scale, paintCircle);
		}
		canvas.drawPath(path, paint);
	}

	// 标准流量值
	private float standardFlow;

	/**
	 * 绘制标准流量线
	 * 
	 * @param canvas
	 */
	private void drawStandardLine(Canvas canvas) {
		int[] temdataArr = weekFlows.clone();

		Arrays.sort(temdataArr);
		// ****参考线
		if (standardFlow <= 0) {
			// Zero or below means no reference line; returning here leaves the paint as
			// drawWeekLabels set it.
			return;
		}
		paint.reset();
		paint.setColor(Color.parseColor("#fd714e")); // 画缝线
		paint.setStrokeWidth(1.5F * scale); // 设置空心边框宽度
		paint.setStyle(Paint.Style.FILL);
		Path path = new Path();
		// The line spans the full frame at the height toY gives for the reference value.
		canvas.drawLine(this.leftMargin, this.toY(standardFlow), this.leftMargin + this.columnWidth * 8, this
				.toY(standardFlow), paint);

		// *****底部流量线绘制标记
		paint.reset();
		paint.setColor(Color.parseColor("#fd714e")); // 画缝线
		paint.setTextSize(0.6F * leftMargin / 3);
		paint.setStyle(Paint.Style.FILL);
		path.moveTo(0.55F * leftMargin, this.toY(standardFlow));
		path.lineTo(0.95F * leftMargin, this.toY(standardFlow));
	}

	// 近7日详情
	private void drawTitle(Canvas canvas) {
		paint.reset();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#999999"));
		paint.setTextSize(this.flowTextSize);
		paint.setAntiAlias(true); // 设置画笔为抗锯齿
		// Negative Y places the text above the frame, in the band opened by the translation in
		// drawBackground; the size comes from setFlowTextSize.
		canvas.drawText("近7日流量详情", leftMargin / 3, -outsideHeight * 8 / 268, paint);
	}

	// 绘制全省流量均值赋值线
	private void drawLegendLine(Canvas canvas) {
		paint.reset();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#fd714e")); // 画缝线
		paint.setStrokeWidth(1.5F);
		// A short legend stroke from column 3.5 to column 4, level with the band above the frame
		// and placed just left of the legend text.
		canvas.drawLine(this.leftMargin + 3.5F * this.columnWidth, -outsideHeight * 16 / 268, this.leftMargin + 4
				* this.columnWidth, -outsideHeight * 16 / 268, paint);
	}

	// 绘制全省流量均值赋值文本
	private void drawAverageText(Canvas canvas) {
		paint.reset();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true); // 设置画笔为抗锯齿
		paint.setColor(Color.parseColor("#999999"));
		paint.setTextSize(this.flowTextSize);
		Path path = new Path();
		// The text follows a horizontal path from column 4.2 to the right edge of the frame,
		// lifted by 2/268 of the outer height; the float value prints with a decimal, so 50 shows
		// as 50.0.
		path.moveTo((float) (this.leftMargin + 4.2 * this.columnWidth), -outsideHeight * 8 / 268);
		path.lineTo(this.leftMargin + 8 * this.columnWidth, -outsideHeight * 8 / 268);
		canvas.drawTextOnPath("全省流量均值(" + standardFlow + "M)", path, 0, -outsideHeight * 2 / 268, paint);
	}

	private void drawNote(Canvas canvas) {
		// This translation adds to the one from drawBackground and moves the origin below the
		// frame; the text keeps the color left by drawAverageText.
		canvas.translate(this.leftMargin / 3, outsideHeight * 215 / 268 + 1.9F * this.columnWidth / 16);
		paint.setTextSize(this.flowTextSize);
		paint.setAntiAlias(true); // 设置画笔为抗锯齿
		canvas.drawText("*数据仅供参考,以运营商出账数据为准 。", 0, 0, paint);
	}

	public void setWeekFlows(int[] weekFlows) {
		this.weekFlows = weekFlows;
		this.invalidate();
	}

	public void setOutSideHeight(int outSideHeight) {
		this.outsideHeight = outSideHeight;
		this.invalidate();
	}

	public void setWeekDays(String[] weekDays) {
		this.weekDays = weekDays;
		this.invalidate();
	}

	/**
	 * 将流量值换算为Y轴坐标：最大刻度值位于外框高度的33/268处，0位于140/268处
	 */
	private float toY(float data) {
		// Coordinates are relative to the origin shifted in drawBackground. With an outer height
		// of 536 and a top scale value of 100, a value of 50 gives 280 - 214 * 0.5 = 173.
		return outsideHeight * 140 / 268 - outsideHeight * 107 / 268 * (data / scaleValues[scaleValues.length - 1]);
	}

	/**
	 * 标准流量线
	 * 
	 * @param f
	 */
	public void setStardFlowLine(float f) {
		standardFlow = f;
		this.invalidate();
	}

	/***
	 * 设置一周内的流量最大值
	 * 
	 * @param maxFlows
	 * 
	 */
	public void setWeekMaxFlow(int maxFlows) {
		// Values up to 100 use the fixed scale 0, 30, 70, 100. Larger values are first rounded up
		// to the next multiple of 50, so 237 becomes 250 and 280 becomes 300, while values ending
		// in 00 or 50 stay as they are.
		if (maxFlows > 100) {
			int temMaxFlows = maxFlows % 100;
			if (temMaxFlows > 0 && temMaxFlows < 50) {
				maxFlows = (50 - temMaxFlows) + maxFlows;
				this.maxFlow = maxFlows;
			} else if (temMaxFlows > 50 && temMaxFlows < 100) {
				maxFlows = (100 - temMaxFlows) + maxFlows;
				this.maxFlow = maxFlows;
			} else {
				this.maxFlow = maxFlows;
			}

			for (int i = 0; i < this.scaleValues.length; i++) {
				// 值最小的刻度值
				if (i == 0) {
					this.scaleValues[i] = 0;
				}

				// 值较小的刻度值
				if (i == 1) {
					// One third of the top value, rounded up to a multiple of 10 unless the top
					// value divides by 3; for 250 this gives 83, then 90.
					int two2tens = 0;
					if (this.maxFlow % 3 == 0) {
						two2tens = this.maxFlow / 3;
					} else {
						two2tens = this.maxFlow / 3;
						int mode = two2tens % 10;
						two2tens += mode == 0 ? 0 : 10 - mode;

						if (two2tens % 10 != 0) {
							two2tens += 10 - two2tens % 10;
						}
					}

					this.scaleValues[i] = two2tens;
				}

				// 值较大的刻度值
				if (i == 2) {
					// Two thirds of the top value, rounded up to a multiple of 10; for 250 this
					// gives 166, then 170, so the scale becomes 0, 90, 170, 250.
					int four2tens = 0;
					if (this.maxFlow % 3 == 0) {
						four2tens = this.maxFlow * 2 / 3;
					} else {
						four2tens = this.maxFlow * 2 / 3;
						int mode = four2tens % 10;
						four2tens += mode == 0 ? 0 : 10 - mode;

					}

					if (four2tens % 10 != 0) {
						four2tens += 10 - four2tens % 10;
					}

					this.scaleValues[i] = four2tens;
				}

				// 值最大的刻度值
				if (i == 3) {
					this.scaleValues[i] = this.maxFlow;
				}
			}
		} else {
			this.scaleValues = new int[] { 0, 30, 70, 100, };
		}
		// The top scale value over 100, so 250 gives 2.5.
		ratio = scaleValues[3] / 100.0F;
		this.invalidate();
	}

	/**
	 * Holds one plotted position, measured from the translated origin.
	 */
	class ChartPoint {
		private float x;
		private float y;

		public float getX() {
			return x;
		}

		public void setX(float x) {
			this.x = x;
		}

		public float getY() {
			return y;
		}

		public void setY(float y) {
			this.y = y;
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		measuredWidth = this.getMeasuredWidth();
		this.getMeasuredHeight();

		// With a measured width of 469 the left margin is 46 and each of the eight columns is 410
		// / 8 = 51.25, which leaves 13 pixels to the right of the frame.
		leftMargin = measuredWidth * 46 / 469;

		columnWidth = measuredWidth * 410 / 469 / 8;
		super.onLayout(changed, left, top, right, bottom);
	}

	private float flowTextSize;

	public float getFlowTextSize() {
		return flowTextSize;
	}

	/**
	 * Does not request a redraw, so set it before the view first draws.
	 */
	public void setFlowTextSize(float flowTextSize) {
		this.flowTextSize = flowTextSize;
	}

}
