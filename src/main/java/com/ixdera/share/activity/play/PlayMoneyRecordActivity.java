/*
 * Pages through reward records of one kind from the type extra (1 to 4); the first page also fills
 * totals for all time, this month and this week. Paging works as on the more-tasks screen: pageNo
 * starts at 1, PlayMoneyRecordRefreshListener drives later loads, and a failure either closes the
 * screen or steps pageNo back.
 */
package com.ixdera.share.activity.play;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.AwardSummaryRequest;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.AwardRecord;
import com.ixdera.api.model.PlayRecordData;
import com.ixdera.api.core.AdResult;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.play.adapter.RecordAdapter;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 玩赚记录
 */
public class PlayMoneyRecordActivity extends BaseNormalActivity implements View.OnClickListener,ResponseListener{
	private PullToRefreshListView listView;
	private RecordAdapter adapter;
	//1:邀请好友记录；2:推荐应用记录；3:推荐订购记录；4:推荐关注
	private int type;
	private List<AwardRecord> items = new ArrayList<AwardRecord>();
	/**
	 * 1-based page sent with each PlayFromList request.
	 */
	int pageNo = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_money_record_layout);
		initViews();
		loadPage(R.string.load_default);
	}
	
	private void initViews(){
		TextView titleView = (TextView)findViewById(R.id.the_title_bar_text_id);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// Without extras type stays 0, the title is left as it is, and 0 is sent as doType.
			type = bundle.getInt("type");
			switch (type) {
			case 1://1:邀请好友记录；2:推荐应用记录；3:推荐订购记录；4:推荐关注
				titleView.setText("邀请好友记录");
				break;
			case 2:
				titleView.setText("推荐应用记录");
				break;
			case 3:
				titleView.setText("推荐订购记录");
				break;
			case 4:
				titleView.setText("推荐关注记录");
				break;
			}
		}
		listView = (PullToRefreshListView)findViewById(R.id.list_view);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new PlayMoneyRecordRefreshListener(this));
		// The adapter gets 1 for invite records (type 1) and 0 for the other kinds.
		adapter = new RecordAdapter(context, items, type == 1 ? 1 : 0);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		}
	}
	
	
	/**
	 * pmid chooses the loading prompt; onCreate passes the default string.
	 */
	void loadPage(int pmid){
		AwardSummaryRequest request = new AwardSummaryRequest(this, 0, this);
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("pageNo", pageNo);
		params.put("doType", type);
		request.post("PlayFromList", pmid, params);
	}
	
	@Override
	public void onSuccess(int requestCode, AdResult result) {
		if(!destroyed){
			listView.onRefreshComplete();
			// As on the more-tasks screen, pulling stops once getTotal is no greater than getType.
			if(result.getTotal() <= result.getType()){
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			if(result.getPayload() != null){
				PlayRecordData data = (PlayRecordData)result.getPayload();
				// Counts are written only when getType is 1, each with its label on a second line.
				if(result.getType() == 1){
					((TextView)findViewById(R.id.all_view)).setText(data.getTotalCount()+"\n累计");
					((TextView)findViewById(R.id.month_view)).setText(data.getMonthCount()+"\n本月");
					((TextView)findViewById(R.id.week_view)).setText(data.getWeekCount()+"\n本周");
				}
				items.addAll(data.getRecordList());
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				// An empty record list with getType 1 hides the totals and shows the empty view;
				// in every other case the totals are shown.
				if(result.getType() == 1 && data.getRecordList().size() == 0){
					findViewById(R.id.statistics_view).setVisibility(View.GONE);
					LinearLayout layout = (LinearLayout) findViewById(R.id.list_layout);
					EmptyViewHelper.updateEmptyView(context, layout);
				}else{
					findViewById(R.id.statistics_view).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onFailure(int requestCode, int code, String det) {
		if(!destroyed){
			listView.onRefreshComplete();
			ToastUtils2.showShort(context, det);
			// A first-page failure closes the screen; a later page steps pageNo back so the next
			// pull asks for it again.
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
		if(items != null){
			items.clear();
			items = null;
		}
		adapter = null;
		listView = null;
	}
}
