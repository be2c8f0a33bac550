/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout and draws an indicator
 * bar under the current tab. setViewPager must run before any tabs exist. It installs a
 * PageListener: scroll callbacks update currentPosition and currentPositionOffset and redraw the
 * bar, and page selection updates selectedPosition and recolors the text. Every style setter goes
 * through updateTabStyles, which reapplies size, background, width mode and color to the tabs that
 * already exist. Each tab's click is handled by a TabClickListener built with this strip and the
 * tab's index.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏: 每页一个标签(标题取自getPageTitle),当前页下方画指示条,点击标签切换页面。
 * 适配器实现TabProvider时,标签文字颜色由适配器提供。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Implemented by the PagerAdapter to give colors per position. When the adapter implements it,
     * it replaces textColor for unselected tabs, and for the selected tab unless selectedTextColor
     * is non-zero.
     */
    public interface TabProvider {
        int getTextColor(int position);

        int getSelectedTextColor(int position);
    }

    /**
     * Null until setViewPager; updateTabStyles then treats the strip as having no adapter.
     */
    ViewPager pager;
    private LinearLayout tabsContainer;
    private Paint indicatorPaint;
    /**
     * currentPosition and currentPositionOffset follow the live scroll and only move the
     * indicator. selectedPosition follows the chosen page and only drives text color, so the two
     * can differ mid-swipe.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    private int selectedPosition = 0;
    private boolean shouldExpand = false;
    private int textSize;
    private int textColor = 0xFF666666;
    /**
     * Zero means "not set", and the color falls back to the provider's or to textColor.
     */
    private int selectedTextColor = 0;
    private int indicatorColor = 0xFF666666;
    private int indicatorHeight;
    private int tabPadding;
    private int tabBackgroundResId = 0;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // HorizontalScrollView is a ViewGroup and skips onDraw by default, so this is needed for
        // the indicator to appear. Fill-viewport lets weighted tabs stretch to the full width.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // The value is stored in pixels, which is why updateTabStyles applies it with
        // COMPLEX_UNIT_PX.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // This replaces any page change listener already set on the pager.
        pager.setOnPageChangeListener(new PageListener());
        selectedPosition = pager.getCurrentItem();
        currentPosition = selectedPosition;
        PagerAdapter adapter = pager.getAdapter();
        // Clearing first means a second call rebuilds the tabs instead of appending to them.
        tabsContainer.removeAllViews();
        // The pager must already have an adapter. A count of zero leaves no tabs, and onDraw then
        // draws nothing.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new TabClickListener(this, i));
            // When expanding, zero width with weight 1 gives every tab an equal share; otherwise
            // tabs wrap their text and the strip scrolls.
            tabsContainer.addView(tab, i, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Resource id 0 removes any background.
            tab.setBackgroundResource(tabBackgroundResId);
            // Only the expanded layout is applied here; the wrap-content params come from
            // setViewPager.
            if (shouldExpand) {
                tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            }
            int color;
            // Example: a plain adapter with selectedTextColor 0 gives every tab textColor, so the
            // selected tab looks the same as the others.
            if (adapter instanceof TabProvider) {
                TabProvider provider = (TabProvider) adapter;
                if (i == selectedPosition) {
                    color = selectedTextColor != 0 ? selectedTextColor : provider.getSelectedTextColor(i);
                } else {
                    color = provider.getTextColor(i);
                }
            } else {
                color = (i == selectedPosition && selectedTextColor != 0) ? selectedTextColor : textColor;
            }
            tab.setTextColor(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        // The tab index is taken straight from the pager position, so tab count and page count
        // must match.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // 滑动中,指示条在当前页和下一页之间
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        indicatorPaint.setColor(indicatorColor);
        // The bar runs along the bottom edge and is indicatorHeight pixels tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        // Only onDraw uses the indicator color, so a redraw is enough and the tabs need no
        // restyle.
        invalidate();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The position is the left page of the visible pair, so the offset always points
            // toward position + 1.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            // Recolors all tabs so that only the new selection uses the selected color.
            updateTabStyles();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
