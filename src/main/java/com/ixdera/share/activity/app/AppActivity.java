/*
 * Builds a three-tab pager screen for listing apps. The "appType" extra picks the title text and
 * is passed to each tab's fragment factory. Tapping a tab label moves the pager to that page. A
 * cursor image, scaled to one tab's width, is slid under the labels by moveCursor, and
 * updateTabStyles restyles the labels. initCursor must run before moveCursor, because moveCursor's
 * offsets come from the screenWidth that initCursor stores.
 */
package com.ixdera.share.activity.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.share.activity.common.FragmentListAdapter;
import com.ixdera.util.ImageScaler;

import java.util.ArrayList;

/**
 * 应用==游戏，列表应用
 */
public class AppActivity extends BaseFragmentActivity {

	private ImageView cursorView;
	/**
	 * Index of the tab the cursor currently sits under, used as the start point of the next slide
	 * animation.
	 */
	private int currentIndex = 0;
	
	/**
	 * Stays 0 until initCursor reads the display metrics, so any cursor offset computed earlier is
	 * 0.
	 */
	private int screenWidth;
	
	/**
	 * The order of these ids matches page indexes 0, 1 and 2, which both the tab click listeners
	 * and updateTabStyles rely on.
	 */
	private int[] tabIds = {R.id.app_list_id,R.id.app_game_list_id,R.id.app_found_list_id};
	
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	
	/*
	 * (non-Javadoc)
	 * @see com.ixdera.share.activity.base.BaseFragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_list_layout);
		
		// A missing extra defaults to 1, and any value other than 1 takes the second title.
		int appType = getIntent().getIntExtra("appType", 1);
		TextView titleView = (TextView)findViewById(R.id.the_title_bar_text_id);
		if(appType == 1){
			titleView.setText("开心玩应用");
		}else{
			titleView.setText("开心玩游戏");
		}
		ImageView selectButton = (ImageView) findViewById(R.id.title_bar_right_btn_id);
		selectButton.setBackgroundResource(R.drawable.app_search_btn_anim);
		selectButton.setOnClickListener(new AppTypeClickListener(this,appType));
		
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(new FinishClickListener(this));
	    
	    setupPager(appType);
	    
	    initCursor();
	    
	}

	/**
	 * Creates one fragment per tab index, 0 to 2, all with the same appType, and binds them to the
	 * pager in that order.
	 */
	private void setupPager(int appType) {
		ViewPager pager = (ViewPager) findViewById(R.id.page);
		
		Fragment listFragment1 = TabFragmentFactory.newInstance(0,appType);
		Fragment listFragment2 = TabFragmentFactory.newInstance(1,appType);
		Fragment listFragment3 = TabFragmentFactory.newInstance(2,appType);
		
		fragments.add(listFragment1);
		fragments.add(listFragment2);
		fragments.add(listFragment3);
		
		FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
		
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new AppPageChangeListener(this));
		
		pager.setCurrentItem(0);
		
		findViewById(R.id.app_list_id).setOnClickListener(new TabClickListener(0,pager));
		TextView gameList = (TextView)findViewById(R.id.app_game_list_id);
		// Only appType 2 relabels the middle tab; otherwise it keeps its layout text.
		if(appType == 2){
			gameList.setText("游戏");
		}
		gameList.setOnClickListener(new TabClickListener(1,pager));
		findViewById(R.id.app_found_list_id).setOnClickListener(new TabClickListener(2,pager));
		
	}
	
	public class TabClickListener implements View.OnClickListener{

		private int index = 0;
		
		private ViewPager pager;
		
		public TabClickListener(int index,ViewPager pager){
			this.index = index;
			this.pager = pager;
		}
		
		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
		}
	}

	/**
	 * Gives the selected style to the label at position and the plain style to all others, so a
	 * position outside 0..2 leaves every label plain.
	 */
	final void updateTabStyles(int position){
		
		for(int i=0;i<tabIds.length;i++){
			
			if(i==position){
				TextView tv = (TextView) findViewById(tabIds[i]);
				tv.setTextAppearance(context, R.style.flow_oil_station_tab_item_text_select_style);
			}else{
				TextView tv = (TextView) findViewById(tabIds[i]);
				tv.setTextAppearance(context, R.style.flow_oil_station_tab_item_text_style);
			}
		}
		
    }
	
	private void initCursor() {
		
	    cursorView = (ImageView) findViewById(R.id.cursor_view);
	    Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.flow_viewpager_item_aim_line);

	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    
	    screenWidth = dm.widthPixels;
	    
	    // Each tab gets an equal share of the width, for example 1080 / 3 = 360 pixels, and the
	    // cursor image is stretched to that width at its own height.
	    int realWidth = screenWidth / tabIds.length;
	    Bitmap realBmp = ImageScaler.scaleBitmap(bmp, realWidth, bmp.getHeight());
	    // Releases the decoded source bitmap once scaling has used it; the view keeps realBmp.
	    if(bmp!=null){
	    	bmp.recycle();
	    }
	    
	    cursorView.setImageBitmap(realBmp);
	    
	 }
	
	 final void moveCursor(int position){    
		int screenPartWidth = screenWidth / tabIds.length;
		// The animation runs from the old tab's offset to the new one, for example from 0 to 720
		// on a 1080-pixel screen when moving from tab 0 to tab 2. fillAfter holds the cursor at
		// the end point, because the view itself never moves.
		TranslateAnimation animation = new TranslateAnimation(screenPartWidth*currentIndex,screenPartWidth*position, 0, 0);    
		currentIndex = position;
		animation.setFillAfter(true);
        animation.setDuration(300);    
        cursorView.startAnimation(animation);    
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the fragment list and view references as the activity is torn down.
		fragments.clear();
		fragments = null;
		tabIds = null;
		cursorView = null;
	}
	
}
