/*
 * Shows an order for confirmation and starts its payment or redemption. With comeFlag 1, the
 * fields come from the intent extras and the saved receiver preferences and the order is shown at
 * once. With comeFlag 2, "GoodsOrderDetail" is posted for orderId and the order is shown when the
 * detail arrives. The confirm button branches on priceFlag: 1 checks the score, posts
 * "GoodsOrderPayment" and then opens the pay result screen with result 1 or 2. Any other value
 * requests payment parameters and opens a pay web screen with the returned URL. The extras bundle
 * is shared by these steps and is forwarded as the next screen's extras.
 */
package com.ixdera.share.activity.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdera.api.OrderDetailRequest;
import com.ixdera.api.RequestUrlCallback;
import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.DummyInfo;
import com.ixdera.api.model.GoodsInfo;
import com.ixdera.api.model.OrderDetail;
import com.ixdera.api.model.OrderInfo;
import com.ixdera.api.model.PayUrlResult;
import com.ixdera.preference.InfoPreference;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认支付
 */
public class OrderSureActivity extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener {

	/**
	 * Kept because onSuccess and onFailure add fields to it and pass it on to the pay web and pay
	 * result screens.
	 */
	private Bundle extras;

	// 确认按钮
	private TextView sureButton;

	// 订单编号
	private TextView orderNoView;

	// 订单时间
	private TextView orderTimeView;

	// 显示充值信息
	private TextView rechargeView;

	// 充值号码
	private TextView numberView;

	// 商品价格
	private TextView moneyView;

	// 商品名称
	private TextView goodsNameView;

	// 收货人
	private TextView receiverNameView;

	// 收货人手机号
	private TextView receiverMobileView;

	// 收货地址
	private TextView addressView;

	// 最后显示的支付金额表示
	private TextView countMoneyView;

	// 商品名称
	private String goodsName;

	// 图片地址
	private String picPath;

	// 订单编号
	private String orderCode;

	// 兑换时间
	private String orderTime;

	// 充值的号码
	private String dumpValue;

	// 商品类型
	private int goodsType;

	// 所需智慧豆
	private int score;

	/**
	 * 1 shows the plain amount with the dd markers and "确认兑换" and pays by score. Any other value
	 * shows "￥" amounts and "确认支付" and pays through the web screen.
	 */
	private int priceFlag;
	
	// 需要充值的布局
	private LinearLayout dumpLayout;

	// 需要收货地址的布局
	private LinearLayout addressLayout;

	/**
	 * Last fetched detail; its values are copied into the fields below before rendering.
	 */
	private OrderDetail orderDetail;

	private String address;

	private String receiverPhone;

	private String receiverName;

	// 商品图标
	private ImageView iconView;

	private ScrollView scrollView;

	// 商品现金价值
	private String money;

	private DummyInfo dummyInfo;

	// 来自订单历史记录和新生成订单的跳转标志
	private int comeFlag;

