/*
 * Replaces every child of the layout with one centered grey "暂无数据" TextView that fills it. A null
 * layout is ignored.
 */
package com.ixdera.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表没有数据时,以"暂无数据"替换列表容器的内容
 */
public class EmptyViewHelper {

	public static void updateEmptyView(Context context, LinearLayout layout) {
		if (layout == null) {
			return;
		}
		TextView emptyView = new TextView(context);
		emptyView.setText("暂无数据");
		emptyView.setTextColor(Color.GRAY);
		emptyView.setGravity(Gravity.CENTER);
		// All existing children are discarded, not hidden.
		layout.removeAllViews();
		layout.addView(emptyView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

}
