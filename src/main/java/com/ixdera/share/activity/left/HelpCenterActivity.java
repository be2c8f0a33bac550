/*
 * Shows a paged help list that grows as the user pulls up at the end. loadPage posts a "HelpList"
 * request with the current pageNumber. onSuccess appends the returned items to banners, which the
 * adapter shares, and onFailure either closes the screen or steps pageNumber back. The refresh
 * listener is built with this activity, and the list stops offering the pull once the result shows
 * no more remain.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixdera.api.BannerListHandler;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.BannerItem;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.adapter.HelpCenterAdapter;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpCenterActivity extends BaseNormalActivity implements
		OnClickListener, ResponseListener {

	private HelpCenterAdapter listAdapter;
	private PullToRefreshListView listView;
	private List<BannerItem> banners = new ArrayList<BannerItem>();
	/**
	 * Sent as pageNo with every request; the value 1 marks the first page, which onFailure treats
	 * specially.
	 */
	int pageNumber = 1;
	OnRefreshListener<ListView> refreshListener = new HelpCenterRefreshListener(
			this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_center_layout);
		pageName = "HelpCenterActivity";
		listView = (PullToRefreshListView) findViewById(R.id.help_center_list);
		// PULL_FROM_END means only pulling up at the bottom triggers refreshListener; there is no
		// pull-down refresh.
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
		// The adapter holds the same banners list that onSuccess fills, so notifyDataSetChanged is
		// enough to show new rows.
		listAdapter = new HelpCenterAdapter(context, banners);
		listView.setAdapter(listAdapter);

		

		findViewById(R.id.back_view).setOnClickListener(this);
		loadPage(R.string.load_default);
	}

	void loadPage(int msgId) {
		// Request id 0 comes back as requestId in onSuccess and onFailure; msgId is a string
		// resource handed to post with the request.
		BannerListHandler bannerHandler = new BannerListHandler(this,0, this);
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("pageNo", pageNumber);
		bannerHandler.post("HelpList", msgId, parameters);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_view:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(int requestId, AdResult result) {
		if (!this.destroyed) {

			if (result.getPayload() != null) {

				banners.addAll((List<BannerItem>) result.getPayload());
				listAdapter.notifyDataSetChanged();

			} else {
				// A null payload with type 1 is treated as an empty first page and replaces the
				// list area with the empty view. With any other type it toasts that all data has
				// loaded.
				if(result.getType()==1){
					LinearLayout parentView=(LinearLayout)findViewById(R.id.list_layout);
					EmptyViewHelper.updateEmptyView(context,parentView);	
				}else{
					ToastUtils2.showShort(context, "数据已加载完成");
				}		
				
			}
			listView.onRefreshComplete();
			
			// Once total is no larger than type, pulling is disabled. For example, total 2 and
			// type 2 stops further loads, while total 5 and type 2 leaves pulling on.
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
			// A failure with pageNumber at 1 leaves nothing to show, so the screen closes. Later
			// failures keep the rows already loaded and step back, so the next pull asks again.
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
		// The list is emptied and released along with the views; both callbacks return early when
		// destroyed is set, before reaching these fields.
		if(banners != null){
			this.banners.clear();
			banners=null;
		}
		listAdapter=null;
		listView=null;
	}

}
