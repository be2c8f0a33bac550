/*
 * Near-full-screen dialog that lists a "##"-delimited text as numbered lines. onCreate sizes the
 * window to the screen minus 40 by 80 pixels. initView then wires the exit button and fills the
 * content layout from the string given to the constructor. Touching outside does not close it; the
 * exit button dismisses it.
 */
package com.ixdera.share.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.share.activity.R;
import com.ixdera.util.ScreenUtil;

public class DescriptionDialog extends AlertDialog implements View.OnClickListener {
    Context context;
    private String content;

    public DescriptionDialog(Context context, String content) {
        super(context);
        this.context = context;
        this.content = content;
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show, so a touch outside the dialog never closes it.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_description);
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width = ScreenUtil.getScreenWidth(this.context) - 40;
        // A 1080 by 1920 screen gives a 1040 by 1840 window.
        attributes.height = ScreenUtil.getScreenHeight(this.context) - 80;
        this.getWindow().setAttributes(attributes);
        this.initView();
    }

    public void initView() {
        this.findViewById(R.id.description_exit).setOnClickListener(this);
        this.findViewById(R.id.content_layout);
        this.fillContent(this.content);
    }

    // Each "##"-separated part becomes a numbered line
    private void fillContent(String text) {
        LinearLayout layout = (LinearLayout)this.findViewById(R.id.content_layout);
        // Cleared first, so a second call replaces the list instead of appending to it.
        layout.removeAllViews();
        // content must not be null. An empty string yields a single "1." line, and split drops
        // trailing empty parts, so "a##b##" gives two lines.
        String[] parts = text.split("##");

        for(int i = 0; i < parts.length; ++i) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.desc_content_item_layout, (ViewGroup)null);
            TextView contentView = (TextView)itemView.findViewById(R.id.content_view);
            // i + 1 is added as integers before the string join, so the first line reads "1.a",
            // not "01.a".
            contentView.setText(i + 1 + "." + parts[i]);
            layout.addView(itemView);
        }

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.description_exit:
                this.dismiss();
            default:
        }
    }
}
