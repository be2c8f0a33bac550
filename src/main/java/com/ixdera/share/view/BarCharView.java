/*
 * Draws a seven-day bar chart of flow values on a canvas. Callers set the left margin, the outer
 * height, seven day labels, seven flow values and the week maximum, and each setter stores its
 * value and invalidates. setWeekMaxFlow derives the four y-axis values and maxRatio, which
 * drawGridLines and drawFlowBars both use to turn values into heights, so a bar and the grid line
 * for the same value meet. onDraw runs its steps in a fixed order on one fresh Paint that each
 * step reconfigures.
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

import com.ixdera.share.activity.R;
import com.ixdera.util.ScreenUtil;

/**
 * 柱状图显示
 * 
 */
public class BarCharView extends View {
	/** 画笔对象 */
	private Paint paint;
	/** 屏幕宽度 */
	private int width;
	/** 屏幕分辨率系数 */
	private float scale;
	/** 七日流量最大值 */
	private int weekMaxFlow;
	/** x轴七日标签 */
	private String[] weekDays;
	/** 七日流量值 */
	private int[] weekFlows;
	/** 外矩形高度 */
	private int outsideHeight;
	/** y轴刻度显示 */
	private int[] scaleValues = new int[4];
	/** 实际值与图像坐标值换算比例 */
	float maxRatio = 0.0f;
	/** 内部矩形左边margin值 */
	private float leftMargin;
	/** 每个柱状宽度 */
	private float columnWidth;
	
	private Context context;
	
