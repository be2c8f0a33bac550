/*
 * Shows the task home page: onCreate builds the title bar and a clickable list header, then one
 * PlayHome request fills the task list and the invite reward text. Tapping the header opens the
 * phone input screen; the right title button opens the help page only once home data with a help
 * URL has arrived. A failed load shows the error and closes the screen.
 */
package com.ixdera.share.activity.play;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.api.AwardRecommendCallback;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.AwardInfo;
import com.ixdera.api.model.AwardItem;
import com.ixdera.api.core.AdResult;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.play.adapter.PlayMoneyAdapter;
import com.ixdera.util.EmptyViewHelper;
import com.ixdera.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 玩赚任务主页
 */
public class PlayMoneyMainActivity extends BaseNormalActivity implements View.OnClickListener,ResponseListener{
	/**
	 * Null until the home request succeeds; the help button checks this before use.
	 */
	private AwardInfo homeData;
	private List<AwardItem> items = new ArrayList<AwardItem>();
	private PlayMoneyAdapter adapter;
	private ListView listView;
	private TextView inviteHint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_money_layout);
		initViews();
		loadHome();
	}
	
	private void initViews(){
		pageName = "PlayMoneyMainActivity";
		TextView titleView = (TextView)findViewById(R.id.the_title_bar_text_id);
		titleView.setText("玩赚任务");
		((ImageView)findViewById(R.id.title_bar_right_btn_id)).setBackgroundResource(R.drawable.play_money_question_logo);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
		listView = (ListView)findViewById(R.id.list_view);
		//添加头部
		View headView = LayoutInflater.from(this).inflate(R.layout.activity_play_money_list_head_layout, null);
		// The header takes list position 0, above the task rows.
		listView.addHeaderView(headView);
		inviteHint = (TextView)findViewById(R.id.award_view);
		//邀请好友
		headView.setOnClickListener(new OpenInviteDialogListener(this));
	}
	
	/**
	 * 加载首页信息
	 */
	private void loadHome(){
		// Request code 1 and no parameters; the reply comes to onSuccess or onFailure below.
		AwardRecommendCallback request = new AwardRecommendCallback(context, 1, this);
		request.post("PlayHome", R.string.load_default, null);
	}
	
	@Override
	public void onClick(View v) {
		// This intent is started only if a case set an action, so the back button, or a missing
		// help URL, starts nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.title_bar_right_btn_id://打开说明页面
			if(homeData != null && !TextUtils.isEmpty(homeData.getHelpUrl())){
				intent.setAction("activity.lldbz.buyviewactivity");
				intent.putExtra("url", homeData.getHelpUrl());
			}
			break;
		}
		if(intent.getAction() != null){
			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(int requestCode, AdResult result) {
		if(!destroyed){
			if(result.getPayload() != null){
				homeData = (AwardInfo)result.getPayload();
				// Tasks are appended to items, and a new adapter is built over them.
				items.addAll(homeData.getPlayList());
				inviteHint.setText("邀请好友，成功可得"+homeData.getAward()+"！");
				adapter = new PlayMoneyAdapter(context, items);
				listView.setAdapter(adapter);
			}else{
				// A null payload shows the shared empty view in place of the list.
				LinearLayout layout = (LinearLayout) findViewById(R.id.list_layout);
				EmptyViewHelper.updateEmptyView(context, layout);
			}
		}
	}

	@Override
	public void onFailure(int requestCode, int code, String det) {
		if(!destroyed){
			ToastUtils2.showShort(context, det);
			// Any failure closes the page, since it has nothing to show without home data.
			finish();
		}
	}
}
