/*
 * Shows the beans earned by ordering and lets the user claim them. One request loads the score,
 * the claimable store list and the recommendations, and a second request claims the score. Both
 * report back through onSuccess and onFailure, told apart by tag 0 (load) and tag 1 (claim). The
 * loaded OrderFlow in orderInfo is the shared state that the claim, the help dialog and the
 * refreshes after a claim all read. A broadcast receiver is registered in onCreate and released in
 * onDestroy.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api.ObjectHandler;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.OrderFlow;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.flow.adapter.OrderFlowAdapter;
import com.ixdera.share.reciver.EnewDDReceiver;
import com.ixdera.share.view.DescriptionDialog;
import com.ixdera.share.view.InScrollListView;
import com.ixdera.util.DensityUtils;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 
 * 订购领豆
 * 
 * 
 */
public class OrderFlowActivity extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener, EnewDDReceiver.OrderFlowDetailListener {
	private EnewDDReceiver ddReceiver;
	private InScrollListView storeListView;
	private TextView getBeanView;
	private OrderFlow orderInfo;// 获取的数据
	private OrderFlowAdapter storeAdapter;// 店铺列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderflow);

		// This registration is paired with the unregister in onDestroy.
		ddReceiver = new EnewDDReceiver(context, this);
		ddReceiver.register();

