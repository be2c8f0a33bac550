/*
 * Lists the user's score history page by page from the CustomerScoreHistory request, appending
 * each page to one list behind a pull-to-refresh view. The header shows the session's phone number
 * and score count. onCreate loads the page in pageNo, and pulling from the end is handled by
 * ScoreRecordsRefreshListener. onSuccess appends rows, or shows an empty view or a toast, and
 * turns pulling off by comparing total with type. onFailure steps pageNo back, or closes the
 * screen on the first page.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.api.ScoreRecordListCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.ScoreRecord;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.left.adapter.UserPointAdapter;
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

public class ScoreRecordsActivity extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener {
	private PullToRefreshListView listView;
	/**
	 * Backing list of the adapter; onSuccess appends each page to it, so the list grows with every
	 * page loaded.
	 */
	private List<ScoreRecord> records = new ArrayList<ScoreRecord>();
	private UserPointAdapter recordsAdapter;
	/**
	 * Starts at 1; onFailure closes the screen on a first-page failure and otherwise steps it back
	 * by one.
	 */
	int pageNo = 1;
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new ScoreRecordsRefreshListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.point_record_layout);
		pageName = "ScoreRecordsActivity";
		UserSession session=UserSession.getInstance(this);
		TextView titleTextView = (TextView) findViewById(R.id.the_title_bar_text_id);
		titleTextView.setText("赚豆记录");
		// Reuses the variable for the header text, built from the session's phone number and score
		// count at creation time.
		titleTextView = (TextView) findViewById(R.id.title_txt_view);
		titleTextView.setText("尊敬的" + session.getPhoneNumber() + "用户,您共有"
				+ session.getScoreCount());
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only a pull at the bottom of the list triggers refreshListener.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(refreshListener);
		recordsAdapter = new UserPointAdapter(context, records);
		listView.setAdapter(recordsAdapter);
		this.findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		loadRecords(R.string.load_default);	
	}

	void loadRecords(int loadHintId) {
		ScoreRecordListCallback callback = new ScoreRecordListCallback(this,
				0, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);		
		// Sends the current pageNo; request type 0 is the code the callbacks receive.
		callback.post("CustomerScoreHistory", loadHintId, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			this.finish();// 返回
			break;
		}
	}

	@Override
	public void onSuccess(int requestType, AdResult result) {
		if (destroyed)
			return;
		// Ends the refresh spinner whether or not rows came back.
		listView.onRefreshComplete();
		// Pulling is turned off once getTotal is at most getType; for example, total 2 and type 2
		// disables it, while total 4 and type 2 leaves it on.
		if (result.getTotal() <= result.getType())
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		if (result.getPayload() != null) {
			records.addAll((List<ScoreRecord>) result.getPayload());
			listView.setVisibility(View.VISIBLE);
			recordsAdapter.notifyDataSetChanged();
		} else if (result.getType()==1) {
			View view=findViewById(R.id.top_layout);
			view.setVisibility(View.GONE);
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
