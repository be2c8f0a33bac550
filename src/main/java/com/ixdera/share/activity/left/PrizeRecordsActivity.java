/*
 * Lists the user's prize history page by page from the CustomerPrizeHistory request, appending
 * each page to one list behind a pull-to-refresh view. onCreate loads the page in pageNo, and
 * pulling from the end is handled by PrizeRecordsRefreshListener. onSuccess appends rows, shows an
 * empty view or a toast, and turns pulling off by comparing total with type. onFailure steps
 * pageNo back, or closes the screen on the first page.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.api.ArticleListCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.ArticleItem;
import com.ixdera.share.activity.left.adapter.UserGiftAdapter;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrizeRecordsActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener {
	private PullToRefreshListView listView;
	/**
	 * Backing list of the adapter; onSuccess appends each page to it, so notifyDataSetChanged
	 * shows every page loaded so far.
	 */
	private List<ArticleItem> records = new ArrayList<ArticleItem>();
	private UserGiftAdapter recordsAdapter;
	/**
	 * Starts at 1. onFailure closes the screen only while this is still 1, meaning the first load
	 * failed. The refresh listener is expected to advance it.
	 */
	int pageNo = 1;
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PrizeRecordsRefreshListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.prize_record_layout);
		pageName = "PrizeRecordsActivity";
		TextView titleTextView = (TextView) findViewById(R.id.the_title_bar_text_id);
		titleTextView.setText("奖品记录");
		this.findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only a pull at the bottom of the list triggers refreshListener.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(refreshListener);
		recordsAdapter = new UserGiftAdapter(context, records);
		listView.setAdapter(recordsAdapter);
		loadRecords(R.string.load_default);		
	}
	
	void loadRecords(int loadHintId) {
		ArticleListCallback callback = new ArticleListCallback(this,
				0, this);
		Map<String, Object> params = new HashMap<String, Object>();
		// Sends the current pageNo; request type 0 is the code the callbacks receive.
		params.put("pageNo", pageNo);		
		callback.post("CustomerPrizeHistory", loadHintId, params);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		}
	}

	@Override
	public void onSuccess(int requestCode, AdResult result) {
		if (destroyed)
			return;
		// Ends the refresh spinner whether or not rows came back.
		listView.onRefreshComplete();
		// Pulling is turned off once getTotal is at most getType; for example, total 3 and type 3
		// disables it, while total 5 and type 3 leaves it on.
		if (result.getTotal() <= result.getType())
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		if (result.getPayload() != null) {
			records.addAll((List<ArticleItem>) result.getPayload());
			listView.setVisibility(View.VISIBLE);
			recordsAdapter.notifyDataSetChanged();
		} else if (result.getType()==1) {
			LinearLayout llayout = (LinearLayout) findViewById(R.id.list_layout);
			EmptyViewHelper.updateEmptyView(context,llayout);			
		}
		else ToastUtils2.showShort(context, "数据已加载完成");
	}

	@Override
	public void onFailure(int requestType, int errorType, String mString) {
		if (destroyed)
			return;
		listView.onRefreshComplete();
		ToastUtils2.showShort(context, mString);
		// A first-page failure leaves nothing to show, so the screen closes; on a later page the
		// step back lets the next pull ask for the same page again.
		if (pageNo == 1)
			finish();
		else
			pageNo--;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears and drops the list; the callbacks return early when destroyed is set.
		if (records != null) {
			records.clear();
			records = null;
		}
		recordsAdapter=null;
		listView=null;
	}
}
