/*
 * Shows a swipeable carousel of ad images. setAds fills a ViewFlipper with one image per ad and a
 * row of tip dots, then starts a five-second auto flip through the view's Handler. Touches go to a
 * GestureDetector for which this view is the listener: flings move between ads and reset the
 * timer, and a single tap records the click and opens a target chosen from the ad's type. While a
 * touch is in progress, the view asks an optional home layout not to intercept, so swipes stay
 * here.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.model.AdItem;
import com.ixdera.share.activity.R;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdView extends RelativeLayout implements 
		GestureDetector.OnGestureListener {
	private ViewFlipper flipper;
	private LinearLayout tipLayout;
	private LinearLayout homeLayout;
	private GestureDetector gestureDetector;
	private List<AdItem> ads = null;
	// 广告位页面
	private int place;
	/**
	 * Fling thresholds: the horizontal travel between the down and up events must exceed 20 px,
	 * and with 0 any nonzero horizontal speed passes.
	 */
	private int minDistance = 20;
	private int minVelocity = 0;
	private Context context;
	/**
	 * While true, startAutoScroll schedules nothing; setting it does not cancel a flip already
	 * posted, stopAutoScroll does that.
	 */
	private boolean paused = false;
	private Handler handler;
	/**
	 * 自动切换View
	 */
	Runnable autoScrollTask = new AdFlipTask(this);
	
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Attaching to this view makes the flipper and tip row its children, so the findViewById
		// calls below can find them.
		inflater.inflate(R.layout.common_ad_layout, this, true);
		flipper = (ViewFlipper) findViewById(R.id.ad_flipper);
		tipLayout = (LinearLayout) findViewById(R.id.ad_tip_layout);
		gestureDetector = new GestureDetector(this);
		// The no-argument Handler binds to the looper of the thread that builds the view, so
		// posted flips run on that thread.
		handler = new Handler();
	}
	
	public void setPause(boolean paused) {
		this.paused = paused;
	}
	
	public LinearLayout getHomeLayout() {
		return homeLayout;
	}
	
	public void setHomeLayout(LinearLayout homeLayout) {
		this.homeLayout = homeLayout;
	}
	
	public void setAds(List<AdItem> ads, int place, int imagePresetRate) {
		// A null or empty list returns before anything changes, leaving the previous ads, place
		// and views as they were.
		if (ads == null || ads.size() <= 0) {
			return;
		}
		this.ads = ads;
		this.place = place;
		setBackgroundResource(0);
		flipper.removeAllViews();
		tipLayout.removeAllViews();
		int adSize = ads.size();
		for (int i = 0; i < adSize; i++) {
			ImageView img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			AdItem ad = ads.get(i);
			ImageLoader.getInstance().displayImage(ad.getImgPath(), img, ImageOptions.defaultOptions(imagePresetRate));
			flipper.addView(img, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// Adds dot i to the tip row; with selectIndex 0 only the first dot gets the selected
			// drawable, matching the first image shown.
			updateTipIcon(0, i);
		}
		// A single ad never flips; with two or more, the first flip is scheduled five seconds
		// later.
		if (adSize > 1) {
			startAutoScroll();
		}
	}
	
	final void startAutoScroll() {
		// Posts autoScrollTask once, 5000 ms ahead, unless paused; nothing in this method repeats
		// it.
		if (!paused) {
			handler.postDelayed(autoScrollTask, 5 * 1000);
		}
	}
	
	public void stopAutoScroll() {
		if (handler != null) {
			handler.removeCallbacks(autoScrollTask);
		}
	}
	
	private void updateTipIcon(int selectIndex, int position) {
		ImageView item = new ImageView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 0, 0, 0);
		item.setLayoutParams(layoutParams);
		if (selectIndex == position) {
			item.setBackgroundResource(R.drawable.index_ad_tip1);
		} else {
			item.setBackgroundResource(R.drawable.index_ad_tip2);
		}
		tipLayout.addView(item);
	}

	private void refreshTips(int direction) {
		// Rebuilds every dot, with the selection on the page the flipper is about to show. It
		// reads the displayed child and adds direction, so it must run before showNext or
		// showPrevious: with 3 ads on page 2, direction 1 gives 3, which wraps to 0; on page 0,
		// direction -1 gives -1, which wraps to 2.
		tipLayout.removeAllViews();
		int adSize = ads.size();
		int currentPage = flipper.getDisplayedChild();
		currentPage = currentPage + direction;
		if (currentPage < 0) {
			currentPage = adSize - 1;
		}
		if (currentPage >= adSize) {
			currentPage = 0;
		}
		
		for (int i = 0; i < ads.size(); i++) {
			updateTipIcon(currentPage, i);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down lets the detector go on to report flings and single taps for this
		// gesture.
		return true;
	}
	
	final void showNextAd() {
		// Dots are refreshed first because refreshTips reads the page shown before the flip.
		refreshTips(1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_left_out));
		flipper.showNext();
	}
	
	private void showPreviousAd() {
		refreshTips(-1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_right_out));
		flipper.showPrevious();
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// With fewer than two ads a fling does nothing and is not consumed.
		if (ads == null || ads.size() <= 1) {
			return false;
		}
		
		if (handler != null) {
			// Cancels the pending flip and posts a new one, so the next automatic change comes
			// five seconds after the swipe, or not at all while paused.
			handler.removeCallbacks(autoScrollTask);
			startAutoScroll();
		}

		// Start x minus end x above 20 means a leftward swipe and shows the next ad: down at 300,
		// up at 250 gives 50. A rightward swipe of more than 20 shows the previous ad but still
		// falls through to return false.
		if ((e1.getX() - e2.getX()) > minDistance
				&& Math.abs(velocityX) > minVelocity) {
			showNextAd();
			return true;
		} else if ((e2.getX() - e1.getX()) > minDistance
				&& Math.abs(velocityX) > minVelocity) {
			showPreviousAd();
		}
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (this.ads == null || this.ads.size() <= 0) {
			return false;
		}
		// The displayed child index equals the ad index because setAds adds one image per ad in
		// list order.
		int currentPage = flipper.getDisplayedChild();
		AdItem ad = ads.get(currentPage);
		// 记录广告点击信息
		recordAdClick(ad.getId());
		// Only place 1 also sends the analytics event; the click record is sent for every place.
		if (place == 1) {
			com.analytics.sdk.EventTracker.onEvent(this.context, "index_ad_click_count");
		}
		Intent intent = new Intent();
		// Type 1 maps optType to an in-app action, passing optId for 202, 204, 205 and 210 and a
		// fixed appType of 1 for 203; type 2 passes the ad's url, image path and title; type 3
		// views the url. An unknown type or optType leaves the action null.
		switch (ad.getType()) {
			case 1:
				int optType = ad.getOptType();
				int optId = ad.getOptId();
				switch (optType) {
					case 202:
						intent.setAction("activity.lldbz.appdetailactivity");
						intent.putExtra("appId", optId);
						break;
					case 203:
						intent.setAction("activity.lldbz.appactivity");
						intent.putExtra("appType", 1);
						break;
					case 204:
						intent.setAction("activity.lldbz.giftdrawactivity");
						intent.putExtra("giftId", optId);
						break;
					case 205:
						intent.setAction("activity.lldbz.orderflowactivity");
						intent.putExtra("id", optId);
						break;
					case 210:
						intent.setAction("activity.lldbz.flowexchangeactivity");
						intent.putExtra("id", optId);
						break;
					case 2000:
						intent.setAction("activity.lldbz.inputmobiledialog");
						break;
					case 2100:
						intent.setAction("activity.lldbz.havetryactivity");
						break;
					case 3100:
						intent.setAction("activity.lldbz.orderflowdetailactivity");
						break;
					case 3200:
						intent.setAction("activity.lldbz.discountactivity");
						break;
				}
				break;
			case 2:
				intent.setAction("activity.lldbz.buyviewactivity");
				intent.putExtra("url", ad.getUrl());
				intent.putExtra("imgPath", ad.getImgPath());
				intent.putExtra("titleDes", ad.getTitle());
				break;
			case 3:
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(ad.getUrl()));
				break;
		}
		
		// An activity starts only when a branch set an action, so an unmatched ad opens nothing
		// after its click has been recorded.
		if (intent.getAction() != null) {
			context.startActivity(intent);
		}
		
		return false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Asks the home layout to stop intercepting from down until up or cancel, so horizontal
		// swipes reach this view; the event itself still goes through the default intercept logic.
		if (homeLayout != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					this.homeLayout.requestDisallowInterceptTouchEvent(true);
	
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					this.homeLayout.requestDisallowInterceptTouchEvent(false);
					break;
			}
		}
		
		return super.onInterceptTouchEvent(ev);
	}
	
	/**
	 * 广告点击统计
	 * 
	 * @param adId
	 */
	private void recordAdClick(int adId) {
		// Posts an AdClickRecord request through SimpleResultCallback with placeType 1, this
		// view's place and the tapped ad's id.
		SimpleResultCallback httpCallback = new SimpleResultCallback(this.context,
				24, null);
		Map<String, Object> mapContext = new HashMap<String, Object>();
		mapContext.put("placeType", 1);
		mapContext.put("place", this.place);
		mapContext.put("adId", adId);
		httpCallback.post("AdClickRecord", 0, mapContext);
	}
}
