/*
 * Loads one goods item by the "id" extra with request code 1, then fills in its name, HTML
 * description, stock, price and pictures. The buy button uses the loaded item: with stock it opens
 * the order-submission screen with extras rebuilt from the goods, and at zero stock it shows a
 * toast. A failed load shows the error and finishes the activity.
 */
package com.ixdera.share.activity.gift;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdera.api.GoodsDetailCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.RequestListener;
import com.ixdera.api.model.GoodsDetail;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.view.PicView;
import com.ixdera.util.ScreenUtil;
import com.ixdera.util.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

public class GoodsDetailActivity extends BaseNormalActivity implements View.OnClickListener, RequestListener{
	private int goodsId;
	/**
	 * Starts as the launching intent's extras; buildOrderExtras replaces it with a new bundle just
	 * before an order is started.
	 */
	private Bundle extras;
	/**
	 * Stays null until a load succeeds with a non-null payload.
	 */
	private GoodsDetail goods;
	private TextView buyView;
	/*
	 * image getter for the images in the html description
	 */
	Html.ImageGetter imageGetter = new ResourceImageGetter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail_layout);
		pageName = "GoodsDetailActivity";
		initViews();
	}

	private void initViews() {
		// Stays 0 when the intent has no extras, and Bundle.getInt also yields 0 when the "id" key
		// is missing.
		goodsId = 0;
		extras = getIntent().getExtras();
		if(extras!=null){
			goodsId = extras.getInt("id");
		}
		buyView = (TextView) findViewById(R.id.buy_view);
		buyView.setOnClickListener(this);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		loadGoodsDetail(goodsId);
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.buy_view:
			// goods is set only by a successful load, so tapping buy before the response arrives
			// or after a null payload is ignored.
			if (goods == null) {
				break;
			}
			// Only a stock of exactly 0 blocks the purchase; any other value proceeds to the order
			// screen.
			if (goods.getStock() != 0) {
				intent.setAction("activity.lldbz.ordersubmitactivity");
				// Must run before putExtras, since it swaps the extras field for the order bundle.
				buildOrderExtras();
				intent.putExtras(extras);
				startActivity(intent);
			} else {
				ToastUtils2.showShort(context, "对不起，库存没有了哦");
			}
			break;
		default:
			break;
		}
	}
	

	private void buildOrderExtras() {
		extras = new Bundle();
		extras.putString("goodsName", goods.getName());
		extras.putString("money", goods.getMoney());
		extras.putInt("goodsType", goods.getGoodsType());
		extras.putSerializable("dummyInfoVO", goods.getDummyInfo());
		extras.putInt("goodsId", goods.getId());
		extras.putString("picPath", goods.getPicPath());
		extras.putInt("priceFlag", goods.getPriceFlag());
		// For points items (priceFlag 1) money must be an integer string, since it is parsed with
		// Integer.parseInt; "300" gives a score of 300. Other items send a score of 0.
		extras.putInt("score", goods.getPriceFlag() == 1 ? Integer.parseInt(goods.getMoney()) : 0);
	}

	private void loadGoodsDetail(int goodsId) {
		// Code 1 is the case both onSuccess and onFailure act on.
		GoodsDetailCallback callback = new GoodsDetailCallback(context, 1, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id",goodsId);
		callback.post("GoodsDetail", R.string.load_default, params);
	}

	@Override
	public void onSuccess(int code, AdResult resultObject) {
		if (isFinishing()) {
			return;
		}
		switch (code) {
		case 1:
			ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
			scrollView.setVisibility(View.VISIBLE);
			// The scroll view is shown and reset to the top even when the payload turns out to be
			// null, leaving an empty page.
			scrollView.scrollTo(0, 0);
			goods = (GoodsDetail) resultObject.getPayload();
			if (goods != null) {
				goodsId = goods.getId();
				showPics();
				((TextView) findViewById(R.id.goods_name_view)).setText(goods.getName());
				((TextView) findViewById(R.id.present_view)).setText(Html.fromHtml(goods.getDescription(), imageGetter, null));
				((TextView) findViewById(R.id.count_view)).setText("库存："+goods.getStock()+"件");
				TextView moneyView = (TextView) findViewById(R.id.money_view);
				// priceFlag 1 means points: the button reads exchange and the points marker view
				// is shown. Any other value is shown as a currency price with the pay label.
				if(goods.getPriceFlag()==1){//积分
					buyView.setText("兑换");
					moneyView.setText("需"+goods.getMoney());
					findViewById(R.id.dd_view).setVisibility(View.VISIBLE);
				}else{
					buyView.setText("支付");
					moneyView.setText("需￥"+goods.getMoney());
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
		// The content is made visible before a failed load of code 1 closes the activity.
		findViewById(R.id.scrollview).setVisibility(View.VISIBLE);
		switch (code) {
		case 1:
			finish();
			break;
		default:
			break;
		}
	}

	private void showPics() {
		// Pictures are shown only when picUrls is non-empty; it is split on commas into one URL
		// per picture.
		if(!TextUtils.isEmpty(goods.getPicUrls())){
			LinearLayout layout = (LinearLayout) findViewById(R.id.pic_layout);	
			// Picture area height is 0.77 of the width left after a 20dp margin; on a 1080 px
			// screen at density 3 that is (1080-60)*0.77 = 785 px.
			int height = (int) ((ScreenUtil.getScreenWidth(context)-(int)ScreenUtil.dipToPx(context, 20))*0.77);//0.77 宽高比
			layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
			PicView picView = (PicView) findViewById(R.id.pic_view);
			picView.setHomeLayout((LinearLayout) findViewById(R.id.pic_layout));
			String[] urlArray = goods.getPicUrls().split(",");
			picView.showPictures(urlArray, R.drawable.goods_pic_def);
		}
	}

	/**
	 * References are cleared before the base teardown, so a late buy tap after this finds goods
	 * null.
	 */
	protected void onDestroy() {
		goods = null;
		extras = null;
		buyView = null;
		super.onDestroy();
	}

}
