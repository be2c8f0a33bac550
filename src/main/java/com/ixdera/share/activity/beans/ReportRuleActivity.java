/*
 * Shows the sign-in rules passed in the "rule" intent extra as a vertical list. Each
 * "##"-separated piece becomes one inflated row, the first rows get numbered badges, and the back
 * button simply finishes.
 */
package com.ixdera.share.activity.beans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;

public class ReportRuleActivity extends BaseNormalActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_rule_layout);
		pageName = "ReportRuleActivity";

		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);

		String rules = getIntent().getStringExtra("rule");
		showRules(rules);
	}

	private void showRules(String rule) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.content_layout);
		// Cleared first so rows are never added twice to the same layout.
		layout.removeAllViews();

		// E.g. "a##b##c##d" yields four rows; only indexes 0 to 2 get a numbered badge, so the
		// fourth keeps the item layout's default image.
		String[] rules = rule.split("##");
		for (int i = 0; i < rules.length; i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.dayreg_rule_item_layout, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.number_view);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.rule_first);
			}

			if (i == 1) {
				imageView.setBackgroundResource(R.drawable.rule_second);
			}

			if (i == 2) {
				imageView.setBackgroundResource(R.drawable.rule_third);
			}

			TextView textView = (TextView) view
					.findViewById(R.id.content_view);
			textView.setText(rules[i]);
			layout.addView(view);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		default:
			break;
		}

	}

}