		// 设置title
		TextView mTv = (TextView) findViewById(R.id.the_title_bar_text_id);
		mTv.setText("订购领豆");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);

		// 分享按钮
		findViewById(R.id.flowshare).setOnClickListener(this);
		// 说明 显示下划线
		findViewById(R.id.description_tv).setOnClickListener(this);
		// 领取
		getBeanView = (TextView) findViewById(R.id.get_bean);
		getBeanView.setOnClickListener(this);

		TextView desView = (TextView) findViewById(R.id.description_tv);
		// setFlags replaces the paint's whole flag set, which is why anti-aliasing has to be
		// switched back on in the next line.
		desView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		desView.getPaint().setAntiAlias(true);// 抗锯齿

		storeListView = (InScrollListView) findViewById(R.id.listview);
		loadOrderInfo();
	}

	/**
	 * 
	 * 获取领取详情
	 */
	private void loadOrderInfo() {
		// Tag 0 marks the initial load. onSuccess and onFailure use it to tell this request apart
		// from the claim request (tag 1).
		new ObjectHandler(context, 0, this).post(
				"FlowOrderStore",
				R.string.load_default, null);

	}

	/**
	 * 
	 * 处理返回结果
	 */
	@Override
	public void onSuccess(int tag, AdResult result) {
		// Responses that arrive after the activity is destroyed are dropped, so views are not
		// touched.
		if (destroyed) {
			return;
		}
		switch (tag) {
		case 0:
			// A null payload leaves nothing to show, so the screen closes after the toast.
			orderInfo = (OrderFlow) result.getPayload();
			if (orderInfo != null) {
				showScore(orderInfo.score);
				showStoreList(orderInfo.storeList);
				showRecommendList(orderInfo.recommendList);
			} else {
				ToastUtils2.showShort(context, "数据获取失败!");
				finish();
			}
			break;
		case 1:
			ToastUtils2.showShort(context, "恭喜~领取成功!");
			// Announces the claim through EnewDDReceiver to the screens listening for it.
			EnewDDReceiver.broadcastOrderFlowDetail(new Intent(),
					currentActivity);

			if (orderInfo != null) {
				// The local copy is updated instead of reloaded. The score drops to 0 and every
				// store row is relabelled as claimed, so a second tap on the claim button is
				// stopped by the score check in exchangeScore.
				orderInfo.score = 0;
				List<OrderFlow.OrderFlowItem> list = orderInfo.storeList;
				if (list != null && list.size() > 0) {
					Iterator<OrderFlow.OrderFlowItem> iterator = list.iterator();
					while (iterator.hasNext()) {
						OrderFlow.OrderFlowItem item = iterator.next();
						item.currReceive = "已领取";
					}
					showStoreList(list);
				}
			}
			// Runs even when orderInfo is null, so the button still switches to its zero-score
			// background.
			showScore(0);
			break;
		default:
			break;
		}
	}

	private void showScore(int score) {
		TextView scoreView = (TextView) findViewById(R.id.score_view);
		scoreView.setText(score + "");
		// A score of 0 gives the claim button the get_been_nomal background. Any other value,
		// negatives included, gives it get_been_btn.
		if (score == 0) {
			getBeanView.setBackgroundResource(R.drawable.get_been_nomal);
		} else {
			getBeanView.setBackgroundResource(R.drawable.get_been_btn);
		}
	}

	@Override
	public void onFailure(int tag, int ret, String msg) {
		if (destroyed) {
			return;
		}
		ToastUtils2.showShort(context, msg);
		// Only a failed initial load closes the screen; a failed claim leaves it open for another
		// try.
		if (tag == 0) {
			finish();
		}
	}

	/**
	 * 
	 * 可兑换商家列表
	 * 
	 * @param dataList
	 */
	public void showStoreList(List<OrderFlow.OrderFlowItem> dataList) {
		// A new adapter is built on every call, which is how the claimed labels set in onSuccess
		// reach the list. A null or empty list hides the list and shows the no-data text.
		if (dataList != null && dataList.size() > 0) {
			storeAdapter = new OrderFlowAdapter(context, dataList);
			storeListView.setAdapter(storeAdapter);
			findViewById(R.id.list_view).setVisibility(View.VISIBLE);
			findViewById(R.id.no_date_tv).setVisibility(View.GONE);
		} else {
			findViewById(R.id.list_view).setVisibility(View.GONE);
			findViewById(R.id.no_date_tv).setVisibility(View.VISIBLE);

		}
	}

	/**
	 * 
	 * 热门推荐 数据
	 * 
	 * @param dataList
	 */
	private void showRecommendList(List<OrderFlow.RecommendItem> dataList) {
		// For a null or empty list the recommend section keeps whatever visibility the layout
		// gives it.
		if (dataList != null && dataList.size() > 0) {
			findViewById(R.id.recommend_layout).setVisibility(View.VISIBLE);
			LinearLayout flowView = (LinearLayout) findViewById(R.id.recommend_flow_view);
			// Clearing first stops icons from piling up if this runs again.
			flowView.removeAllViews();
			// One LayoutParams instance is shared by all icons: 60dp squares converted to pixels,
			// with a 20px right margin.
			int px = DensityUtils.dip2px(this, 60.0F);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.height = px;
			lp.width = px;
			lp.setMargins(0, 0, 20, 0);

			for (OrderFlow.RecommendItem item : dataList) {
				ImageView imgView = new ImageView(this);
				imgView.setScaleType(ImageView.ScaleType.FIT_XY);
				imgView.setLayoutParams(lp);
				// 点击处理
				imgView.setOnClickListener(new OrderItemClickListener(this,
						item));
				// Each icon is added with its own click listener bound to its item, and then
				// ImageLoader loads its image into it asynchronously, with icon_default as the
				// fallback.
				flowView.addView(imgView);
				ImageLoader.getInstance().displayImage(
						item.iconPath,
						imgView,
						ImageOptions.defaultOptions(R.drawable.icon_default));
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;

		case R.id.flowshare:// 分享

			// Opens the share dialog through an implicit action. Every text field except the
			// dialog title and the app name is left blank.
			Intent intent = new Intent("activity.lldbz.sharedialogactivity");
			intent.putExtra("dlgTitle", "推荐给小伙伴们");
			intent.putExtra("title", "");
			intent.putExtra("content", "");
			intent.putExtra("imgPath", "");
			intent.putExtra("url", "");
			intent.putExtra("objName",
					context.getResources().getString(R.string.app_name));

			intent.putExtra("sourceCode", 211);

			intent.putExtra("id", 0);

			startActivity(intent);
			// Called right after startActivity, so the dialog enters with dialog_enter and this
			// screen gets no exit animation.
			this.overridePendingTransition(R.anim.dialog_enter, 0);

			break;
		case R.id.get_bean:
			// 兑换
			exchangeScore();
			break;
		case R.id.description_tv:

			// The help text comes from the loaded data, so before a successful load this shows the
			// fallback toast.
			if (orderInfo != null && !TextUtils.isEmpty(orderInfo.readme)) {
				new DescriptionDialog(context, orderInfo.readme).show();
			} else {
				ToastUtils2.showShort(context, "抱歉~未获取到帮助内容!");
			}
			break;
		default:
			break;

		}

	}

	/**
	 * 
	 * 兑换积分
	 */
	private void exchangeScore() {
		// No request is sent when there is no data or when the score is 0 or less.
		if (orderInfo == null || orderInfo.score <= 0) {
			ToastUtils2.showShort(context, "抱歉~暂时没有智慧豆可领!");
			return;
		}

		ObjectHandler handler = new ObjectHandler(context, 1, this);
		Map<String, Object> param = new HashMap<String, Object>();
		// The claim is identified by the receiveId from the initial load, and tag 1 routes the
		// reply to the claim branch.
		param.put("receiveId", orderInfo.receiveId);
		handler.post("FlowOrderStorePost",
				R.string.load_default, param);

	}

	@Override
	public void onOrderFlowDetail(final Intent intent) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check and the reset keep the receiver from being unregistered twice.
		if (ddReceiver != null) {
			ddReceiver.unregister();
			ddReceiver = null;
		}
	}

}
