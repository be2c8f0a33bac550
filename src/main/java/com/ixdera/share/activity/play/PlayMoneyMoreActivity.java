/*
 * Pages through tasks of one kind, chosen by the type extra (2, 3 or 4), loading page 1 on create
 * and later pages when the list is pulled from its end. Type 2 lets the user tick tasks and
 * recommend the ticked ones at once from a bottom button; types 3 and 4 hide that button and open
 * the recommend page per tap. items, type, adapter and pageNo are shared with the tap and refresh
 * listeners, which read and change them directly.
 */
package com.ixdera.share.activity.play;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.AwardListRequest;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.AwardItem;
import com.ixdera.api.core.AdResult;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.play.adapter.MorePlayMoneyAdapter;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多玩赚任务页面
 */
public class PlayMoneyMoreActivity extends BaseNormalActivity implements View.OnClickListener,ResponseListener,MorePlayMoneyAdapter.SelectionListener{
	/**
	 * Also used by MoreItemClickListener, which calls notifyDataSetChanged after a toggle.
	 */
	MorePlayMoneyAdapter adapter;
	//2:推荐应用;3:推荐订购;4:推荐关注
	int type;
	List<AwardItem> items = new ArrayList<AwardItem>();
	/**
	 * 1-based page sent as pageNo; raised by MoreRefreshListener before each later load and
	 * lowered again on failure.
	 */
	int pageNo = 1;
	/**
	 * Comma-joined ids of ticked items, rebuilt by updateRecommendButton and sent by the batch
	 * recommend.
	 */
	private String selectedIds = ""; 
	private PullToRefreshListView listView;
	private TextView recommendButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_money_more_layout);
		
		initViews();
		loadPage(R.string.load_default);
	}
	
	private void initViews(){
		TextView titleView = (TextView)findViewById(R.id.the_title_bar_text_id);
		recommendButton =  (TextView)findViewById(R.id.recommend_view);
		((ImageView)findViewById(R.id.title_bar_right_btn_id)).setOnClickListener(this);
		recommendButton.setOnClickListener(this);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		
		//type,2:推荐应用;3:推荐订购;4:推荐关注
		type = getIntent().getExtras().getInt("type");
		switch (type) {
		case 2:
			titleView.setText("推荐应用");
			break;
		case 3:
			titleView.setText("推荐订购");
			LinearLayout bottomLayout = (LinearLayout)findViewById(R.id.bottom_layout);
			bottomLayout.setVisibility(View.GONE);
			break;
		case 4:
			titleView.setText("推荐关注");
			LinearLayout bottomLayout2 = (LinearLayout)findViewById(R.id.bottom_layout);
			bottomLayout2.setVisibility(View.GONE);
			break;
		}
		listView = (PullToRefreshListView)findViewById(R.id.list_view);
		// Only pulling from the end is enabled, so there is no pull-to-reload from the top.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new MoreRefreshListener(this));
		adapter = new MorePlayMoneyAdapter(context, items, this);
		listView.setAdapter(adapter);
		listView.getRefreshableView().setOnItemClickListener(new MoreItemClickListener(this));
	}
	
	/**
	 * Recounts ticked items and rebuilds selectedIds, then makes the button grey and unclickable
	 * when none are ticked, or yellow with the count. With no items at all it changes nothing.
	 */
	final void updateRecommendButton(){
		if(items.size() > 0){
			int i=0,count=0;
			selectedIds = "";
			for(;i<items.size();i++){
				AwardItem item = items.get(i);
				if(item.isSelected()){
					count++;
					// Each id is put in front, so ticking ids 5 then 7 in list order gives "5,"
					// and then "7,5,".
					selectedIds = item.getId() + "," + selectedIds;
				}
			}
			if(count == 0){
				recommendButton.setBackgroundResource(R.drawable.bottom_gray_btn);
				recommendButton.setText("推荐");
				recommendButton.setClickable(false);
			}else{
				// Drops the trailing comma, so "7,5," becomes "7,5".
				selectedIds = selectedIds.substring(0, selectedIds.length()-1);
				recommendButton.setBackgroundResource(R.drawable.bottom_yellow_btn);
				recommendButton.setText("推荐"+count+"个");
				recommendButton.setClickable(true);
			}
		}
	}
	
	/**
	 * 加载列表
	 * @param pmid 加载提示
	 */
	void loadPage(int pmid){
		// Request code 0; pmid picks the loading prompt, the default string on first load and 0
		// from the refresh listener.
		AwardListRequest request = new AwardListRequest(this, 0, this);
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("pageNo", pageNo);
		params.put("doType", type);
		request.post("PlayList", pmid, params);
	}
	
	@Override
	public void onSelectionChanged() {
		updateRecommendButton();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.title_bar_right_btn_id://玩赚记录
			intent.setAction("activity.lldbz.playmoneyrecordactivity");
			// Passes this screen's extras on, so the record screen gets the same type.
			intent.putExtras(getIntent().getExtras());
			break;
		case R.id.recommend_view://批量推荐
			intent.setAction("activity.lldbz.friendrecommendactivity");
			Bundle bundle = new Bundle();
			// Batch recommend always sends type 2, with the joined id list as playId.
			bundle.putInt("type", 2);
			bundle.putString("playId", selectedIds);
			intent.putExtras(bundle);
			break;
		}
		if(intent.getAction() != null){
			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(int requestCode, AdResult result) {
		if(!destroyed){
			listView.onRefreshComplete();
			// Pulling is turned off for good once getTotal is no greater than getType.
			if(result.getTotal() <= result.getType()){
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			if(result.getPayload() != null){
				// New rows are appended to the ones already shown, never replacing them.
				items.addAll((List<AwardItem>)result.getPayload());
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}else{
				// With no payload, a getType of 1 shows the empty view; any other value only
				// reports that all data is loaded.
				if(result.getType() == 1){
					LinearLayout layout = (LinearLayout) findViewById(R.id.list_layout);
					EmptyViewHelper.updateEmptyView(context, layout);
				}else{
					ToastUtils2.showShort(context, "数据已加载完成");
				}
			}
		}
	}

	@Override
	public void onFailure(int requestCode, int code, String det) {
		if(!destroyed){
			listView.onRefreshComplete();
			ToastUtils2.showShort(context, det);
			// A failure on the first page closes the screen. Later pages keep it and step pageNo
			// back, so the next pull asks for the same page again.
			if(pageNo == 1){
				finish();
			}else{
				pageNo--;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The callbacks above check destroyed before touching these fields.
		if(items != null){
			items.clear();
			items = null;
		}
		adapter = null;
		listView = null;
		recommendButton = null;
		selectedIds = null;
	}
}
