/*
 * Screen listing ways to earn score, loaded once with ScoreEarningWay and no parameters. onSuccess
 * builds the adapter and item click listener only when a payload arrives. A null payload shows the
 * empty view, and a failure shows a toast and closes the screen. onActivityResult writes a
 * returned percent into the item with id 9999, and onDestroy reports a page count event and clears
 * the list.
 */
package com.ixdera.share.activity.beans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.api.EarnScoreTypeCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.RequestListener;
import com.ixdera.api.model.BeanTaskBean;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.beans.adapter.BeansListAdapter;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;
import com.analytics.sdk.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class BeansActivity extends BaseNormalActivity implements
		View.OnClickListener, RequestListener {
	List<BeanTaskBean> scoreWays = new ArrayList<BeanTaskBean>();
	/**
	 * Null until onSuccess sets it; onActivityResult checks it, so a result that arrives before
	 * the list loads is ignored.
	 */
	private BeansListAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beans_list_layout);

		// 获取页面名称，即类名
		pageName = "BeansActivity";

		final TextView tv = (TextView) findViewById(R.id.the_title_bar_text_id);
		tv.setText("赚智慧豆");

		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		loadScoreWays();
	}

	private void loadScoreWays() {
		final EarnScoreTypeCallback request = new EarnScoreTypeCallback(this,
				0, this);
		// Request code 0 is never checked in the callbacks, since this is the only request this
		// screen posts.
		request.post("ScoreEarningWay", R.string.load_default, null);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only requestCode 100 with RESULT_OK and a non-null intent; percent defaults to 0
		// when the extra is missing.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK
				&& data != null && adapter != null && scoreWays != null
				&& scoreWays.size() > 0) {
			int percent = data.getIntExtra("percent", 0);
			for (BeanTaskBean item : scoreWays) {
				// Updates only the first item with id 9999 and returns without scanning the rest.
				if (item.getId() == 9999) {
					item.setPercent(percent);
					adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	@Override
	public void onSuccess(int requestCode, AdResult result) {
		if (destroyed) {
			return;
		}
		List<BeanTaskBean> items = (List<BeanTaskBean>) result.getPayload();
		// A non-null empty list still binds an adapter with no rows, whereas null shows the empty
		// view.
		if (items != null) {
			ListView listView = (ListView) findViewById(R.id.score_way_list);
			scoreWays.addAll(items);
			// Each success builds a new adapter over the same scoreWays list, which grows through
			// addAll.
			adapter = new BeansListAdapter(context, scoreWays);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
		} else {
			final LinearLayout ll = (LinearLayout) findViewById(R.id.list_layout);
			EmptyViewHelper.updateEmptyView(context, ll);
		}
	}

	@Override
	public void onFailure(int requestCode, int errorCode, String msg) {
		if (destroyed) {
			return;
		}
		ToastUtils2.showShort(context, msg);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sent once each time the screen is destroyed, after the superclass has cancelled its
		// requests.
		EventTracker.onEvent(context, "getbean_page_count");
		if (scoreWays != null) {
			scoreWays.clear();
			scoreWays = null;
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new BeansItemClickListener(this);
}
