/*
 * Full-screen overlay dialog: onCreate sizes the window to the whole screen, and a click anywhere
 * on its root layout dismisses it through IndexDialogClickListener.
 */
package com.ixdera.share.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ixdera.share.activity.R;
import com.ixdera.util.ScreenUtil;

public class IndexDialog extends Dialog {
    private int offsetY;
    private Context context;
    private int[] positions;
    private int offsetX;

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public IndexDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.index_dialog_layout);
        // Uses the screen size in pixels, so on a 1080 by 1920 display the window is 1080 by 1920
        // and covers it.
        this.getWindow().setLayout(ScreenUtil.getScreenWidth(this.context), ScreenUtil.getScreenHeight(this.context));
        // The listener sits on the layout's root view, so a tap on any part of the overlay closes
        // it.
        this.findViewById(R.id.index_dialog_layout).setOnClickListener(new IndexDialogClickListener(this));
    }

    public void setPositions(int[] positions) {
        this.positions = positions;
    }
}
