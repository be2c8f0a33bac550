/*
 * Shows a static guide screen from flow_guide_layout whose only behavior is its title bar:
 * onCreate inflates the layout and sets the title text, initTitleBar wires the back button, and
 * onClick closes the screen when that button is tapped.
 */
package com.ixdera.share.activity.right;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;

public class FlowGuideActivity extends BaseNormalActivity implements View.OnClickListener
{

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flow_guide_layout);
        pageName = "FlowGuideActivity";
        // Must come after setContentView, because findViewById in initTitleBar returns null until
        // the layout is inflated.
        initTitleBar();
    }

    private void initTitleBar()
    {
        final TextView title = (TextView) findViewById(R.id.the_title_bar_text_id);
        title.setText("流量攻略");
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v)
    {
        switch (v.getId())
        {
            case R.id.title_bar_back_btn_id:
                finish();
                break;
        }
    }
}
