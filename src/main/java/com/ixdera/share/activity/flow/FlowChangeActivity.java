/*
 * Shows one flow product in two pager tabs, a FlowChangeDetailFragment and a FlowRecordsFragment,
 * for the product id from the launching intent. onCreate and onNewIntent both store the intent and
 * run initData, which either finishes on a zero id or builds the pager and cursor. On a reused
 * activity the existing fragments are reloaded instead of recreated. The detail fragment reports a
 * chosen product through onFlowSelected, which refreshes the records tab, and back returns to a
 * screen chosen by redirectFlag.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.common.UserSession;
import com.ixdera.util.ImageScaler;
import com.ixdera.util.ToastUtils2;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.share.activity.common.FragmentListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FlowChangeActivity extends BaseFragmentActivity implements
		OnClickListener, ResponseListener, FlowChangeDetailFragment.OnFlowSelectListener {
	/**
	 * Detail fragment at index 0 and records at index 1; initPager and onFlowSelected cast by
	 * these positions.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private Intent detailIntent;
	/**
	 * From the redirectFlag extra: 2 goes home, 1 goes to the message list, anything else just
	 * finishes.
	 */
	private int redirectFlag;
	/**
	 * Product shown by both tabs; set from the intent and replaced when the detail fragment
	 * reports a new selection.
	 */
	int productId;
	private ImageView cursorView;
	private int[] tabIds = { R.id.flow_bag_info_id, R.id.flow_bag_list_tab_id };
	private int screenWidth;
	private int currentTab = 0;
	/**
	 * Message-list position from the intent, passed back when returning with redirectFlag 1.
	 */
	private int clickIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_exchange_detail_layout);
		detailIntent = getIntent();
		redirectFlag = detailIntent.getIntExtra("redirectFlag", 0);
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		detailIntent = intent;
		redirectFlag = detailIntent.getIntExtra("redirectFlag", 0);
		initData();
	}

	private void initData() {
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
		productId = detailIntent.getIntExtra("id", 0);
		// An id of 0, which is also the value when the extra is absent, shows a toast and finishes
		// without building the pager.
		if(productId==0){
			ToastUtils2.showShort(context, "此流量缺货，请兑换别的流量吧!");
			finish();
		}else{
			initPager();
			initCursor();
		}
	}

	private void initPager() {
		ViewPager pager = (ViewPager) findViewById(R.id.page);
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("流量详情");
		int msgId = detailIntent.getIntExtra("msgId", 0);
		clickIndex = detailIntent.getIntExtra("clickIndex", 0);
		int sendType = detailIntent.getIntExtra("sendType", 0);
		int msgStatus = detailIntent.getIntExtra("msgStatus", 0);
		// For sendType 2 messages whose status is not 1, UserSession.updateSystemMessages is
		// called with the msgId and -1.
		if (sendType == 2 && msgStatus != 1) {
			UserSession.getInstance(context).updateSystemMessages(msgId, -1);
		}

		// On first setup the fragments are created; on a reused activity the same instances are
		// told to load the new product and msgId.
		if (fragments.size() == 0) {
			fragments.add(FlowChangeDetailFragment.newInstance(0, productId,
					msgId, this));
			fragments.add(FlowRecordsFragment.newInstance(2, productId));
		} else {
			((FlowChangeDetailFragment) fragments.get(0)).reloadFlow(productId, msgId);
			((FlowRecordsFragment) fragments.get(1)).refresh();
		}
		// A new adapter is installed on every setup, even when the fragment list was reused.
		pager.setAdapter(new FragmentListAdapter(this.getSupportFragmentManager(), fragments));

		pager.setOnPageChangeListener(new FlowChangePageListener(this));
		pager.setCurrentItem(0);
		findViewById(R.id.flow_bag_info_id).setOnClickListener(
				new FlowChangeTabClickListener(0, pager));
		findViewById(R.id.flow_bag_list_tab_id).setOnClickListener(
				new FlowChangeTabClickListener(1, pager));
	}

	public class FlowChangeTabClickListener implements OnClickListener {
		private ViewPager pager;

		private int position = 0;

		public FlowChangeTabClickListener(int position, ViewPager pager) {
			this.position = position;
			this.pager = pager;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(position);
		}
	}

	/**
	 * Same sizing as the other tab screens: one tab's width, e.g. 540 pixels for two tabs on a
	 * 1080-pixel screen, at the drawable's own height.
	 */
	private void initCursor() {
		cursorView = (ImageView) findViewById(R.id.cursor_view);

		Bitmap tempBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.flow_viewpager_item_aim_line);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;

		Bitmap bmp = ImageScaler.scaleBitmap(tempBmp, screenWidth
				/ tabIds.length, tempBmp.getHeight());

		if (tempBmp != null) {
			tempBmp.recycle();
		}
		cursorView.setImageBitmap(bmp);
	}

	/**
	 * Moves from currentTab's offset to the new one; with two tabs on 1080 pixels, going from 1 to
	 * 0 runs x from 540 to 0. currentTab is updated only after its old value has set the start.
	 */
	final void moveCursor(int position) {
		Animation anim = new TranslateAnimation(screenWidth / tabIds.length
				* currentTab, screenWidth / tabIds.length * position, 0, 0);
		currentTab = position;
		anim.setFillAfter(true);
		anim.setDuration(300);
		cursorView.startAnimation(anim);
	}

	/**
	 * Selected style on the tab at position, normal style on the rest; package-private, so classes
	 * in this package can call it.
	 */
	final void updateTabStyle(int position) {
		for (int i = 0; i < tabIds.length; i++) {
			if (i == position) {
				((TextView) findViewById(tabIds[i])).setTextAppearance(context,
						R.style.flow_oil_station_tab_item_text_select_style);
			} else {
				((TextView) findViewById(tabIds[i])).setTextAppearance(context,
						R.style.flow_oil_station_tab_item_text_style);
			}
		}
	}

	@Override
	public void onSuccess(int requestCode, AdResult res) {
		if (destroyed) {
			return;
		}
		// Only the favorite request (25) produces a success message.
		switch (requestCode) {
		case 25:
			ToastUtils2.showShort(context, "收藏成功!");
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int statusCode, String statusMessage) {
		// Unlike onSuccess, this runs even after the activity is destroyed.
		ToastUtils2.showShort(context, statusMessage);
	}

	@Override
	public void onClick(View view) {
		Map<String, Object> postParams;
		SimpleResultCallback cb;
		switch (view.getId()) {
		case R.id.title_bar_back_btn_id:
			goBack();
			break;
		case R.id.title_bar_right_btn_id: // 加入收藏
			// Request code 25 ties the reply to the success toast; the post carries the product id
			// as favoriteId and processType 8.
			cb = new SimpleResultCallback(context, 25, this);
			postParams = new HashMap<String, Object>();
			postParams.put("favoriteId", productId);
			postParams.put("processType", 8);
			cb.post("FavoritePost", R.string.in_sc, postParams);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is sent through goBack; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return false;
	}

	private void goBack() {
		if (redirectFlag == 2) {
			Intent intent = new Intent();
			intent.setAction("activity.lldbz.home");
			startActivity(intent);
			finish();
		} else if (redirectFlag == 1) {
			Intent intent = new Intent();
			intent.setAction("activity.lldbz.messagelistactivity");
			intent.putExtra("clickIndex", this.clickIndex);
			intent.putExtra("isRefresh", true);
			intent.putExtra("redirectType", 8);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onFlowSelected(int productId) {
		this.productId = productId;
		// Returns without refreshing unless exactly the two tabs exist; only the records tab is
		// refreshed.
		if(fragments==null||fragments.size()!=2){
			return;
		}
		((FlowRecordsFragment) fragments.get(1)).refresh();
	}

}
