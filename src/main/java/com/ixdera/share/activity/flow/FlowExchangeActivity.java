/*
 * Shows flow products to exchange, with an optional ad banner above the list. onCreate wires the
 * views and posts a FlowList request for category 2. onSuccess appends the returned groups and
 * fills the list with the first group's items. On the first page it also collects ads when the
 * server's ad switch is 1, then refreshAdView redraws the list and banner. onResume refreshes the
 * shown score from UserSession, and a failure on the first page finishes the activity.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.api.FlowTypeListHandler;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.AdConfig;
import com.ixdera.api.model.AdItem;
import com.ixdera.api.model.FlowGroup;
import com.ixdera.api.model.FlowItem;
import com.ixdera.api.model.FlowTypeData;
import com.ixdera.common.UserSession;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.flow.adapter.FlowItemAdapter;
import com.ixdera.share.view.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流量兑换页面
 */
public class FlowExchangeActivity extends BaseNormalActivity implements OnClickListener,ResponseListener {
	private FlowItemAdapter adapter;
	private ListView listView;
	/**
	 * Ad placement id passed to AdView.setAds: 3 for adType 1, otherwise 4.
	 */
	private int adPlace;
	/**
	 * Server ad switch from the first-page reply; only 1 lets ads be collected and shown.
	 */
	private int adSwitch;
	/**
	 * Page number of the loaded list. The first-page case decides ad loading, the empty view and
	 * whether a failure finishes the screen.
	 */
	private int pageIndex = 1;
	private LinearLayout flowListLayout,listLayout,adLayout;
	private AdView adView;
	private List<FlowGroup> groups = new ArrayList<FlowGroup>();
	/**
	 * Backing list of the adapter; items are appended to it and the adapter is notified in
	 * refreshAdView.
	 */
	private List<FlowItem> flowItems = new ArrayList<FlowItem>();
	//0:无广告，其他值选择广告位
	private int adType = 1;
	private List<AdItem> adList = new ArrayList<AdItem>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_exchange_layout);
		initViews();
		requestFlowList(R.string.load_default);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserSession session = UserSession.getInstance(context);
		((TextView)findViewById(R.id.index_score_view)).setText(new StringBuilder().append(session.getScoreCount()).toString());
	}
	
	private void initViews() {
		pageName = "FlowExchangeActivity";
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.more_flow_view).setOnClickListener(this);
		((TextView)findViewById(R.id.the_title_bar_text_id)).setText("兑换流量");
		flowListLayout = (LinearLayout) findViewById(R.id.flow_list_layout);
		listLayout=(LinearLayout) findViewById(R.id.list_layout);
		adLayout = (LinearLayout)findViewById(R.id.ad_layout);
		// adType 1 selects placement 3; 0 hides the ad area and leaves adView null.
		if(adType!=0){
			if(adType==1){
				adPlace = 3;
			}else{
				adPlace =4;
			}
			adView=(AdView)findViewById(R.id.ad_view);
			adView.setHomeLayout(adLayout);
		}else{
			this.adLayout.setVisibility(View.GONE);
		}
		// groups is still empty on first creation, so the list layout stays as declared until
		// onSuccess makes it visible.
		if(groups.size()>0){
			flowListLayout.setVisibility(View.VISIBLE);
		}
		listView = (ListView) findViewById(R.id.flow_list);
		adapter = new FlowItemAdapter(context, flowItems);
		listView.setAdapter(adapter);
		
	}
	
	/**
	 * 请求列表
	 * @param content 
	 */
	private void requestFlowList(int content) {
		// Request code 2. The reply is handled regardless of code, because onSuccess does not
		// switch on it.
		FlowTypeListHandler handler = new FlowTypeListHandler(context,2, this);
		Map<String, Object> postParams = new HashMap<String, Object>();
		postParams.put("categoryId", 2);
		handler.post("FlowList", content, postParams);
	}

	@Override
	public void onSuccess(int requestCode, AdResult res) {
		if(destroyed){
			return;
		}
		FlowTypeData data = (FlowTypeData)res.getPayload();
		if(adType!=0&&pageIndex==1){
			AdConfig adConfig = data.getAdConfig();
			if(adConfig!=null){
				adSwitch = adConfig.getAdSwitch();
				if(adSwitch==1){
					List<AdItem> tempList = adConfig.getAdList();
					if(tempList!=null&&tempList.size()>0){
						adList.addAll(tempList);
					}
				}
			}
		}
		List<FlowGroup> tempList = data.getFlowGroups();
		if(tempList!=null&&tempList.size()>0){
			groups.addAll(tempList);
			// Only the first group's items go into the list, though all groups are kept in groups.
			flowItems.addAll(groups.get(0).getFlowItems());
		}else{
			// An empty reply on the first page shows the empty view; on later pages it only tells
			// the user loading is complete.
			if(pageIndex==1){
				EmptyViewHelper.updateEmptyView(context, this.listLayout);
			}else{
				ToastUtils2.showShort(context, "数据已加载完成");
			}
		}
		flowListLayout.setVisibility(View.VISIBLE);
		// Ads are pushed to the banner only for the first page.
		refreshAdView(pageIndex==1?true:false);
	}

	private void refreshAdView(boolean isNeedUpdate){
		if(this.adapter!=null){
			this.adapter.notifyDataSetChanged();
		}
		// With the switch on, a non-empty ad list stops auto-scroll before setting the ads with
		// ad_default as placeholder, and an empty list hides the banner. With the switch off, the
		// banner is left as it is.
		if(this.adType!=0&&isNeedUpdate){
			if(adSwitch==1){
				if(adList.size()>0){
					if(this.adView!=null){
						this.adView.stopAutoScroll();
						this.adView.setAds(adList, this.adPlace,R.drawable.ad_default);
					}
				}else{
					adLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	public void onFailure(int requestCode, int statusCode, String statusMessage) {
		if(destroyed){
			return;
		}
		ToastUtils2.showShort(context, statusMessage);
		// A first-page failure leaves nothing to show, so the screen closes.
		if(pageIndex==1){
			finish();
		}
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		this.groups.clear();
		this.groups = null;
		this.adList.clear();
		this.adList = null;
		this.listView = null;
		this.adapter = null;
		this.flowListLayout = null;
		this.listLayout = null;
		this.adView = null;
		this.adLayout = null;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.title_bar_back_btn_id:
				finish();
				break;
			case R.id.more_flow_view:
				// Opens the discount screen with agioType 1; this branch starts the activity
				// itself.
				intent.setAction("activity.lldbz.discountactivity");
				intent.putExtra("agioType", 1);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

}
