/*
 * Shows a paged list of share items under a header that opens the invite action. loadShareList
 * posts the current pageNo, and each successful page is appended to shareItems, which the adapter
 * reads directly, so pages build up instead of replacing each other. Pulling from the end of the
 * list triggers further loads through ShareRefreshListener. Pull is turned off once the response
 * reports no more data. A result from a launched screen bumps the share count of the item at the
 * returned index.
 */
package com.ixdera.share.activity.beans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.GiftShareCallback;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.GiftInfo;
import com.ixdera.api.model.GiftShareItem;
import com.ixdera.api.core.AdResult;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.beans.adapter.ShareListAdapter;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareActivity extends BaseNormalActivity implements
		ResponseListener {
	private PullToRefreshListView listView;
	// 适配器
	private ShareListAdapter adapter = null;

	/**
	 * The adapter holds this same list, so every change to it must be followed by
	 * notifyDataSetChanged.
	 */
	private List<GiftShareItem> shareItems = new ArrayList<GiftShareItem>();
	
	GiftInfo result;

	// 页数
	int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		pageName = "ShareActivity";
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("分享赚豆");

		initViews();

		loadShareList(R.string.load_default);
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		listView.setOnRefreshListener(new ShareRefreshListener(this));
		// Only pulling up from the bottom is enabled; the list has no pull-down refresh.
		listView.setMode(Mode.PULL_FROM_END);
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.share_self_layout, null);

		listView.getRefreshableView().addHeaderView(headerView);
		adapter = new ShareListAdapter(context, shareItems);
		listView.setAdapter(adapter);

		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(
				new ShareBackClickListener(this));

		headerView.setOnClickListener(new ShareInviteClickListener(this));
	}

	/**
	 * The dialog argument is passed through as the loading message resource; the page sent is
	 * whatever pageNo holds at the time of the call.
	 */
	void loadShareList(int dialog) {
		GiftShareCallback callback = new GiftShareCallback(context, 0, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		callback.post("ShareList410", dialog, params);
	}

	@Override
	public void onSuccess(int ajaxId, AdResult result) {
		if (destroyed)
			return;
		LinearLayout layout = (LinearLayout) findViewById(R.id.list_layout);
		GiftInfo info = (GiftInfo) result.getPayload();
		if (info != null) {
			this.result = info;
			// A null item list means no data: on page 1 it shows the empty view, and on later
			// pages it tells the user everything is loaded.
			if (this.result.getShareItems() != null) {
				shareItems.addAll(this.result.getShareItems());
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			} else {
				if (pageNo == 1) {
					EmptyViewHelper.updateEmptyView(context, layout);
				} else {
					ToastUtils2.showShort(context, "数据已加载完成");
				}
			}
		} else {
			if (pageNo == 1) {
				EmptyViewHelper.updateEmptyView(context, layout);
			}
		}
		listView.onRefreshComplete();
		// Here result is the AdResult parameter, not the GiftInfo field; once its total is at most
		// its type value, loading more is disabled.
		if (result.getTotal() <= result.getType())
			listView.setMode(Mode.DISABLED);
		layout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onFailure(int ajaxId, int errID, String strErr) {
		if (destroyed)
			return;
		ToastUtils2.showShort(context, strErr);
		listView.onRefreshComplete();

		// A failed first page closes the screen; a failed later page decrements pageNo, restoring
		// the previous page number.
		if (pageNo == 1)
			finish();
		else
			pageNo--;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shareItems is set to null here, so the destroyed check in the callbacks must stay ahead
		// of any access to the list.
		if (shareItems != null) {
			shareItems.clear();
			shareItems = null;
		}
		adapter = null;
		result = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null) {
			// pointNo defaults to 0 when the extra is missing and is used directly as an index
			// into shareItems.
			int pointNo = data.getIntExtra("pointNo", 0);
			GiftShareItem shareItem =  shareItems.get(pointNo);
			shareItem.setShareCount(shareItem.getShareCount()+1);
			adapter.notifyDataSetChanged();
		}
	}

}
