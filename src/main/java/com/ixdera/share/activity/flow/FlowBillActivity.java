/*
 * Shows the user's flow bill. onCreate posts a FlowBill request, and onSuccess fills the summary
 * views from the ScoreInfo payload, except the bean count, which comes from UserSession.
 * getLevelName maps the sign-in count to a level title and, as a side effect, picks the badge
 * drawable that onSuccess then applies. A null payload or a failed bill request finishes the
 * activity after a toast.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ixdera.api.ScoreHandler;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.ScoreInfo;
import com.ixdera.common.UserSession;
import com.ixdera.util.ToastUtils2;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;

import java.util.Map;

/**
 * 流量账单页面
 */
public class FlowBillActivity extends BaseNormalActivity implements OnClickListener, ResponseListener {
	
	/**
	 * Badge drawable chosen by getLevelName; it keeps this default until that method matches a
	 * range.
	 */
	private int signBgResId = R.drawable.bill_xiake;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flowbill_layout);
		((TextView)findViewById(R.id.the_title_bar_text_id)).setText("流量账单");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.flowbill_btn).setOnClickListener(this);
		requestBill();
	}

	public void requestBill() {
		ScoreHandler handler = new ScoreHandler(context,0, this);
		Map<String, Object> postParams = null;
		handler.post("FlowBill", R.string.load_default,
				postParams);
	}


	@Override
	public void onSuccess(int requestCode, AdResult res) {
		// Replies arriving after destroy are ignored, so no views of a finished screen are
		// touched.
		if(destroyed){
			return;
		}
		switch (requestCode) {
		case 0:
			ScoreInfo signInfoBean = (ScoreInfo) res.getPayload();
			if(signInfoBean==null){
				findViewById(R.id.flow_bill_layout).setVisibility(View.GONE);
				ToastUtils2.showShort(context, "数据获取失败!");
				finish();
			}else{
				findViewById(R.id.flow_bill_layout).setVisibility(View.VISIBLE);
				UserSession session = UserSession.getInstance(context);
				((TextView)findViewById(R.id.bean_count_tv)).setText(""+session.getScoreCount());
				((TextView)findViewById(R.id.cash_flow_count)).setText(signInfoBean.getFlowAmount()+"M");
				((TextView)findViewById(R.id.get_bean)).setText(signInfoBean.getBeanCount()+"");
				((TextView)findViewById(R.id.activate_application_count)).setText(signInfoBean.getActivatedAppCount()+"个");
				((TextView)findViewById(R.id.sign_count)).setText(signInfoBean.getSignCount()+"次");
				((TextView)findViewById(R.id.save_money_count)).setText(signInfoBean.getSavedMoney()+"元");
				((TextView)findViewById(R.id.sign_nick)).setText(getLevelName(signInfoBean.getSignCount()));
				// Must come after the getLevelName call above, since that call is what sets
				// signBgResId.
				findViewById(R.id.sign_icon).setBackgroundResource(signBgResId);
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int statusCode, String statusMessage) {
		if(destroyed){
			return;
		}
		ToastUtils2.showShort(context, statusMessage);
		// Only the bill request (code 0) closes the screen; other codes just show the message.
		if(requestCode==0){
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.flowbill_btn:
			intent.setAction("activity.lldbz.flowactivity");
			break;
		default:
			break;
		}
		if (intent.getAction() != null) {
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Ranges are 0 to 9, 10 to 19, and 20 or more, each with its own badge; for example, 15 gives
	 * the second title and bill_qishi. A negative count returns an empty string and leaves
	 * signBgResId unchanged.
	 */
	public String getLevelName(int signCount) {
		String levelName = "";
		if(signCount>=0&&signCount<10){
			levelName = "游荡侠客";
			signBgResId =R.drawable.bill_xiake; 
		}else if(signCount>=10&&signCount<20){
			levelName = "暴走骑士";
			signBgResId =R.drawable.bill_qishi; 
		}else if(signCount>=20){
			levelName = "暴风精灵";
			signBgResId =R.drawable.bill_jingling; 
		}
		return levelName;
	}
}
