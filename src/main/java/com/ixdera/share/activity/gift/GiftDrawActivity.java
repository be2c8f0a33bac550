/*
 * Shows one prize in a two-page ViewPager: a GiftDrawDetailFragment and a FlowRecordsFragment,
 * both built for the gift id taken from the launching intent. Two tab views sit above the pages,
 * with an animated cursor image under them. onCreate and onNewIntent both run initViews, which
 * reads the intent extras and marks an unread system message. It then builds the fragments, or
 * reloads the ones it already has, and sets the cursor's start position. The right title-bar
 * button posts a favourite request under code 25, answered through onSuccess and onFailure. Back
 * presses and the back button both go through goBack, which routes by redirectFlag.
 */
package com.ixdera.share.activity.gift;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.RequestListener;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.share.activity.common.FragmentListAdapter;
import com.ixdera.share.activity.flow.FlowRecordsFragment;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ScreenUtil;
import com.ixdera.util.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 奖品详情界面 */
public class GiftDrawActivity extends BaseFragmentActivity implements View.OnClickListener,RequestListener{
	/** 各类tab */
	private int[]tabIds = new int[]{R.id.flow_bag_info_id, R.id.flow_bag_list_tab_id}; 
	/** 页面Fragment列表 */
	ArrayList<Fragment>fragments = new ArrayList<Fragment>();
	