	public BarCharView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.init();
	}

	public BarCharView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.init();
	}
	
	private void init() {
		// scale relates the screen width to 540 px and sizes text and offsets: on a 1080 px screen
		// it is 2, so grid labels are drawn at 26 px.
		width=ScreenUtil.getScreenWidth(context);
		scale = width / 540.0f;
	}

	@SuppressLint({ "ResourceAsColor", "DrawAllocation" })
	@Override
	protected void onDraw(Canvas canvas) {
		// One Paint is shared by all steps, so each step sets the color, style and alpha it needs,
		// and a setting a step leaves alone carries over from the step before. weekFlows and
		// weekDays must hold at least seven entries before the first draw, since the bar and label
		// steps index 0 to 6 without checks.
		paint = new Paint();
		// 画出外矩形
		drawOutline(canvas);
		// 绘制左边填充矩形
		drawLeftFill(canvas);
		// 绘制刻度网格
		drawGridLines(canvas);
		// 绘制柱状各背景色
		drawColumnBackgrounds(canvas);
		// 绘制流量
		drawFlowBars(canvas);
		// 绘制标签
		drawLabels(canvas);
		super.onDraw(canvas);
	}
	
	/**
	 * 绘制图片的外轮廓
	 * 
	 * @param canvas
	 */
	@SuppressLint("ResourceAsColor")
	private void drawOutline(Canvas canvas) {
		paint.setColor(getResources().getColor(R.color.outside_rect_color));
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		// The outer box spans leftMargin to width minus leftMargin and starts 20 px down; every y
		// coordinate below adds the same 20.
		canvas.drawRect(leftMargin, 20, width - leftMargin, outsideHeight + 20,
				paint);
	}
	
	/**
	 * 左边列表填充颜色
	 * 
	 * @param canvas
	 */
	@SuppressLint("ResourceAsColor")
	private void drawLeftFill(Canvas canvas) {
		paint.setColor(getResources().getColor(R.color.left_rect_fillcolor));
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(30);
		paint.setAntiAlias(true);
		// Fills slot 0 of the 16 columns, where the y-axis labels are drawn.
		canvas.drawRect(leftMargin, 20, leftMargin + columnWidth, outsideHeight + 20, paint);
	}
	
	/**
	 * 内部矩形左边间距
	 * 
	 * @param left_margin
	 *            间距大小
	 */
	public void setLeft_margin(int left_margin) {
		this.leftMargin = left_margin;
		// The inner width is split into 16 slots: slot 0 holds axis labels and the bars use slots
		// 2, 4 … 14. With width 1080 and margin 40, each slot is 62.5 px. Only this setter sets
		// columnWidth, so it must be called before drawing.
		columnWidth = (width - leftMargin * 2) / 16.0f;
		this.invalidate();
	}
	
	/**
	 * 设置外矩形的高度
	 * 
	 * @param height
	 */
	public void setOutSideHeight(int height) {
		this.outsideHeight = height;
		this.invalidate();
	}

	/**
	 * 设置流量值
	 * 
	 * @param weekFlows
	 */
	public void setWeekFlows(int[] weekFlows) {
		this.weekFlows = weekFlows;
		this.invalidate();
	}

	/**
	 * 设置x轴七日标签
	 * 
	 * @param weekDays
	 */
	public void setWeekDays(String[] weekDays) {
		this.weekDays = weekDays;
		this.invalidate();
	}
	
	/**
	 * 画出刻度网格
	 * 
	 * @param canvas
	 */
	@SuppressLint("ResourceAsColor")
	private void drawGridLines(Canvas canvas) {
		paint.setColor(getResources().getColor(R.color.flow_rect_grey));
		paint.setTextSize(13 * scale);
		Paint mPaint = new Paint();
		mPaint.setColor(getResources().getColor(R.color.line_color));
		mPaint.setStrokeWidth(2);
		mPaint.setAlpha(30);
		paint.setAlpha(50);
		// Each of the four values gets its label on a short path across slot 0 and a grid line
		// across the remaining slots.
		for (int i = 0; i < scaleValues.length; i++) {
			paint.setAlpha(100);
			Path path = new Path();
			if (i == 0) {
				// 画出0刻度线
				path.moveTo(leftMargin, outsideHeight + 20 - outsideHeight * 0.14689265f);
				path.lineTo(leftMargin + columnWidth,outsideHeight + 20 - outsideHeight * 0.14689265f);
				path.close();
				canvas.drawTextOnPath(scaleValues[0] + "", path, columnWidth / 3 * scale, 5 * scale, paint);
				canvas.drawLine(leftMargin + columnWidth, outsideHeight + 20
						- outsideHeight * 0.14689265f, width - leftMargin,
						outsideHeight + 20 - outsideHeight * 0.14689265f,
						mPaint);
			}

			if (i == 1) {
				// A value v sits outsideHeight × v / maxRatio / 177 above the zero line: with
				// maxRatio 2.5, the value 90 sits 90/2.5/177, about 0.20 of the height, above it.
				float scaleNum = outsideHeight + 20 - outsideHeight * 0.14689265f - outsideHeight * 
						(scaleValues[1] / maxRatio / 177);
				path.moveTo(leftMargin, scaleNum);
				path.lineTo(leftMargin + columnWidth, scaleNum);
				canvas.drawTextOnPath(scaleValues[1] + "", path, columnWidth / 4 * scale, 5 * scale, paint);
				canvas.drawLine(leftMargin + columnWidth, scaleNum, width - leftMargin, scaleNum, mPaint);
			}

			if (i == 2) {
				float scaleNum = outsideHeight + 20 - outsideHeight * 0.14689265f - outsideHeight * 
						(scaleValues[2] / maxRatio / 177);
				path.moveTo(leftMargin, scaleNum);
				path.lineTo(leftMargin + columnWidth, scaleNum);
				canvas.drawTextOnPath(scaleValues[2] + "", path, columnWidth / 4 * scale, 5 * scale, paint);
				canvas.drawLine(leftMargin + columnWidth, scaleNum, width - leftMargin, outsideHeight + 20
						- outsideHeight * (96f / 177), mPaint);
			}

			if (i == 3) {
				float scaleNum = outsideHeight + 20 - outsideHeight * 0.14689265f - outsideHeight * 
						(scaleValues[3] / maxRatio / 177);
				path.moveTo(leftMargin, scaleNum);
				path.lineTo(leftMargin + columnWidth, scaleNum);
				// Top values of four digits or more start at offset 0, leaving room for the wider
				// text.
				if (scaleValues[3] >= 1000) {
					canvas.drawTextOnPath(scaleValues[3] + "", path, 0, 5 * scale, paint);
				} else {
					canvas.drawTextOnPath(scaleValues[3] + "", path, columnWidth / 5 * scale, 5 * scale, paint);
				}
				canvas.drawLine(leftMargin + columnWidth, scaleNum, width - leftMargin, scaleNum, mPaint);
			}
		}
	}
	
	/**
	 * 绘制柱状各背景色
	 * 
	 * @param canvas
	 */
	@SuppressLint("ResourceAsColor")
	private void drawColumnBackgrounds(Canvas canvas) {
		paint.setColor(getResources().getColor(R.color.flow_rect_grey));
		paint.setAlpha(50);
		paint.setStyle(Paint.Style.FILL);
		// i runs 0, 2 … 12, so the seven grey backgrounds fill slots 2, 4 … 14, from the zero line
		// up to 0.7118644 of the height.
		for (int i = 0; i < 14; i = i + 2) {
			canvas.drawRect(leftMargin + columnWidth * (i + 2), outsideHeight + 20
					- outsideHeight * 0.7118644f, leftMargin + columnWidth
					* (i + 3), outsideHeight + 20 - outsideHeight * 0.14689265f, paint);
		}
	}
	
	/**
	 * 绘制流量信息
	 * 
	 * @param canvas
	 */
	@SuppressLint("ResourceAsColor")
	private void drawFlowBars(Canvas canvas) {
		paint.setColor(Color.parseColor("#09bfbd"));
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < 14; i = i + 2) {
			// Bar height is (flow / 100) / maxRatio × 100 × outsideHeight / 177, the same as the
			// grid formula: a flow of 170 with maxRatio 2.5 rises 68/177 of the height, level with
			// the 170 grid line.
			canvas.drawRect(leftMargin + columnWidth * (i + 2), outsideHeight + 20
					- outsideHeight * 0.14689265f
					- (weekFlows[i / 2] / 100f) / maxRatio * 100 * (outsideHeight / 177f),
					leftMargin + columnWidth * (i + 3), outsideHeight + 20
							- outsideHeight * 0.14689265f, paint);
		}
	}
	
	/**
	 * 绘制标签
	 * 
	 * @param canvas
	 */
	@SuppressLint("ResourceAsColor")
	private void drawLabels(Canvas canvas) {
		paint.setColor(getResources().getColor(R.color.flow_rect_grey));
		paint.setTextSize(16 * scale);
		for (int i = 0; i < 14; i = i + 2) {
			// Three-digit values shift 7 × scale left, further than shorter values, to make room
			// for the wider text; day labels from index 4 on are not shifted.
			if (weekFlows[i / 2] >= 100) {
				canvas.drawText(String.valueOf(weekFlows[i / 2]) + "M", leftMargin
						+ columnWidth * (i + 2) - 7 * scale, outsideHeight + 20
						- outsideHeight * 0.740113f, paint);
			} else {
				canvas.drawText(String.valueOf(weekFlows[i / 2]) + "M", leftMargin
						+ columnWidth * (i + 2) - 0.8f * scale, outsideHeight + 20
						- outsideHeight * 0.740113f, paint);
			}
			if (i / 2 >= 4) {
				canvas.drawText(weekDays[i / 2], leftMargin + columnWidth
						* (i + 2), outsideHeight + 20 - outsideHeight
						* 0.056497175f, paint);
			} else {
				canvas.drawText(weekDays[i / 2], leftMargin + columnWidth
						* (i + 2) - 1 * scale, outsideHeight + 20
						- outsideHeight * 0.056497175f, paint);
			}
		}

		// The translation moves the origin down, so the title drawn at y 0 lands 20 +
		// outsideHeight × 25/177 from the top; the translation stays on the canvas for the rest of
		// this draw.
		canvas.translate(0, 20 + outsideHeight * (25f / 177f));
		paint.setColor(Color.BLACK);
		paint.setTextSize(25 * scale);
		canvas.drawText("近7日流量详情", leftMargin + columnWidth + 10, 0, paint);
	}
	
	/**
	 * y轴刻度显示计算处理
	 * 
	 * @param maxnum
	 *            一周最大值
	 */
	public void setWeekMaxFlow(int maxnum) {
		// Up to 100 the axis is fixed at 0, 30, 70, 100 and weekMaxFlow is left unchanged. Above
		// 100 the maximum rounds up to the next 50 or 100: 237 becomes 250 and 286 becomes 300,
		// while remainders of 0 or 50 keep the value.
		if (maxnum > 100) {
			int maxValue = maxnum % 100;
			if (maxValue > 0 && maxValue < 50) {
				this.weekMaxFlow = 50 - maxValue + maxnum;
			} 
			else if (maxValue > 50 && maxValue < 100) {
				this.weekMaxFlow = 100 - maxValue + maxnum;
			} else {
				this.weekMaxFlow = maxnum;
			}
			
			for (int i = 0; i < scaleValues.length; i++) {
				if (i == 0) {
					scaleValues[i] = 0;
				}

				// The middle values are a third and two thirds of the maximum, rounded up to a
				// multiple of 10 unless the maximum divides by 3: 250 gives 83 → 90 and 166 → 170,
				// so the axis is 0, 90, 170, 250, while 300 gives exactly 100 and 200.
				if (i == 1) {
					int v = 0;
					if (this.weekMaxFlow % 3 == 0) {
						v = this.weekMaxFlow / 3;
					} else {
						if ((this.weekMaxFlow / 3) % 10 == 0) {
							v = this.weekMaxFlow / 3 + 0;
						} else {
							v = this.weekMaxFlow / 3 + 10 - (this.weekMaxFlow / 3) % 10;
						}
						if (v % 10 != 0) {
							v = v + 10 - v % 10;
						}
					}
					scaleValues[i] = v;
				}

				if (i == 2) {
					int v = 0;
					if ((this.weekMaxFlow % 3) == 0) {
						v = this.weekMaxFlow * 2 / 3;
					} else {
						if ((this.weekMaxFlow * 2 / 3) % 10 == 0) {
							v = this.weekMaxFlow * 2 / 3 + 0;
						} else {
							v = this.weekMaxFlow * 2 / 3 + 10 - (this.weekMaxFlow * 2 / 3) % 10;
						}
					}
					
					if (v % 10 != 0) {
						v = v + 10 - v % 10;
					}
					scaleValues[i] = v;
				}

				if (i == 3) {
					scaleValues[i] = this.weekMaxFlow;
				}
			}
		} else {
			scaleValues = new int[]{0, 30, 70, 100};
		}

		// maxRatio is the top value over 100, for example 2.5 for 250 and 1 for the fixed axis;
		// both draw steps divide by it, so it stays 0 until this method is called.
		maxRatio = scaleValues[3] / 100.0f;
		this.invalidate();
	}

}
