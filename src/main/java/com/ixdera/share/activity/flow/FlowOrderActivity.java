/*
 * Shows one flow item's details on a two-page ViewPager, with a sliding cursor under two tab
 * labels, using item, relation and message ids from the launching Intent. onCreate and onNewIntent
 * both run initViews, which rebuilds the pager. On a repeat call the existing fragments are
 * reloaded rather than recreated. The right title button posts a favorite request whose reply
 * comes back through onSuccess/onFailure with request code 25, and back navigation depends on
 * redirectFlag. The detail fragment reports a newly selected flow through onFlowSelected, which
 * refreshes the records page.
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
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.share.activity.common.FragmentListAdapter;
import com.ixdera.util.ImageScaler;
import com.ixdera.util.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 流量详情
 */
public class FlowOrderActivity extends BaseFragmentActivity implements
		View.OnClickListener, ResponseListener, FlowChangeDetailFragment.OnFlowSelectListener {

	/**
	 * Holds exactly two pages in a fixed order: index 0 is the detail fragment and index 1 the
	 * records fragment. It is filled on the first initPager and reused after that, so onNewIntent
	 * keeps the same fragment instances.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private int clickIndex;
	private int msgId;
	/**
	 * Tab index the cursor currently sits under; moveCursor uses it as the start of each
	 * animation.
	 */
	private int cursorIndex = 0;
	/**
	 * Tab label view ids in page order. The array length (2) also sets the cursor width and step,
	 * which is screenWidth divided by the tab count.
	 */
	private int[] tabIds = { R.id.flow_bag_info_id, R.id.flow_bag_list_tab_id };
	/**
	 * Read only in onCreate, so an Intent delivered through onNewIntent does not change where
	 * goBack navigates.
	 */
	private int redirectFlag;

	private ImageView cursorView;
	private int screenWidth;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_flow_info_layout);
		// Kept in a field because initPager reads its extras; onNewIntent replaces it before
		// rebuilding.
		intent = getIntent();
		redirectFlag = intent.getIntExtra("redirectFlag", 0);

		initViews();
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Must be replaced before initViews so that initPager reads the new Intent's extras.
		this.intent = intent;
		initViews();
	}

	private void initViews() {
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
		initPager();
		initCursor();
	}

	/**
	 * Item id used by the favorite request. It is set from the Intent in initPager and overwritten
	 * by onFlowSelected, so the most recent selection wins.
	 */
	int itemId;

	@SuppressWarnings("deprecation")
	private void initPager() {

		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("流量详情");
		// The launching Intent must carry extras, because getExtras returns null when it has none.
		Bundle b = intent.getExtras();
		itemId = b.getInt("id");
		int relationId = b.getInt("relationId");
		msgId = intent.getIntExtra("msgId", 0);
		clickIndex = intent.getIntExtra("clickIndex", 0);
		int sendType = intent.getIntExtra("sendType", 0);
		int msgStatus = intent.getIntExtra("msgStatus", 0);

		// Only when sendType is 2 and msgStatus is not 1 is the session's system-message entry for
		// msgId updated with -1.
		if (sendType == 2 && msgStatus != 1) {
			UserSession.getInstance(context).updateSystemMessages(msgId, -1);
		}

		ViewPager pager = (ViewPager) findViewById(R.id.page);
		// The first call creates both pages and passes this activity as the selection listener.
		// Later calls reload the detail page with the new ids and refresh the records page, which
		// relies on the list order.
		if (fragments.size() == 0) {
			fragments.add(FlowDetailFragment.newInstance(0, itemId, msgId,
					relationId, this));
			fragments.add(FlowRecordsFragment.newInstance(1, itemId));
		} else {
			FlowDetailFragment fragment = (FlowDetailFragment) fragments.get(0);
			fragment.reloadFlow(itemId, msgId, relationId);
			((FlowRecordsFragment) fragments.get(1)).refresh();
		}

		// A new adapter is set on every call, and the pager always returns to page 0.
		pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
		pager.setOnPageChangeListener(new OrderPageChangeListener(this));
		pager.setCurrentItem(0);

		// Tapping a tab label only sets the pager's current page.
		findViewById(R.id.flow_bag_info_id).setOnClickListener(
				new TabClickListener(0, pager));
		findViewById(R.id.flow_bag_list_tab_id).setOnClickListener(
				new TabClickListener(1, pager));

	}

	/**
	 * Switches the given pager to a fixed page index when its tab view is tapped.
	 */
	public class TabClickListener implements View.OnClickListener {
		private int index = 0;
		private ViewPager pager;

		public TabClickListener(int i, ViewPager pager) {
			this.index = i;
			this.pager = pager;
		}

		public void onClick(View v) {
			pager.setCurrentItem(index);
		}
	};

	@SuppressWarnings("deprecation")
	private void initCursor() {
		cursorView = (ImageView) findViewById(R.id.cursor_view);
		Bitmap l = BitmapFactory.decodeResource(getResources(),
				R.drawable.flow_viewpager_item_aim_line);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// Scales the cursor line to the width of one tab while keeping the source height; on a
		// 1080 px screen with 2 tabs that is 540 px. The source bitmap is recycled once the scaled
		// copy exists.
		Bitmap bitmap = ImageScaler.scaleBitmap(l, screenWidth / tabIds.length,
				l.getHeight());
		if (l != null)
			l.recycle();
		cursorView.setImageBitmap(bitmap);
	}

	/**
	 * Slides the cursor from the old tab's x offset to the new one; with 1080 px and two tabs,
	 * moving from tab 0 to tab 1 translates from 0 to 540. setFillAfter keeps the cursor at the
	 * end position, because the animation does not move the view itself.
	 */
	final void moveCursor(int index) {
		TranslateAnimation animation = new TranslateAnimation(screenWidth
				/ tabIds.length * cursorIndex, screenWidth / tabIds.length
				* index, 0, 0);
		// Updated only after the animation is built, so the start offset still uses the old index.
		cursorIndex = index;
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursorView.startAnimation(animation);
	}

	/**
	 * Gives the selected style to the tab at selectedIndex and the normal style to every other
	 * tab.
	 */
	final void updateTabStyles(int selectedIndex) {
		for (int i = 0; i < tabIds.length; i++) {
			if (i == selectedIndex) {
				((TextView) findViewById(tabIds[i]))
						.setTextAppearance(context,
								R.style.flow_oil_station_tab_item_text_select_style);
			} else {
				((TextView) findViewById(tabIds[i]))
						.setTextAppearance(context,
								R.style.flow_oil_station_tab_item_text_style);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			goBack();
			break;

		case R.id.title_bar_right_btn_id:
			// Request code 25 routes the reply to the case 25 branch of onSuccess and to
			// onFailure.
			SimpleResultCallback callback = new SimpleResultCallback(context,
					25, this);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("favoriteId", itemId);
			params.put("processType", 7);
			callback.post("FavoritePost", R.string.in_sc, params);
			break;
		}
	}

	private void goBack() {
		// A redirectFlag of 2 opens the home action, 1 opens the message list with clickIndex and
		// a refresh flag, and any other value just finishes.
		if (redirectFlag == 2) {
			Intent intent = new Intent("activity.lldbz.home");
			startActivity(intent);
			finish();
		} else if (redirectFlag == 1) {
			Intent intent = new Intent("activity.lldbz.messagelistactivity");
			intent.putExtra("clickIndex", clickIndex);
			intent.putExtra("isRefresh", true);
			intent.putExtra("redirectType", 7);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through goBack so the redirectFlag navigation applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return false;
	}

	@Override
	public void onSuccess(int requestCode, AdResult result) {
		// Replies that arrive after the activity is destroyed are ignored.
		if (destroyed)
			return;

		switch (requestCode) {
		case 25:
			ToastUtils2.showShort(context, "收藏成功!");
			break;
		}

	}

	@Override
	public void onFailure(int requestCode, int errorCode, String msg) {
		if (destroyed)
			return;
		ToastUtils2.showShort(context, msg);
	}

	@Override
	public void onFlowSelected(int flowId) {
		itemId = flowId;
		// The size check guards the cast of index 1. Only the records page is refreshed; the
		// detail page is not reloaded.
		if (fragments != null && fragments.size() == 2) {
			FlowRecordsFragment fragment = (FlowRecordsFragment) fragments
					.get(1);
			fragment.refresh();
		}

	}
}
