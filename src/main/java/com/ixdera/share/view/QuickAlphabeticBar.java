/*
 * Draws 27 index labels top to bottom. On touch it maps the y position to a label, jumps the
 * ListView to the position alphaIndexer gives for that label, and shows the label in a centered
 * popup that init adds to the activity. QuickBarShowRunnable and QuickBarHideRunnable are posted
 * to change the popup; hiding waits 500 ms after the finger lifts. The list, indexer and popup are
 * each optional; when one is missing its step is skipped.
 */
package com.ixdera.share.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 通讯录右侧的字母索引条: 按住字母时列表跳到该字母的第一项,并在屏幕中间显示该字母
 */
public class QuickAlphabeticBar extends View {
    /**
     * Order matters: a touch maps to an index in this array, and onDraw places labels in the same
     * order.
     */
    private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    /**
     * Null until init is called.
     */
    TextView popupText;
    private ListView listView;
    /**
     * Maps a label to a list position. Labels not in the map do not move the list.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * When positive, only touch mapping uses it; onDraw always spaces labels by getHeight.
     */
    private int hight;
    private Paint paint;
    private Runnable hideRunnable = new QuickBarHideRunnable(this);
    private Runnable showRunnable = new QuickBarShowRunnable(this);

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 在页面中间加入显示当前字母的文字框
     */
    public void init(Activity activity) {
        // The guard means repeated init calls add only one popup.
        if (popupText == null) {
            popupText = new TextView(activity);
            popupText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            popupText.setTextColor(Color.WHITE);
            popupText.setBackgroundColor(0x99000000);
            popupText.setGravity(Gravity.CENTER);
            popupText.setVisibility(View.INVISIBLE);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    getResources().getDisplayMetrics());
            // Overlays the activity's content as an 80dp square centered on screen.
            activity.addContentView(popupText, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        }
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setHight(int hight) {
        this.hight = hight;
    }

    public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
        this.alphaIndexer = alphaIndexer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = hight > 0 ? hight : getHeight();
        // Example: height 540 and y 100 give 100/540*27 = 5.0, which is index 5, "E".
        int index = (int) (event.getY() / height * LETTERS.length);
        // Drags above or below the bar give indexes outside 0..26, so they are clamped to the
        // first or last label.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        String letter = LETTERS[index];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (alphaIndexer != null && alphaIndexer.containsKey(letter) && listView != null) {
                    listView.setSelection(alphaIndexer.get(letter));
                }
                if (popupText != null) {
                    // Cancels a pending hide so that touching again within 500 ms keeps the popup
                    // up.
                    removeCallbacks(hideRunnable);
                    popupText.setText(letter);
                    // The popup is shown by showRunnable on a later turn of the message loop, not
                    // inline.
                    post(showRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The popup stays visible for 500 ms after release.
                postDelayed(hideRunnable, 500);
                break;
        }
        // Always consuming keeps the move and up events arriving during a drag.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: height 540 gives 20-pixel slots, text size 14, and the first baseline at y 16.
        float itemHeight = (float) getHeight() / LETTERS.length;
        paint.setTextSize(itemHeight * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 0.8f), paint);
        }
    }
}