	// 订单id
	private int orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_sure_layout);

		// initViews must come first, because loadIntentData can call showOrder, which writes into
		// these views.
		initViews();

		loadIntentData();

	}

	private void initViews() {

		pageName = "OrderSureActivity";

		scrollView = (ScrollView) findViewById(R.id.scrollview);
		sureButton = (TextView) findViewById(R.id.sure_view);
		sureButton.setOnClickListener(this);

		orderNoView = (TextView) findViewById(R.id.order_no_view);
		orderTimeView = (TextView) findViewById(R.id.order_time_view);
		receiverNameView = (TextView) findViewById(R.id.recieve_name_view);
		receiverMobileView = (TextView) findViewById(R.id.recieve_mobile_view);
		addressView = (TextView) findViewById(R.id.address_view);
		rechargeView = (TextView) findViewById(R.id.recharge_view);

		dumpLayout = (LinearLayout) findViewById(R.id.dump_layout);
		addressLayout = (LinearLayout) findViewById(R.id.address_layout);

		iconView = (ImageView) findViewById(R.id.icon_view);
		numberView = (TextView) findViewById(R.id.number_view);

		moneyView = (TextView) findViewById(R.id.money_view);
		goodsNameView = (TextView) findViewById(R.id.goods_name_view);
		countMoneyView = (TextView) findViewById(R.id.count_money_view);

		findViewById(R.id.title_bar_back_btn_id)
				.setOnClickListener(new OrderSureBackListener(this));
	}

	private void loadIntentData() {

		extras = getIntent().getExtras();

		// A comeFlag other than 1 or 2 neither fills the fields nor sends a request.
		comeFlag = extras.getInt("comeFlag");

		if (comeFlag == 1) {

			goodsType = extras.getInt("goodsType");
			money = extras.getString("money");
			goodsName = extras.getString("goodsName");
			score = extras.getInt("score");
			picPath = extras.getString("picPath");
			orderCode = extras.getString("orderCode");
			orderTime = extras.getString("orderTime");
			dumpValue = extras.getString("dumpValue");
			priceFlag=extras.getInt("priceFlag");

			dummyInfo = (DummyInfo) extras.getSerializable("dummyInfoVO");

			// For a new order the receiver comes from the same preference keys the submit screen
			// displayed, not from the server.
			InfoPreference info = new InfoPreference(currentActivity);
			address = info
					.getInfo(InfoPreference.InfoKey.RECEVIER_ADDRESS.name());
			receiverPhone = info
					.getInfo(InfoPreference.InfoKey.RECEVIER_PHONE.name());
			receiverName = info
					.getInfo(InfoPreference.InfoKey.RECEVIER_NAME.name());

			showOrder();
		} else if (comeFlag == 2) {

			orderId = extras.getInt("id");

			requestOrderDetail();
		}

	}

	private void showOrder() {

		scrollView.setVisibility(View.VISIBLE);

		goodsNameView.setText(goodsName);
		orderNoView.setText("订单编号：" + orderCode);
		orderTimeView.setText("订单时间：" + orderTime);

		// A goodsType other than 1 or 2 shows neither the address section nor the recharge
		// section.
		if (goodsType == 1) {

			addressLayout.setVisibility(View.VISIBLE);
			receiverNameView.setText(receiverName);
			receiverMobileView.setText(receiverPhone);
			addressView.setText(address);
		} else if (goodsType == 2) {

			dumpLayout.setVisibility(View.VISIBLE);
			showDummyInfo();
		}
		
		if(priceFlag == 1){
			
			moneyView.setText(String.valueOf(money));
			countMoneyView.setText(String.valueOf(money));
			sureButton.setText("确认兑换");
			findViewById(R.id.dd_view).setVisibility(View.VISIBLE);
			findViewById(R.id.count_dd_view).setVisibility(View.VISIBLE);
		}else{
			sureButton.setText("确认支付");
			moneyView.setText("￥" + money);
			countMoneyView.setText("￥" + money);
		}
		

		ImageLoader.getInstance().displayImage(picPath, iconView,
				ImageOptions.defaultOptions(R.drawable.gift_default_icon));

	}

	private void showDummyInfo() {

		String dummy = "";

		// Unlike the submit screen, type 1 is labeled as a phone number and type 5 as an account;
		// an unknown type leaves the label empty.
		switch (dummyInfo.getType()) {
		case 1:
			dummy = "手机号";
			break;
		case 2:
			dummy = "手机号";
			break;
		case 3:
			dummy = "手机号";
			break;
		case 4:
			dummy = "QQ号";
			break;
		case 5:
			dummy = "账号";
			break;
		}

		numberView.setText(dumpValue);
		rechargeView.setText("需要充值的" + dummy);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.sure_view:

			if(priceFlag == 1){
				
				// The same score check as on the submit screen, against the session's current
				// count; if the score is short, only a toast appears and no request is sent.
				if (score > UserSession.getInstance(context).getScoreCount()) {

					ToastUtils2.showShort(context, "啊哦~，你的智慧豆不够呢！");
					return ;
				}

				
				requestPayment();
				
			}else{
				
				requestPayParam();
				
			}

			break;

		}
	}

	private final static int REQUEST_GET_PAY_PARAM = 3;

	/**
	 * 申请支付的参数，用于 支付
	 */
	private void requestPayParam() {
		// The mark REQUEST_GET_PAY_PARAM routes the reply to openPayWeb in onSuccess; a failure
		// only shows a toast.
		RequestUrlCallback request = new RequestUrlCallback(context,
				REQUEST_GET_PAY_PARAM, this);
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("orderCode", orderCode);
		maps.put("payType", 4);
		
		request.post("GoodsOrderPaymentParam", R.string.load_default,
				maps);
	}

	private final static int REQUEST_PAY_RESULT = 5;

	private void requestPayment() {
		SimpleResultCallback request = new SimpleResultCallback(context,
				REQUEST_PAY_RESULT, this);
		Map<String, Object> maps = new HashMap<String, Object>();

		maps.put("orderCode", orderCode);
		request.post("GoodsOrderPayment", R.string.load_default, maps);
	}

	/**
	 * Mark values 1, 3 and 5 must stay distinct, because onSuccess and onFailure route
	 * on them.
	 */
	private final static int REQUEST_ORDER_DETAIL = 1;

	private void requestOrderDetail() {
		OrderDetailRequest request = new OrderDetailRequest(context,
				REQUEST_ORDER_DETAIL, this);

		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("orderId", orderId);

		request.post("GoodsOrderDetail", R.string.load_default, maps);
	}

	@Override
	public void onSuccess(int mark, AdResult adResult) {
		if (!isFinishing()) {

			switch (mark) {
			case REQUEST_ORDER_DETAIL:

				if (adResult.getPayload() != null) {
					orderDetail = (OrderDetail) adResult.getPayload();

					OrderInfo order = orderDetail.getOrderInfo();

					GoodsInfo goods = orderDetail.getGoodsInfo();

					goodsType = goods.getGoodsType();

					money = order.getMoney();

					address = order.getReceiverAddress();

					receiverPhone = order.getReceiverPhone();

					receiverName = order.getReceiverName();

					goodsName = goods.getGoodsName();

					picPath = goods.getPicPath();

					orderCode = order.getOrderCode();

					orderTime = order.getOrderTime();

					dummyInfo = orderDetail.getDummyInfo();
					// The recharge number for a fetched order comes from its DummyInfo instead of
					// from extras.
					dumpValue = dummyInfo.getDumpValue();
					priceFlag=order.getPriceFlag();
					
					// Copies the fetched values into extras, so the pay web and pay result screens
					// that receive this bundle see the same keys a new order carries; payWay 2 is
					// added only on this path. score is whatever the field currently holds.
					if (comeFlag == 2) {

						extras.putInt("payWay", 2);
						extras.putString("orderCode", orderCode);
						extras.putString("goodsName", goodsName);
						extras.putInt("score", score);
						extras.putString("money", money);
						extras.putString("orderTime", orderTime);
						extras.putString("picPath", picPath);
						extras.putInt("priceFlag", priceFlag);
					}

					showOrder();
				}
				break;
			case REQUEST_GET_PAY_PARAM:
				if (adResult.getPayload() != null) {
					openPayWeb((PayUrlResult) adResult.getPayload());
				}
				break;

			case REQUEST_PAY_RESULT:
				// A successful score payment opens the result screen with result 1 and closes this
				// screen; onFailure sends result 2 instead.
				Intent intent = new Intent("activity.lldbz.payresultactivity");
				extras.putInt("result", 1);
				extras.putString("orderCode", orderCode);

				intent.putExtras(extras);
				startActivity(intent);
				finish();
				break;
			}
		}
	}

	private void openPayWeb(PayUrlResult payurl) {
		// Unlike the score path, this screen stays open under the pay web screen.
		Intent intent = new Intent("activity.lldbz.paywebactivity");
		intent.putExtra("payUrl", payurl.getPayUrl());
		intent.putExtras(extras);
		startActivity(intent);
	}

	@Override
	public void onFailure(int mark, int code, String msg) {

		if (!isFinishing()) {

			ToastUtils2.showShort(context, msg);

			// Every failure shows the server message first. A failed payment still opens the
			// result screen, a failed detail load closes the screen because there is nothing to
			// show, and a failed payment-parameter request only shows the toast.
			switch (mark) {
			case REQUEST_PAY_RESULT:

				Intent intent = new Intent("activity.lldbz.payresultactivity");
				extras.putInt("result", 2);
				intent.putExtras(extras);
				startActivity(intent);
				finish();
				break;

			case REQUEST_ORDER_DETAIL:

				finish();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		sureButton = null;
		orderNoView = null;
		orderTimeView = null;
		rechargeView = null;
		numberView = null;
		moneyView = null;
		goodsNameView = null;
		receiverNameView = null;
		receiverMobileView = null;
		addressView = null;
		countMoneyView = null;

		goodsName = null;
		picPath = null;
		orderCode = null;
		orderTime = null;
		dumpValue = null;

		dumpLayout = null;
		addressLayout = null;

		orderDetail = null;

		iconView = null;
		money = null;
		dummyInfo = null;
		extras = null;
		address = null;
		receiverPhone = null;
		receiverName = null;
		scrollView = null;
		super.onDestroy();
	}
}
