/*
 * Shows the outcome of a pay or exchange order built from intent extras. priceFlag 1 selects the
 * exchange wording and a plain amount; any other value selects pay wording and a price prefixed
 * with ￥. A result of 1 or 2 shows success or failure at once. A result of 3 posts a
 * GoodsOrderValid check: payload 1 means success, 0 means under review, and a request failure
 * shows failure. The buttons open the order list, the hall or a new order with the same extras,
 * each followed by finish. onDestroy broadcasts the order index only if result ended as 1.
 */
package com.ixdera.share.activity.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdera.api.OrderStatusCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.reciver.OrderReceiver;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付结果
 * 
 * @filename PayResultActivity.java
 */
public class PayResultActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener {
	
	private int payType;
	/**
	 * Stays 0 unless showCompleted sets it to 1; sent as "index" in the onDestroy broadcast.
	 */
	private int orderIndex;
	/**
	 * Starts from the extras, is raised to 1 by a successful check, and onDestroy reads it.
	 */
	private int result;
	private String orderCode;
	/**
	 * Kept whole so the retry button can forward the same extras to the order screen.
	 */
	private Bundle extras;
	/**
	 * Wording prefix for all result texts, e.g. "支付" + "成功".
	 */
	private String actionName;
	
	private ImageView logoView;
	private TextView resultDescView, surplusScoreView, titleView, againPayView;
	private RelativeLayout resultLayout;
	private LinearLayout bottomLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success_layout);
		initViews();
	}
	
	private void initViews() {
        this.pageName = "PayResultActivity";
		extras = this.getIntent().getExtras();
		logoView = (ImageView) this.findViewById(R.id.logo_view);
		resultDescView = (TextView) this.findViewById(R.id.result_desc);
		resultLayout = (RelativeLayout) this.findViewById(R.id.result_layout);
		bottomLayout = (LinearLayout) this.findViewById(R.id.bottom_layout);
		
		againPayView = (TextView) this.findViewById(R.id.again_pay_view);
		againPayView.setOnClickListener(this);
		this.findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		this.findViewById(R.id.see_order_view).setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.the_title_bar_text_id);
		this.findViewById(R.id.back_hall_view).setOnClickListener(this);
		
		ImageView iconView = (ImageView) this.findViewById(R.id.icon_view);
		TextView goodsNameView = (TextView) this.findViewById(R.id.goods_name_view);
		TextView moneyView = (TextView) this.findViewById(R.id.money_view);
		TextView orderNoView = (TextView) this.findViewById(R.id.order_no_view);
		TextView orderTimeView = (TextView) this.findViewById(R.id.order_time_view);
		surplusScoreView = (TextView) this.findViewById(R.id.surplus_score_view);
		
		// A missing priceFlag reads as 0 and so selects the pay wording.
		int priceFlag = extras.getInt("priceFlag");
		if (priceFlag == 1) {
			actionName = "兑换";
		} else {
			actionName = "支付";
		}
		
		payType = extras.getInt("payType");
		orderCode = extras.getString("orderCode");
		
		goodsNameView.setText(extras.getString("goodsName"));
		String money = extras.getString("money");
		orderNoView.setText("订单编号：" + orderCode);
		orderTimeView.setText("下单时间："+ extras.getString("orderTime"));
		surplusScoreView.setText(UserSession.getInstance(context).getScoreCount() + "");
		
		result = extras.getInt("result");
		// Any other result leaves the layout defaults and posts no request.
		switch (result) {
		case 1:
			showSuccess();
			break;
		case 2:
			showFailure();
			break;
		case 3:
			titleView.setText("返回商户中");
			verifyOrder();
			break;
		default:
			break;
		}
		if (priceFlag == 1) {
			moneyView.setText(money + "");
			this.findViewById(R.id.dd_view).setVisibility(View.VISIBLE);
			this.findViewById(R.id.dd_pay_layout).setVisibility(View.VISIBLE);
		} else {
			moneyView.setText("￥" + money);
		}
		ImageLoader.getInstance().displayImage(extras.getString("picPath"), iconView,
				ImageOptions.defaultOptions(R.drawable.gift_default_icon));
	}
	
	// 校验状态
	private void verifyOrder() {
		requestOrderValidation(); 
	}
	
	/** 像服务器发送请求，验证该訂单的状态 */
	private void requestOrderValidation() {
		// Source 1 is passed through unchanged to onSuccess and onFailure.
		OrderStatusCallback request = new OrderStatusCallback(context, 1, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderCode", orderCode);
		params.put("payType", payType);
		request.post("GoodsOrderValid", R.string.load_default, params);
	}

	@Override
	public void onSuccess(int source, AdResult data) {
		if (!this.isFinishing()) {
			// Payload values other than 0 and 1 leave the screen as it is.
			int result = (Integer) data.getPayload();
			if (result == 1) {
				this.result = 1;
				showSuccess();
			} else if (result == 0) {
				showAuditing();
			}
		}
	}

	@Override
	public void onFailure(int source, int errorCode, String errorInfo) {
		// Skips UI updates once the activity is finishing.
		if (!this.isFinishing()) {
			ToastUtils2.showShort(context, errorInfo);
			showFailure();
		}
	}
	
	/** 支付成功或者兑换成功 */
	private void showSuccess() {
		titleView.setText(actionName + "成功");
		resultDescView.setText("恭喜您,订单" + actionName + "成功!");
		this.showCompleted();
	}
	
	/** 支付失败或者兑换失败 */
	private void showFailure(){
		titleView.setText(actionName + "失败");
		logoView.setBackgroundResource(R.drawable.pay_error_logo);
		resultDescView.setText("很抱歉," + actionName + "未成功!");
		// Failure never sets orderIndex and never makes result 1, so no broadcast follows.
		resultLayout.setVisibility(View.VISIBLE);
		againPayView.setVisibility(View.VISIBLE);
	}
	
	/** 显示是否在审核 */
	private void showAuditing() {
		titleView.setText("提交成功");
		resultDescView.setText("您的订单正在审核...");
		this.showCompleted();
	}
	
	/** 显示提交已经完成页面 */
	private void showCompleted() {
		surplusScoreView.setText(UserSession.getInstance(context).getScoreCount() + "");
		logoView.setBackgroundResource(R.drawable.pay_success_logo);
		bottomLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.VISIBLE);
		// Also reached by showAuditing, but there result stays 3, so onDestroy still sends
		// nothing.
		orderIndex = 1;
	}

	@Override
	public void onClick(View view) {
		// Starts with no action; the back button and unknown views leave it that way, so the check
		// below starts nothing.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.title_bar_back_btn_id:
			this.finish();
			break;
		case R.id.see_order_view:
			// Replaces the empty intent so the order list opens on its tab index 1.
			intent = new Intent("activity.lldbz.orderrecordactivity");
			Bundle bundle = new Bundle();
			bundle.putInt("index", 1);
			intent.putExtras(bundle);
			break;
		case R.id.back_hall_view:
			intent.setAction("activity.lldbz.havetryactivity");
			// Clears activities above an existing hall activity instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;
		case R.id.again_pay_view:
			intent.setAction("activity.lldbz.ordersureactivity");
			intent.putExtras(extras);
			break;
			default:
				break;
		}
		if(intent.getAction() != null){
			PayResultActivity.this.startActivity(intent);
			PayResultActivity.this.finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes here and the key is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// 发送广播
		if (result == 1) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("index", orderIndex);
			intent.putExtras(bundle);
			OrderReceiver.broadcastOrder(intent, getApplicationContext());
		}
		
		resultDescView = null;
		againPayView = null;
		surplusScoreView = null;
		titleView = null;
		resultLayout = null;
		bottomLayout = null;
		logoView = null;
		orderCode = null;
		extras = null;
		
		super.onDestroy();
	}
}