	private int msgId;
	/**
	 * Page the cursor currently rests on; moveCursor starts its animation from this index and then
	 * overwrites it.
	 */
	private int currentIndex = 0;
	private int cursorWidth;
	/**
	 * Margin between the left edge of a half-screen slot and the cursor image, set in initCursor.
	 */
	private int cursorOffset;
	private int clickIndex;
	/**
	 * Read only in onCreate, so a later onNewIntent keeps the first value; goBack opens the home
	 * screen for 2, the message list for 1, and only finishes for anything else.
	 */
	private int redirectFlag;
	private Intent intent;
	/**游标**/
	private ImageView cursorView;
	int giftId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_draw_info_layout);
		intent = getIntent();
		redirectFlag = intent.getIntExtra("redirectFlag", 0);
		initViews();
	}
	
	protected void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		// The field must be replaced before initViews, because initPager reads every extra from
		// this.intent rather than from getIntent().
		this.intent = intent;
		initViews();
	};
	
	private void initViews(){
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
		initPager();
		initCursor();
	}
	
	private void initPager() {
		((TextView)findViewById(R.id.the_title_bar_text_id)).setText("奖品");
		giftId = intent.getIntExtra("giftId", 0);
		msgId = intent.getIntExtra("msgId",0);
		clickIndex = intent.getIntExtra("clickIndex",0);
		int sendType = intent.getIntExtra("sendType", 0);
		int msgStatus = intent.getIntExtra("msgStatus", 0);//消息状态,1为已读

		/**如果消息未读，则更新消息状态*/
		if(sendType == 2 && msgStatus != 1){
			// Only system messages (sendType 2) not yet read (msgStatus other than 1) are updated,
			// passing msgId with -1.
			UserSession.getInstance(context).updateSystemMessages(msgId, -1);
		}
		ViewPager pager= (ViewPager)findViewById(R.id.page);
		/** 添加Fragment */
		if(fragments.size()==0){
			fragments.add(GiftDrawDetailFragment.newInstance(0, giftId,msgId));
			fragments.add(FlowRecordsFragment.newInstance(6, giftId));
		}else{
			((GiftDrawDetailFragment)fragments.get(0)).reload(giftId,msgId);
			((FlowRecordsFragment)fragments.get(1)).refresh();
		}
		
		// A fresh adapter is attached on every call over the same fragment list, and the pager is
		// reset to the first page.
		pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
		pager.setOnPageChangeListener(new GiftDrawPageListener(this));
		pager.setCurrentItem(0);
		// Each tab's index matches its page position and its place in tabIds, so tapping a tab
		// selects the matching page.
		findViewById(R.id.flow_bag_info_id).setOnClickListener(new TabClickListener(0, pager));
		findViewById(R.id.flow_bag_list_tab_id).setOnClickListener(new TabClickListener(1, pager));
		
	}
	
	public class TabClickListener implements View.OnClickListener{
		private int tabIndex = 0;
		private ViewPager pager;
		public TabClickListener(int tabIndex,ViewPager pager) {
			this.tabIndex = tabIndex;
			this.pager = pager;
		}
		public void onClick(View v) {
			pager.setCurrentItem(tabIndex);
		}
	}
	
	/**
	 * 选中tab
	 * @param pos
	 */
	void selectTab(int pos){
		// The tab whose index equals pos gets the selected style and all others the normal one; a
		// pos outside 0..1 leaves both unselected.
		for(int i = 0;i<tabIds.length;i++){
			if(i==pos){
				((TextView)findViewById(tabIds[i])).setTextAppearance(context, R.style.flow_oil_station_tab_item_text_select_style);
			}else{
				((TextView)findViewById(tabIds[i])).setTextAppearance(context, R.style.flow_oil_station_tab_item_text_style);
			}
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			goBack();
			break;
		case R.id.title_bar_right_btn_id:
			// Request code 25 is the one onSuccess checks to show the favourite-saved toast.
			SimpleResultCallback callback = new SimpleResultCallback(context, 25, this);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("favoriteId", giftId);
			params.put("processType", 5);
			callback.post("FavoritePost", R.string.in_sc,params );
			break;
		default:
			break;
		}
	}
	
	private void goBack(){
		if(redirectFlag==2){
			startActivity(new Intent("activity.lldbz.home"));
			finish();
		}else if(redirectFlag==1){
			Intent intent = new Intent("activity.lldbz.messagelistactivity");
			// clickIndex from the incoming intent is passed back so the message list can restore
			// its position, along with a refresh flag and redirectType 5.
			intent.putExtra("clickIndex", clickIndex);
			intent.putExtra("isRefresh", true);
			intent.putExtra("redirectType", 5);
			startActivity(intent);
			finish();
		}else{
			finish();
		}
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		// Returns false for every key, including back after goBack has already run.
		return false;
	}

	@Override
	public void onSuccess(int code, AdResult resultObject) {
		// destroyed comes from the base activity; responses arriving after teardown are dropped so
		// no toast uses a dead context.
		if (destroyed) {
			return;
		}
		switch (code) {
		case 25:
			ToastUtils2.showShort(context, "收藏成功!");
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onFailure(int code, int reason, String error) {
		if (destroyed) {
			return;
		}
		ToastUtils2.showShort(context, error);
		
	}

	/**
	 * 游标移动
	 * @param posOfViewPager	viewpager的页数
	 */
    final void moveCursor(int posOfViewPager){
		// Distance between two tab slots. On a 1080 px wide screen with a 120 px cursor: half is
		// 540, offset is (540-120)/2 = 210, and one = 210*2+120 = 540, so moving from page 0 to
		// page 1 translates the cursor from 0 to 540.
		int one = cursorOffset * 2 + cursorWidth;// 每页游标移动距离
		Animation animation = new TranslateAnimation(currentIndex* one,posOfViewPager * one, 0, 0);
		// Updated only after the animation is built, so the animation starts from the previous
		// page.
		currentIndex = posOfViewPager;
		animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
		animation.setDuration(300);// 动画持续时间
		cursorView.startAnimation(animation);
	}
	
	private void initCursor() {
		cursorView = (ImageView)findViewById(R.id.cursor_view); 
		Bitmap cursor = BitmapFactory.decodeResource(getResources(), R.drawable.flow_viewpager_item_aim_line);
		
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.flow_viewpager_item_aim_line).getWidth();
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		
		int screen_half = outMetrics.widthPixels / 2;// 屏幕宽度的一半
		// Centres the cursor inside the first half of the screen, e.g. (540-120)/2 = 210 for the
		// numbers above.
		cursorOffset = (screen_half - cursorWidth) / 2;// 计算偏移量
		// The background is the cursor bitmap stretched to half the screen width at its own
		// height, while the image matrix below shifts the drawn image by cursorOffset.
		cursorView.setBackgroundDrawable(ImageOptions.scaleBitmap(cursor, ScreenUtil.getScreenWidth(outMetrics)/2,cursor.getHeight()));
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);// 移动图片
		cursorView.setImageMatrix(matrix);// 设置游标初始位置
	}
}
