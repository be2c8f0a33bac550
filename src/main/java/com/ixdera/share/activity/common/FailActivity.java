/*
 * Shows a failure screen whose title bar, result line and description come from the launching
 * intent's "title", "result" and "desc" string extras, with the back button handled by a
 * FailCloseListener bound to this activity.
 */
package com.ixdera.share.activity.common;

import android.os.Bundle;
import android.widget.TextView;

import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;

public class FailActivity extends BaseNormalActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fail_layout);
		pageName = "FailActivity";
		
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(new FailCloseListener(this));
		TextView title = (TextView) findViewById(R.id.the_title_bar_text_id);
		TextView result = (TextView) findViewById(R.id.result_view);
		TextView desc = (TextView) findViewById(R.id.desc_view);
		
		// A missing extra gives null, which TextView shows as empty text.
		title.setText(getIntent().getStringExtra("title"));
		result.setText(getIntent().getStringExtra("result"));
		desc.setText(getIntent().getStringExtra("desc"));
	}
}
