/*
 * On setAdapter, drops all children and adds the adapter's view for each position, passing no
 * convertView so every view is built fresh.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 不滚动的列表: 为适配器的每一项添加一个子视图,用于列表项中的列表
 */
public class TemplateView extends LinearLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
