/*
 * Collects the last details for redeeming a gift and posts the order. The intent extras supply the
 * goods id, type and price display, and the bundle is kept for later. goodsType 1 shows a delivery
 * address read from InfoPreference, and goodsType 2 shows a field for the number to recharge,
 * shaped by the DummyInfo type. On confirm, onClick checks the input for that goods type and
 * compares the required score with the session's score count before submitOrder posts
 * "GoodsOrderPost". On success, the same extras bundle is forwarded, with the order code, time and
 * recharge value added, to the order confirmation screen and this screen finishes; a failure only
 * shows the server message.
 */
package com.ixdera.share.activity.gift;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.OrderStatusRequest;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.DummyInfo;
import com.ixdera.api.model.OrderPostResult;
import com.ixdera.preference.InfoPreference;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.reciver.AddressReceiver;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.PhoneValidator;
import com.ixdera.util.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class OrderSubmitActivity extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener, AddressReceiver.AddressChangeListener {

	private TextView receiverNameView;
	private TextView receiverMobileView;
	private TextView addressView;
	/**
	 * Recharge-number field; it is looked up in initViews only when the intent has extras.
	 */
	private EditText dumpEditView;

	/**
	 * Launch extras, kept because initDummy and onClick read from them and onSuccess adds result
	 * fields and forwards the whole bundle.
	 */
	private Bundle extras;

	// 收货人id
	private int receiverId;

	private int orderType;

	private int goodsId;

	// 1:需要填写地址，2:需要充值
	private int goodsType;

	/**
	 * 1 shows the price as a plain number with dd_view visible; any other value prefixes it with
	 * "￥".
	 */
	private int priceFlag;
	// 充值号码
	private String dummyBuyer;

	private DummyInfo dummyInfo;

	private AddressReceiver addressReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_submit_layout);
		// initViews must run first: initAddress reads goodsType, and initDummy needs extras and
		// dumpEditView, all of which are set there.
		initViews();

		initAddress();
	}

	private void initViews() {

		pageName = "OrderSubmitActivity";

		// Registered early so initAddress runs again whenever the address is edited on the address
		// screen; unregistered in onDestroy.
		addressReceiver = new AddressReceiver(context, this);
		addressReceiver.register();

		findViewById(R.id.sure_view).setOnClickListener(this);
		findViewById(R.id.address_change_view).setOnClickListener(this);
		findViewById(R.id.del_view).setOnClickListener(this);
		findViewById(R.id.address_add_view).setOnClickListener(this);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);

		extras = getIntent().getExtras();
		if (extras != null) {

			// Missing keys read as 0; for example, goodsType 0 shows neither the address section
			// nor the recharge section.
			receiverId = extras.getInt("recieverId");

			orderType = extras.getInt("orderType");

			goodsId = extras.getInt("goodsId");

			goodsType = extras.getInt("goodsType");

			String money = extras.getString("money");

			priceFlag = extras.getInt("priceFlag");

			dumpEditView = (EditText) findViewById(R.id.dump_eidtview);

			TextView priceView = (TextView) findViewById(R.id.money_view);

			TextView nameView = (TextView) findViewById(R.id.goods_name_view);
			nameView.setText(extras.getString("goodsName"));
			ImageView iconView = (ImageView) findViewById(R.id.order_pic_view);

			ImageLoader.getInstance().displayImage(
					extras.getString("picPath"), iconView,
					ImageOptions.defaultOptions(R.drawable.gift_default_icon));

			if (priceFlag == 1) {

				priceView.setText(String.valueOf(money));

				findViewById(R.id.dd_view).setVisibility(View.VISIBLE);
			} else {
				priceView.setText("￥" + money);
			}

		}
	}

	private void initAddress() {

		receiverNameView = (TextView) findViewById(R.id.recieve_name_view);
		receiverMobileView = (TextView) findViewById(R.id.recieve_mobile_view);
		addressView = (TextView) findViewById(R.id.address_view);

		// Runs again on every address change. It finds the views again and re-reads the
		// preferences, so the screen always shows the latest saved receiver.
		if (goodsType == 1) {
			findViewById(R.id.address_layout).setVisibility(View.VISIBLE);
			InfoPreference info = new InfoPreference(currentActivity);
			String receiveName = info
					.getInfo(InfoPreference.InfoKey.RECEVIER_NAME.name());
			String receiveMobile = info
					.getInfo(InfoPreference.InfoKey.RECEVIER_PHONE.name());
			String receiveAddress = info
					.getInfo(InfoPreference.InfoKey.RECEVIER_ADDRESS.name());
			// Only the address decides which view shows; a saved name with no address still gets
			// the add button.
			if (!TextUtils.isEmpty(receiveAddress)) {
				findViewById(R.id.address_data_layout).setVisibility(
						View.VISIBLE);
				findViewById(R.id.address_add_view).setVisibility(View.GONE);
				receiverNameView.setText(receiveName);
				receiverMobileView.setText(receiveMobile);
				addressView.setText(receiveAddress);
			} else {
				findViewById(R.id.address_add_view).setVisibility(
						View.VISIBLE);
			}
		} else if (goodsType == 2) {

			findViewById(R.id.dummy_layout).setVisibility(View.VISIBLE);

			initDummy();
		}

	}

	private void initDummy() {

		// Called only for goodsType 2. The DummyInfo is kept in a field so onClick can validate
		// the number by its type.
		dummyInfo = (DummyInfo) extras.getSerializable("dummyInfoVO");

		String dummy = "";

		// Types 2 and 3 allow up to 11 digits and are labeled as a phone number, and type 4 allows
		// up to 15 digits with a QQ label. Types 1, 5 and any other type leave the input
		// unrestricted with an empty label, so the prompt reads only "需要充值的".
		switch (dummyInfo.getType()) {
		case 1:

			dummy = "";
			break;
		case 2:
			dumpEditView.setInputType(InputType.TYPE_CLASS_NUMBER);
			dumpEditView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
			dummy = "手机号";
			break;
		case 3:
			dumpEditView.setInputType(InputType.TYPE_CLASS_NUMBER);
			dumpEditView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
			dummy = "手机号";
			break;
		case 4:
			dumpEditView.setInputType(InputType.TYPE_CLASS_NUMBER);
			dumpEditView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
			dummy = "QQ号";
			break;
		case 5:
			dummy = "";
			break;
		}

		((TextView) findViewById(R.id.dummyType_view)).setText("需要充值的"
				+ dummy);
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();

		switch (v.getId()) {

		case R.id.del_view:
			dumpEditView.setText("");
			break;
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.sure_view:

			String receiverName = "", receiverPhone = "", address = "";

			// Read for every goods type, so submitOrder sends this text as dummyBuyer even for
			// address orders.
			dummyBuyer = dumpEditView.getText().toString();

			if (goodsType == 2) {// 判断充值号码是否有误
				if (TextUtils.isEmpty(dummyBuyer)) {
					ToastUtils2.showShort(context, "请输入充值的号码");
					return;
				}
				
				// Only types 2 and 3 go through PhoneValidator; other types accept any non-empty
				// text.
				switch (dummyInfo.getType()) {
				case 2:
					if (!PhoneValidator.isPhoneNumber(dummyBuyer)) {
						ToastUtils2.showShort(context, "啊哦~输入的号码有误哦!");
						return;
					}
					break;
				case 3:
					if (!PhoneValidator.isPhoneNumber(dummyBuyer)) {
						ToastUtils2.showShort(context, "啊哦~输入的号码有误哦!");
						return;
					}
					break;
				}

			} else if (goodsType == 1) {
				receiverName = receiverNameView.getText().toString();
				receiverPhone = receiverMobileView.getText().toString();
				address = addressView.getText().toString();

				// Only the name is required. The phone and address come from the views initAddress
				// filled and may be empty.
				if (TextUtils.isEmpty(receiverName)) {
					ToastUtils2.showShort(context, "你还没有填写收货地址哦！");
					return;
				}

			}

			UserSession session = UserSession.getInstance(context);

			// The required score comes from extras and is 0 when the key is absent. For example, a
			// score of 500 against a session count of 300 shows the toast and sends no request.
			int score = extras.getInt("score");

			if (score > session.getScoreCount()) {

				ToastUtils2.showShort(context, "啊哦~，你的智慧豆不够呢！");
				return;
			}

			submitOrder(receiverName, receiverPhone, address);

			break;
		case R.id.address_add_view:
		case R.id.address_change_view:

			// The add and change buttons open the same address screen through an implicit action
			// with flag 1.
			intent.setAction("activity.lldbz.personaddressactivity");
			intent.putExtra("flag", 1);
			startActivity(intent);
			break;
		}
	}

	private void submitOrder(String receiverName, String receiverPhone,
			String address) {

		// The mark is echoed back to onSuccess and onFailure; this screen sends only this one
		// request, so neither callback checks it.
		OrderStatusRequest request = new OrderStatusRequest(context,
				REQUEST_SUBMIT_ORDER, this);

		// For recharge orders, name, phone and address are empty strings; for address orders,
		// dummyBuyer holds the field's text.
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("receiveId", receiverId);
		maps.put("receiveName", receiverName);
		maps.put("receivePhone", receiverPhone);
		maps.put("receiveAddress", address);
		maps.put("orderType", orderType);
		maps.put("goodsId", goodsId);
		maps.put("goodsType", goodsType);
		maps.put("dummyBuyer", dummyBuyer);
		request.post("GoodsOrderPost", R.string.load_default, maps);
	}

	private static final int REQUEST_SUBMIT_ORDER = 1;

	@Override
	public void onSuccess(int mark, AdResult adResult) {

		// A response can arrive after the screen has started finishing; it is ignored then.
		if (!isFinishing()) {

			if (adResult.getPayload() != null) {

				OrderPostResult payResult = (OrderPostResult) adResult
						.getPayload();

				Intent intent = new Intent();

				// These keys are added to the bundle that launched this screen, so the
				// confirmation screen also gets goodsType, money, score, picPath, priceFlag and
				// dummyInfoVO from it. comeFlag 1 makes it render from these extras instead of
				// fetching the order.
				extras.putString("orderCode", payResult.getOrderCode());
				extras.putString("orderTime", payResult.getOrderTime());
				extras.putString("dumpValue", dummyBuyer);
				extras.putInt("comeFlag", 1);

				intent.setAction("activity.lldbz.ordersureactivity");
				intent.putExtras(extras);

				if (intent.getAction() != null) {
					startActivity(intent);
					finish();
				}
			}
		}

	}

	@Override
	public void onFailure(int mark, int code, String msg) {

		if (!isFinishing()) {

			ToastUtils2.showShort(context, msg);
		}
	}

	@Override
	protected void onDestroy() {

		// Unregistered before the fields are cleared, so no later address change can call
		// initAddress on this screen.
		unregisterReceiver(addressReceiver);
		receiverNameView = null;
		receiverMobileView = null;
		addressView = null;
		dumpEditView = null;
		extras = null;
		dummyBuyer = null;
		dummyInfo = null;
		super.onDestroy();
	}

	@Override
	public void onAddressChanged() {
		// For goodsType 2 this also reruns initDummy, which resets the input filters and the
		// label.
		initAddress();
	}
}
