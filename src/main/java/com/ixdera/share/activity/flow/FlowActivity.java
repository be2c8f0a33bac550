/*
 * Shows the flow top-up screen: two FlowOilFragment pages in a ViewPager under a tab row with a
 * sliding cursor image, plus two counters loaded from the server. onCreate may forward to a buy
 * page, then builds the pager, sizes the cursor, posts the OrderFlowScore request and registers an
 * EnewDDReceiver. Replies come back through onSuccess and onFailure keyed by request code. They
 * store flowScore and update the order and renew counters, and the receiver callback zeroes the
 * renew counter. The receiver stays registered until onDestroy.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.ScoreRequest;
import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.OrderFlowScoreInfo;
import com.ixdera.util.AppConfig;
import com.ixdera.util.DebugLog;
import com.ixdera.util.FormatUtils;
import com.ixdera.util.ImageScaler;
import com.ixdera.util.ToastUtils2;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.share.activity.common.FragmentListAdapter;
import com.ixdera.share.reciver.EnewDDReceiver;

import java.util.ArrayList;
import java.util.Map;

/**
 * 流量加油站页面
 */
public class FlowActivity extends BaseFragmentActivity implements OnClickListener, ResponseListener,EnewDDReceiver.OrderFlowDetailListener {

	/**
	 * Index of the tab the cursor sits under; moveCursor reads it as the animation start and then
	 * overwrites it.
	 */
	private int currentTab = 0;
	private int screenWidth;
	/**
	 * Tab text views in pager order. Its length sets the cursor width and step, so with two
	 * entries each tab takes half the screen width.
	 */
	private  int[] tabIds = {R.id.flow_add_oil_station_id,R.id.flow_discount_id};
	private ImageView cursorView;
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Last score reply. It is null until the OrderFlowScore request succeeds, and the order-claim
	 * click checks it before posting.
	 */
	private OrderFlowScoreInfo flowScore;
	private EnewDDReceiver eventReceiver;
	/**
	 * Read from the isFlow extra; decides whether back opens the home action or simply finishes.
	 */
	private boolean fromFlow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_fragment_layout);
		DebugLog.trace("Global.addFlowUrl="+AppConfig.buyFlowUrl);
		// A non-blank AppConfig.buyFlowUrl sends the user to the buy page with that value as "url".
		// finish() does not end this method, so the setup below still runs.
		if(!FormatUtils.isBlank(AppConfig.buyFlowUrl)){
			Intent intent = new Intent();
			intent.setAction("activity.lldbz.buyviewactivity");
			Bundle bundle = new Bundle();
			bundle.putString("url", AppConfig.buyFlowUrl);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
		
		fromFlow = getIntent().getBooleanExtra("isFlow", false);
		
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.order_view).setOnClickListener(this);
		findViewById(R.id.xu_view).setOnClickListener(this);
		((TextView)findViewById(R.id.the_title_bar_text_id)).setText("流量加油站");
		initViewPager();
		initCursor();
		requestScore();
		// The receiver reports order-flow detail events back through onOrderFlowDetail and is
		// unregistered in onDestroy.
		eventReceiver = new EnewDDReceiver(context,this);
		eventReceiver.register();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	private void initViewPager(){
		ViewPager page = (ViewPager) findViewById(R.id.page);
		// Two pages of the same fragment type, told apart only by the argument pairs (0,1) and
		// (2,3).
		fragments.add(FlowOilFragment.newInstance(0,1));
		fragments.add(FlowOilFragment.newInstance(2,3));
		page.setAdapter(new FragmentListAdapter(this.getSupportFragmentManager(), fragments));
		
		page.setOnPageChangeListener(new FlowPageListener(this));
		page.setCurrentItem(0);
		// Tab clicks only change the pager page; the listener built from this activity receives
		// the resulting page change.
		findViewById(R.id.flow_add_oil_station_id).setOnClickListener(new FlowTabClickListener(0,page));
		findViewById(R.id.flow_discount_id).setOnClickListener(new FlowTabClickListener(2,page));
	}

	/**
	 * Click handler bound to one tab that jumps the pager to a fixed page index.
	 */
	public class FlowTabClickListener implements  OnClickListener {
		private ViewPager pager;

		private int position = 0;

		public FlowTabClickListener(int position,ViewPager pager) {
			this.position = position;
			this.pager = pager;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(position);
		}
	}

	/**
	 * Gives the tab at the given index the selected text style and every other tab the normal
	 * style. It is package-private, so classes in this package can call it.
	 */
	void updateTabStyle(int position) {
		for (int i = 0; i < tabIds.length; i++) {
			if (i == position) {
				((TextView)findViewById(tabIds[i]))
						.setTextAppearance(context, R.style.flow_oil_station_tab_item_text_select_style);
			} else {
				((TextView)findViewById(tabIds[i])).setTextAppearance(context,
						R.style.flow_oil_station_tab_item_text_style);
			}
		}
	}
	/**
	 * Scales the cursor drawable to one tab's width at its own height, for example 540 pixels wide
	 * on a 1080-pixel screen with two tabs. The decoded source is recycled only after scaleBitmap
	 * has used it.
	 */
	private void initCursor(){
		cursorView = (ImageView) findViewById(R.id.cursor_view);
		
		Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.flow_viewpager_item_aim_line);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		
		Bitmap bmp = ImageScaler.scaleBitmap(tempBmp, screenWidth/tabIds.length, tempBmp.getHeight());

	    if (tempBmp != null) {
	      tempBmp.recycle();
	    }
	    cursorView.setImageBitmap(bmp);
	}
	
	/**
	 * Slides the cursor from the current tab's offset to the new one; on a 1080-pixel screen,
	 * going from tab 0 to tab 1 moves x from 0 to 540. currentTab must be read before it is
	 * overwritten, and fillAfter keeps the cursor at the end position so the next move starts from
	 * there.
	 */
	final void moveCursor(int position) {
	    Animation anim = new TranslateAnimation(screenWidth/tabIds.length * currentTab, screenWidth/tabIds.length * position, 0, 0);
	    currentTab = position;
	    anim.setFillAfter(true);
	    anim.setDuration(300);
	    cursorView.startAnimation(anim);
	  }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(fragments!=null){
			fragments.clear();
			fragments = null;
		}
		tabIds = null;
		cursorView = null;
		// Unregistering pairs with register() in onCreate so the receiver does not outlive the
		// activity.
		if(eventReceiver!=null){
			eventReceiver.unregister();
			eventReceiver = null;
		}
	}
	
	private void goBack(){
		// In the isFlow case, back opens the home action and this activity is not finished in that
		// branch.
		if(fromFlow){
			Intent intent = new Intent();
			intent.setAction("activity.lldbz.home");
			startActivity(intent);
		}else{
			finish();
		}
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.title_bar_back_btn_id:
				goBack();
				break;
			case R.id.order_view:
				// A claim is posted only once the score has loaded with a non-zero order count;
				// otherwise a toast says there is nothing to claim.
				if(flowScore==null||flowScore.getOrderCount()==0){
					ToastUtils2.showShort(context, "暂无智慧豆可领哦");
				}else{
					requestFlowReceive();
				}
				break;
			case R.id.xu_view:
				intent.setAction("activity.lldbz.orderflowdetailactivity");
				break;
			default:
				break;
		}
		// Only the xu_view branch sets an action, so only that click starts an activity here.
		if (intent.getAction() != null) {
			startActivity(intent);
		}
	}
	@Override
	public void onBackPressed() {
		goBack();
	}
	private void requestScore(){
		// Request code 0 routes the reply to case 0 in onSuccess.
		ScoreRequest request = new ScoreRequest(context,0, this);
		request.post("OrderFlowScore", 0, null);
	}
	
	private void requestFlowReceive() {
		// Request code 35 routes the claim result to case 35 in onSuccess and onFailure.
		SimpleResultCallback cb = new SimpleResultCallback(context, 35, this);
		Map<String, Object> postParams = null;
		cb.post("OrderFlowScorePost", R.string.load_default,
				postParams);
	}

	@Override
	public void onSuccess(int requestCode, AdResult res) {
		switch (requestCode) {
		case 0:
			flowScore = (OrderFlowScoreInfo) res.getPayload();
			// A null payload leaves both counters as they were.
			if(flowScore!=null){
				((TextView)findViewById(R.id.order_count_view)).setText("订购可领："+flowScore.getOrderCount());
				((TextView)findViewById(R.id.xu_count_view)).setText("续订可领："+flowScore.getRenewCount());
			}
			break;
		case 35:
			ToastUtils2.showShort(context, "领取成功");
			((TextView)findViewById(R.id.order_count_view)).setText("订购可领："+0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int statusCode, int statusCode2, String statusMessage) {
		// The first argument is matched against request codes; only the claim request (35) shows
		// the server message.
		switch (statusCode) {
		case 35:
			ToastUtils2.showShort(context, statusMessage);
			break;
		default:
			break;
		}
	}

	@Override
	public void onOrderFlowDetail(Intent intent) {
		((TextView)findViewById(R.id.xu_count_view)).setText("续订可领："+0);
	}
}
