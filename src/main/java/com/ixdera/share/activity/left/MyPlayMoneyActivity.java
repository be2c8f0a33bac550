/*
 * Shows the user's paged list of award tasks and opens a task's target screen when a row is
 * tapped. loadPage posts "PlayToList" with pageNumber and the msgId from the launching intent.
 * onSuccess appends rows, and onFailure closes the screen or steps the page back. Tapping a
 * finished record only shows a toast; otherwise the record's type picks the screen to open. The
 * title-bar back button and the hardware back key both go through navigateBack, which returns to a
 * screen chosen by redirectFlag.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.PagedAwardCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.AwardRecord2;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.adapter.MyPlayMoneyAdapter;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  我的赚钱列表
 *
 */
public class MyPlayMoneyActivity extends BaseNormalActivity implements
		OnClickListener, OnItemClickListener, ResponseListener {
    
	private MyPlayMoneyAdapter listAdapter;
	private PullToRefreshListView listView;
	private List<AwardRecord2> items = new ArrayList<AwardRecord2>();
	int pageNumber = 1;

	/**
	 * Each is read from the launching intent in onCreate and defaults to 0. redirectFlag picks
	 * where navigateBack goes, clickIndex is passed back to the message list, and msgId is sent
	 * with every page request.
	 */
	private int redirectFlag, clickIndex, msgId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_play_money_layout);

		redirectFlag = getIntent().getIntExtra("redirectFlag", 0);
		clickIndex = getIntent().getIntExtra("clickIndex", 0);
		msgId = getIntent().getIntExtra("msgId", 0);

		initViews();

		this.loadPage(R.string.load_default);

	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.the_title_bar_text_id);
		title.setText("我的玩赚");
		this.findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new MyPlayMoneyRefreshListener(this));
		listView.setOnItemClickListener(this);

		listAdapter = new MyPlayMoneyAdapter(context, this.items);
		listView.setAdapter(listAdapter);

	}
	/**
	 * The parameter msgId is the resource handed to post. The field this.msgId, taken from the
	 * intent, goes into the request parameters instead; the two are different values.
	 */
	void loadPage(int msgId) {
		PagedAwardCallback callback = new PagedAwardCallback(this, 0, this);
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("pageNo", pageNumber);
		parameters.put("msgId", this.msgId);
		callback.post("PlayToList", msgId, parameters);

	}

	@Override
	public void onSuccess(int requestId, AdResult result) {
		if (!this.destroyed) {

			// These steps run before the payload is handled, so pulling is disabled even on a
			// response that also carries rows, for example total 4 and type 4.
			listView.onRefreshComplete();
			if (result.getTotal() <= result.getType()) {
				listView.setMode(Mode.DISABLED);
			}
			if (result.getPayload() != null) {
				items.addAll((List<AwardRecord2>) result.getPayload());
				// Rows arriving make the list visible before the adapter is told to redraw.
				listView.setVisibility(View.VISIBLE);
				listAdapter.notifyDataSetChanged();
			} else {
				// No payload with type 1 shows the empty view in list_layout; any other type
				// toasts that all data has loaded.
				if (result.getType() == 1) {
					LinearLayout parentView = (LinearLayout) findViewById(R.id.list_layout);
					EmptyViewHelper.updateEmptyView(context, parentView);
				} else {
					ToastUtils2.showShort(context, "数据已加载完成");
				}
			}

		}

	}

	@Override
	public void onFailure(int requestId, int errorCode, String errorMessage) {
		if (!this.destroyed) {
			// A first-page failure closes the screen; a later one steps pageNumber back so the
			// next pull asks for that page again.
			listView.onRefreshComplete();
			ToastUtils2.showShort(context, errorMessage);
			if (pageNumber == 1) {
				this.finish();
			} else {
				pageNumber--;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (items != null) {
			this.items.clear();
			items = null;
		}
		listAdapter = null;
		listView = null;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Subtracts one to map the list position onto items, so position 1 is treated as the first
		// record.
		AwardRecord2 record = items.get(position - 1);
		// Status 1 marks a finished task, which only shows a toast and opens nothing.
		if(record.getStatus() == 1){
			ToastUtils2.showShort(this, "任务已完成");
		}else{
			// 按类型跳转：2 为应用详情，3 为订购流量页
			Intent itent = new Intent();
			itent.putExtra("relationId", record.getRelationId());
			switch (record.getType()) {
			case 2:
				itent.setAction("activity.lldbz.appdetailactivity");
				itent.putExtra("appId", record.getTargetId());
				break;
			case 3:
				itent.setAction("activity.lldbz.orderflowactivity");
				Bundle bundle = new Bundle();
				bundle.putInt("id",record.getTargetId());
				bundle.putInt("relationId", record.getRelationId());
				itent.putExtras(bundle);
				break;
			}
			if (itent.getAction() != null) {
				startActivity(itent);
	
			}
		}

	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			navigateBack();
			break;

		default:
			break;
		}
	}

	private void navigateBack() {

		// redirectFlag 2 starts the home screen, and 1 reopens the message list with clickIndex,
		// isRefresh true and redirectType 9. Any other value just finishes. Every branch finishes
		// this screen.
		if (redirectFlag == 2) {
			startActivity(new Intent("activity.lldbz.home"));
			this.finish();
		} else if (redirectFlag == 1) {
			Intent intentback = new Intent(
					"activity.lldbz.messagelistactivity");
			intentback.putExtra("clickIndex", clickIndex);
			intentback.putExtra("isRefresh", true);
			intentback.putExtra("redirectType", 9);
			startActivity(intentback);
			this.finish();
		} else {
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key goes through navigateBack so it behaves like the title-bar button; false is
		// returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			navigateBack();
		}

		return false;
	}
}
