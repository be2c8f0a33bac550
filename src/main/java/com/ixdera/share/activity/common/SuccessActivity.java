/*
 * Shows a success screen titled with the "objName" extra, with result, description and optional
 * tips text from the intent and a share view. The share listener gets the "url" extra as its
 * content, together with objName, source and objId; the two int extras default to 0 when absent.
 * The back button is handled by a FinishClickListener bound to this activity.
 */
package com.ixdera.share.activity.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;

public class SuccessActivity extends BaseNormalActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.success_layout);
		
		pageName = "SuccessActivity";
		
		int source = getIntent().getIntExtra("source", 0);
		int objId = getIntent().getIntExtra("objId", 0);
		String objName = getIntent().getStringExtra("objName");
		String content = getIntent().getStringExtra("url");
		
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(new FinishClickListener(this));
		findViewById(R.id.share_view).setOnClickListener(new ShareClickListener(this, content, objName, source, objId));
		
		TextView title = (TextView) findViewById(R.id.the_title_bar_text_id);
		TextView result = (TextView) findViewById(R.id.result_view);
		TextView desc = (TextView) findViewById(R.id.desc_view);
		TextView tips = (TextView) findViewById(R.id.tips_view);
		
		title.setText(objName);
		result.setText(getIntent().getStringExtra("result"));
		desc.setText(getIntent().getStringExtra("desc"));
		String suc_tips = getIntent().getStringExtra("tips");
		// Tips replace the layout's own text only when the extra is non-empty; otherwise the
		// layout default stays.
		if(!TextUtils.isEmpty(suc_tips)){
			tips.setText(suc_tips);
		}
	}
}
