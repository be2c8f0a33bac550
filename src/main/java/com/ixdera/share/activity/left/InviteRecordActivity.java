/*
 * Lists the user's friend invitations page by page in a pull-up list. loadPage sends
 * "FriendInvitedList" with pageNumber through a NewUserPageCallback. onSuccess appends the payload
 * to items, which the adapter reads directly. onFailure closes the screen on page 1 or moves
 * pageNumber back otherwise. InviteRecordRefreshListener, created with this activity, handles pull
 * gestures for further pages.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.api.NewUserPageCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.InviteItem;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.adapter.InviteRecordAdapter;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 邀请好友记录 */
public class InviteRecordActivity extends BaseNormalActivity implements OnClickListener, ResponseListener {

	private InviteRecordAdapter listAdapter;
	private PullToRefreshListView listView;
	private List<InviteItem> items = new ArrayList<InviteItem>();
	/**
	 * Sent as pageNo; after a later-page failure onFailure decrements it, so a retry repeats the
	 * same page.
	 */
	int pageNumber = 1;
	OnRefreshListener<ListView> refreshListener = new InviteRecordRefreshListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_record_layout);
		pageName = "InviteRecordActivity";

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);

		// items is shared with the adapter, so appends in onSuccess appear after
		// notifyDataSetChanged without a new adapter.
		listAdapter = new InviteRecordAdapter(context, this.items);
		listView.setAdapter(listAdapter);

		TextView title = (TextView) findViewById(R.id.the_title_bar_text_id);
		title.setText("邀请好友列表");
		this.findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		// The first page loads as soon as the views exist, with load_default as the resource
		// handed to the request.
		this.loadPage(R.string.load_default);

	}

	void loadPage(int msgId) {
		NewUserPageCallback pageCallback = new NewUserPageCallback(this, 0, this);
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("pageNo", pageNumber);
		pageCallback.post("FriendInvitedList", msgId, parameters);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(int requestId, AdResult result) {
		if (!this.destroyed) {

			if (result.getPayload() != null) {

				// Rows are appended, never replaced, so each page adds to what earlier pages
				// loaded.
				items.addAll((List<InviteItem>) result.getPayload());
				listAdapter.notifyDataSetChanged();

			} else {
				// No payload with type 1 shows the empty-state view inside list_layout. Any other
				// type means a later page came back empty, so a toast reports loading is complete.
				if (result.getType() == 1) {
					LinearLayout parentView = (LinearLayout) findViewById(R.id.list_layout);
					EmptyViewHelper.updateEmptyView(context, parentView);
				} else {
					ToastUtils2.showShort(context, "数据已加载完成");
				}
			}
			// The refresh indicator is stopped on every success path before deciding whether more
			// pages remain.
			listView.onRefreshComplete();

			// Pulling is turned off when total is at most type, so with total 1 and type 1 a
			// single page ends paging.
			if (result.getTotal() <= result.getType()) {
				listView.setMode(Mode.DISABLED);
			}
		}
	}

	@Override
	public void onFailure(int requestId, int errorCode, String errorMessage) {
		if (!this.destroyed) {
			listView.onRefreshComplete();
			ToastUtils2.showShort(context, errorMessage);
			// Only a first-page failure closes the screen; later ones leave the loaded rows
			// visible and step back, so the next pull asks for the failed page again.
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
		// Both callbacks return early once destroyed is set, before reaching the list and views
		// released here.
		if (items != null) {
			this.items.clear();
			items = null;
		}
		listAdapter = null;
		listView = null;
	}
}
