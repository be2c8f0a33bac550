/*
 * Draws a grey full circle, a colored arc starting at the top and running clockwise in proportion
 * to progress, and the percentage centered inside. setProgress clamps the value and redraws;
 * onDraw works out all geometry from the current size.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆环进度条,进度0-100,中间显示百分比
 */
public class RoundProgressBar extends View {
    private int progress = 0;
    private Paint paint;
    private float ringWidth;
    /**
     * Reused on every draw so onDraw allocates nothing.
     */
    private RectF oval = new RectF();

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        ringWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setProgress(int progress) {
        // Example: 150 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Insets by half the stroke so the ring stays inside the bounds. Example: a 100x80 view
        // with an 8-pixel stroke has center (50,40) and radius 36.
        float radius = Math.min(centerX, centerY) - ringWidth / 2;
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setColor(0xFF2DCDBA);
        // -90 degrees is twelve o'clock; progress 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
        // The paint is shared with the ring, so style and stroke are reset before drawing text.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextSize(radius * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Subtracting half of descent+ascent centers the glyph box on centerY instead of using it
        // as the baseline.
        canvas.drawText(progress + "%", centerX, centerY - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
