/*
 * Loads one order by the required "id" extra with request code 1 and fills the page from its
 * order, goods and dummy parts. Any failure shows the error and closes the screen. Physical goods
 * (goodsType 1) show the delivery address, a title chosen by order status and price type, and
 * courier details once the order is complete. Virtual goods (goodsType 2) show the recharge
 * target. The price line shows either points with an icon or a currency amount.
 */
package com.ixdera.share.activity.gift;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.OrderDetailRequest;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.RequestListener;
import com.ixdera.api.model.DummyInfo;
import com.ixdera.api.model.GoodsInfo;
import com.ixdera.api.model.OrderDetail;
import com.ixdera.api.model.OrderInfo;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailActivity extends BaseNormalActivity implements RequestListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail_layout);
		initViews();
	}

	private void initViews() {
		// The launching intent must carry extras with an "id" key, since getExtras() is
		// dereferenced directly.
		int id = getIntent().getExtras().getInt("id");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(new OrderDetailBackListener(this));
		loadOrderDetail(id);
	}

	private void loadOrderDetail(int id) {
		OrderDetailRequest request = new OrderDetailRequest(context, 1, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", id);
		request.post("GoodsOrderDetail", R.string.load_default, params);
	}

	@Override
	public void onSuccess(int code, AdResult resultObject) {
		if (isFinishing()) {
			return;
		}
		switch (code) {
		case 1:
			if (resultObject.getPayload() != null) {
				OrderDetail orderDetail = (OrderDetail) resultObject.getPayload();
				if (orderDetail != null) {
					showOrderDetail(orderDetail);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int code, int reason, String error) {
		if (isFinishing()) {
			return;
		}
		ToastUtils2.showShort(context, error);
		// Every failure, whatever its code, closes the screen after the toast.
		finish();
	}

	private void showOrderDetail(OrderDetail orderDetail) {
		findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
		// orderInfo and goodsInfo are used without null checks; dummyInfo is read only on the
		// virtual-goods branch.
		OrderInfo orderInfo = orderDetail.getOrderInfo();
		GoodsInfo goodsInfo = orderDetail.getGoodsInfo();
		DummyInfo dummyInfo = orderDetail.getDummyInfo();
		((TextView) findViewById(R.id.goods_name_view)).setText(goodsInfo.getName());
		((TextView) findViewById(R.id.order_no_view)).setText("订单编号：" + orderInfo.getOrderNo());
		((TextView) findViewById(R.id.order_time_view)).setText("订单时间：" + orderInfo.getOrderTime());

		TextView scoreView = (TextView) findViewById(R.id.score_view);

		int status = orderInfo.getPriceFlag();
		// amount must parse as a double. priceFlag 1 shows points with the icon, and priceFlag 2
		// shows a currency amount. A negative amount or any other flag leaves the score view
		// untouched.
		if (status == 1 && Double.parseDouble(orderInfo.getAmount()) >= 0) {// 积分
			Drawable dd_img = getDrawableWithBounds(R.drawable.black_dd);
			scoreView.setCompoundDrawables(null, null, dd_img, null);
			scoreView.setText(orderInfo.getAmount());
		} else if (status == 2 && Double.parseDouble(orderInfo.getAmount()) >= 0) {// 金额
			scoreView.setText("￥" +  orderInfo.getAmount());
		}
		TextView kzInfoView = (TextView) findViewById(R.id.kz_info_view);
		TextView descView = (TextView) findViewById(R.id.desc_view);
		if (goodsInfo.getGoodsType() == 1) {//实物类
			findViewById(R.id.address_layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.recieve_name_view)).setText(orderInfo.getReceiverName());
			((TextView) findViewById(R.id.recieve_mobile_view)).setText(orderInfo.getReceiverMobile());
			((TextView) findViewById(R.id.address_view)).setText(orderInfo.getAddress());

			// Status 1 sets the title from priceFlag (2 paid, 1 exchanged) and shows the snapshot
			// text; status 2 marks the order completed.
			if (orderInfo.getOrderStatus() == 1) {
				if (orderInfo.getPriceFlag() == 2) {
					((TextView) findViewById(R.id.the_title_bar_text_id)).setText("已支付");
				} else if (orderInfo.getPriceFlag() == 1) {
					((TextView) findViewById(R.id.the_title_bar_text_id)).setText("已兑换");
				}

				descView.setText("收到货物要继续支持我们哦。");
				kzInfoView.setText("您所查看的是该商品的快照信息。\n" + orderDetail.getSnapshot());
			} else if (orderInfo.getOrderStatus() == 2) {
				((TextView) findViewById(R.id.the_title_bar_text_id)).setText("已完成");
				String express_info = orderInfo.getExpressInfo();
				if (!TextUtils.isEmpty(express_info) && express_info.contains("|")) {
					findViewById(R.id.fast_layout).setVisibility(View.VISIBLE);
					// expressInfo is expected as "carrier|number"; the -1 limit keeps trailing
					// empty parts, so "Carrier|" still yields two entries and infos[1] exists once
					// "|" is present.
					String[] infos = express_info.split("\\|", -1);
					((TextView) findViewById(R.id.fast_name_view)).setText(infos[0]);
					((TextView) findViewById(R.id.fast_code_view)).setText("运单号：" + infos[1]);
				}
				descView.setText("您的商品已经在路上,很快就能收到。");
			}
		} else if (goodsInfo.getGoodsType() == 2) {//虚拟类
			kzInfoView.setText("您所查看的是该商品的快照信息。\n" + orderDetail.getSnapshot());
			descView.setText("兑换已成功。");
			findViewById(R.id.dummy_layout).setVisibility(View.VISIBLE);
			showRechargeInfo(dummyInfo);
		}

		ImageView iconView = (ImageView) findViewById(R.id.icon_view);
		// The goods icon is loaded asynchronously, with the task default icon as placeholder.
		ImageLoader.getInstance().displayImage(goodsInfo.getIconUrl(), iconView, ImageOptions.plainOptions(R.drawable.task_default_icon));
	}
	
	private void showRechargeInfo(DummyInfo dummyInfo){
		String typeName = "";
		int type = dummyInfo.getType();
		// Types 1 to 3 label the number as a phone number, 4 as a QQ number and 5 as an account;
		// any other type leaves the label empty.
		switch (type) {
		case 1:
		case 2:
		case 3:
			typeName = "手机号";
			break;
		case 4:
			typeName = "QQ号";
			break;
		case 5:
			typeName = "账号";
			break;
		}
		((TextView)findViewById(R.id.number_view)).setText(dummyInfo.getNumber());
		((TextView)findViewById(R.id.recharge_view)).setText("需要充值的"+typeName);
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private Drawable getDrawableWithBounds(int resourceId){
		Drawable drawable = getResources().getDrawable(resourceId);
		// setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
		// size here before it is attached to the score view.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}
}
