/*
 * Drives the home screen: onCreate wires the clicks, registers a FlowReceiver and builds the
 * sliding menu. Each window focus change runs loadHomeData, which shows any cached home JSON and
 * then sends a Home request (tag 1) and a bill query (tag 9); both replies arrive in onSuccess. A
 * tag-1 reply fills the grid, the ad carousel, the ad dialog and the flow section, and
 * parseMenuLinks stores link URLs that onClick later uses to choose between a web-view action and
 * a fallback screen. Flow broadcasts request home data again, and back either closes the menu or
 * asks before exiting.
 */
package com.ixdera.share.activity.index;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdera.api.BalanceCallback;
import com.ixdera.api.HomeAdHandler;
import com.ixdera.api.callback.ResponseListener;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.model.AdConfig;
import com.ixdera.api.model.AdInfo;
import com.ixdera.api.model.AdItem;
import com.ixdera.api.model.BalanceInfo;
import com.ixdera.api.model.FlowInfo2;
import com.ixdera.common.UserSession;
import com.ixdera.preference.FlowPreference;
import com.ixdera.preference.LocalPreference;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.friend.FriendCircleActivity;
import com.ixdera.share.activity.index.advert.AdListAdapter;
import com.ixdera.share.activity.left.HomeMoreFragment;
import com.ixdera.share.reciver.FlowReceiver;
import com.ixdera.share.service.FlowNotifyService;
import com.ixdera.share.view.AdView;
import com.ixdera.share.view.ExitConfirmDialog;
import com.ixdera.share.view.IndexAdDialog;
import com.ixdera.share.view.IndexDialog;
import com.ixdera.share.view.InScrollGridView;
import com.ixdera.share.view.MyProgressView;
import com.ixdera.util.AccountUtils;
import com.ixdera.util.AppConfig;
import com.ixdera.util.DebugLog;
import com.ixdera.util.FlowDataUtils;
import com.ixdera.util.FormatUtils;
import com.ixdera.util.NotificationHelper;
import com.ixdera.util.ScreenUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTwoActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener,
		CloseListener, FlowReceiver.FlowRefreshListener, ExitConfirmDialog.ExitConfirmListener {
	/**
	 * These static URLs stay empty until parseMenuLinks reads a server reply, and onClick treats a
	 * blank value as absent.
	 */
	public static String billQueryUrl = "";
	public static String payPhoneBillUrl = "";
	public static String earnBeansUrl = "";

	private BalanceInfo billInfo;
	private IndexDialog popupDialog;
	/**
	 * 1 marks a new user; showAdDialog resets it to 0 in both the session and this field the first
	 * time it handles an ad item.
	 */
	private int newUserFlag = 0;
	private MyProgressView flowProgressView;
	private int progressPercent;
	private TextView payPhoneBillBtn;
	private TextView huafeiTipText;
	private TextView huafeiMoneyText;
	private TextView zhihuidouText;
	private LinearLayout huafeiLayout;
	private LinearLayout myLayout;

	SlidingMenu slidingMenu;
	private HomeMoreFragment leftMenuFragment;
	private ActionListener callback;
	private FlowReceiver flowReceiver;

	AdInfo homeInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_two_home);

		initViews();

		// Read before the first request, so requestHomeInfo sends the flag as stored in the
		// session.
		newUserFlag = UserSession.getInstance(this).getNewUserFlag();

		flowReceiver = new FlowReceiver(context, this);
		// Kept registered for the activity's lifetime and unregistered in onDestroy; its callback
		// is onFlowRefresh.
		flowReceiver.register();

		initSlidingMenu();

		if (!AccountUtils.isInitialized(context)) {
			AccountUtils.initialize(context);
		}

		progressPercent = 0;

	}

	private void initViews() {
		payPhoneBillBtn = (TextView) findViewById(R.id.pay_phone_bill_btn);
		payPhoneBillBtn.setOnClickListener(this);

		huafeiLayout = (LinearLayout) findViewById(R.id.layout_huafei);
		huafeiLayout.setOnClickListener(this);

		huafeiTipText = (TextView) findViewById(R.id.huafei_tip_tv);
		huafeiMoneyText = (TextView) findViewById(R.id.huafei_money_tv);
		zhihuidouText = (TextView) findViewById(R.id.zhihuidou_tv);

		myLayout = (LinearLayout) findViewById(R.id.my_layout);

		flowProgressView = (MyProgressView) findViewById(R.id.flow_prgress_view);

		findViewById(R.id.tab_rb_1).setOnClickListener(this);
		findViewById(R.id.tab_rb_2).setOnClickListener(this);
		findViewById(R.id.tab_rb_3).setOnClickListener(this);
		findViewById(R.id.tab_rb_4).setOnClickListener(this);
		findViewById(R.id.add_flow_view).setOnClickListener(this);
		findViewById(R.id.flow_card_view).setOnClickListener(this);
		findViewById(R.id.flow_exchange_view).setOnClickListener(this);

		findViewById(R.id.grab_red_view).setOnClickListener(this);

		findViewById(R.id.top_sign_iv).setOnClickListener(this);
		findViewById(R.id.left_view).setOnClickListener(this);
		findViewById(R.id.to_earn_dou_btn).setOnClickListener(this);
		findViewById(R.id.flow_data_view).setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (leftMenuFragment != null) {
			leftMenuFragment.updateUserInfo();
		}
		UserSession session = UserSession.getInstance(context);

		zhihuidouText.setText(new StringBuilder().append(session.getScoreCount()).toString());
		int msgCount = session.getMsgCount();
		int sysMsgCount = session.getSysMsgCount();

		ImageView msgTagView = (ImageView) findViewById(R.id.msg_tag_view);
		// The badge is hidden when user plus system message counts sum to zero or less.
		if (msgCount + sysMsgCount <= 0) {
			msgTagView.setVisibility(View.GONE);
		} else {
			msgTagView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		DebugLog.trace("onWindowFocusChanged()");
		super.onWindowFocusChanged(hasFocus);
		// The extra is removed after the first check, so the intro popup appears once per intent
		// even though focus changes repeat. The popup is placed from index_msg_btn's on-screen
		// location and size, which are read after the window has focus and layout is done.
		if (getIntent().getIntExtra("firstLogin", 0) == 1) {
			getIntent().removeExtra("firstLogin");
			RelativeLayout v = (RelativeLayout) findViewById(R.id.index_msg_btn);
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			popupDialog = new IndexDialog(context, R.style.LoadDialog);

			// Both dismissing and cancelling the intro lead to the ad dialog. homeInfo may still
			// be null if neither cached data nor a reply has arrived, and then no ad follows.
			popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (homeInfo != null) {
						showAdDialog(homeInfo.getDialogAd());
					}
				}
			});

			popupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (homeInfo != null) {
						showAdDialog(homeInfo.getDialogAd());
					}
				}
			});

			popupDialog.setPositions(location);
			popupDialog.setOffsetX(v.getWidth());
			popupDialog.setOffsetY(v.getHeight());
			popupDialog.show();
		}
		// This runs on every focus change, whether focus is gained or lost, so the home and bill
		// requests repeat each time.
		loadHomeData();

	}

	/**
	 * A null item is ignored. For a new user the flag is cleared and the dialog is built with no
	 * date check. Otherwise the server's flag in homeInfo must equal the local flag, and the date
	 * gate below limits the dialog to once per system date.
	 */
	void showAdDialog(AdItem adItem) {
		if (adItem != null) {
			if (newUserFlag == 1) {
				UserSession.getInstance(this).setNewUserFlag(0);
				newUserFlag = 0;
				IndexAdDialog dialog2 = new IndexAdDialog(HomeTwoActivity.this, R.style.LoadDialog);
				dialog2.setAdItem(adItem);
			} else {
				if (homeInfo.getNewUserFlag() == newUserFlag) {
					LocalPreference lp = new LocalPreference(context);
					String adDlgTag = lp.getString(LocalPreference.LocalKey.AD_DLG_SHOW_TAG.name());
					UserSession session = UserSession.getInstance(HomeTwoActivity.this);
					String date = session.getSysDate();
					// If the stored AD_DLG_SHOW_TAG equals today's sysDate, nothing happens.
					// Otherwise today's date is stored first, so a second call on the same date is
					// skipped.
					if (TextUtils.isEmpty(adDlgTag) || !adDlgTag.equals(date)) {
						lp.putString(LocalPreference.LocalKey.AD_DLG_SHOW_TAG.name(), date);

						IndexAdDialog dialog2 = new IndexAdDialog(HomeTwoActivity.this, R.style.LoadDialog);
						dialog2.setAdItem(adItem);
					}
				}
			}
		}

	}

	private void initSlidingMenu() {
		// Mode 1 gives a left menu only. A nonzero Xcode switches to mode 0, which also adds the
		// right-hand WebViewFragment.
		int mode = 1;
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		if (UserSession.getInstance(context).getXcode() != 0) {
			mode = 0;
		}
		if (mode == 0) {
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		} else {
			slidingMenu.setMode(SlidingMenu.LEFT);
		}
		// Four fifths of the width, for example 1080 - 216 = 864 px. The later call after
		// attachToActivity sets the full screen width, and that later value is the one that
		// remains.
		slidingMenu.setBehindWidth(ScreenUtil.getScreenWidth(context) - ScreenUtil.getScreenWidth(context) / 5);
		slidingMenu.setMenu(R.layout.menu_frame);
		leftMenuFragment = new HomeMoreFragment();

		slidingMenu.setSecondaryMenu(R.layout.menu_frame_right);
		slidingMenu.attachToActivity(HomeTwoActivity.this, SlidingMenu.SLIDING_WINDOW);

		slidingMenu.setBehindWidth(ScreenUtil.getScreenWidth(context));

		// Both fragments go into one transaction committed at the end. The right fragment's close
		// listener is this activity, so its onClose toggles the menu.
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		t.add(R.id.menu_frame, leftMenuFragment);

		if (mode == 0) {
			WebViewFragment rightMenuFragment = new WebViewFragment();
			rightMenuFragment.setCloseListener(this);
			t.add(R.id.menu_frame_right, rightMenuFragment);
			slidingMenu.setOnOpenedListener(new SecondaryMenuOpenListener(this, rightMenuFragment));
		}
		t.commit();

	}

	@Override
	public void onClick(View v) {
		// Each case may set an action, and the intent is started only when an action was set.
		// left_view and flow_data_view without a URL act on the menu instead, and layout_huafei or
		// pay_phone_bill_btn with a blank URL do nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.top_sign_iv:
			if (!FormatUtils.isBlank(AppConfig.signUrl)) {
				intent.setAction("activity.lldbz.buyviewactivity");
				Bundle b = new Bundle();
				b.putString("url", AppConfig.signUrl);
				intent.putExtras(b);
			} else {
				intent.setAction("activity.lldbz.reportactivity");
			}
			break;
		case R.id.left_view:
			slidingMenu.toggle();
			break;
		case R.id.flow_data_view:
			if (!FormatUtils.isBlank(AppConfig.flowQueryUrl)) {
				intent.setAction("activity.lldbz.buyviewactivity");
				Bundle b = new Bundle();
				b.putString("url", AppConfig.flowQueryUrl);
				intent.putExtras(b);
			} else {
				slidingMenu.showSecondaryMenu();
			}
			break;
		case R.id.layout_huafei:
			if (!FormatUtils.isBlank(billQueryUrl)) {
				intent.setAction("activity.lldbz.buyviewactivity");
				Bundle b = new Bundle();
				b.putString("url", billQueryUrl);
				intent.putExtras(b);
			}
			break;
		case R.id.pay_phone_bill_btn:
			if (!FormatUtils.isBlank(payPhoneBillUrl)) {
				intent.setAction("activity.lldbz.buyviewactivity");
				Bundle b = new Bundle();
				b.putString("url", payPhoneBillUrl);
				intent.putExtras(b);
			}
			break;
		case R.id.to_earn_dou_btn:
			if (!FormatUtils.isBlank(earnBeansUrl)) {
				intent.setAction("activity.lldbz.buyviewactivity");
				Bundle b = new Bundle();
				b.putString("url", earnBeansUrl);
				intent.putExtras(b);
			} else {
				intent.setAction("activity.lldbz.beansactivity");
			}
			break;
		case R.id.add_flow_view:
			intent.setAction("activity.lldbz.flowactivity");
			break;
		case R.id.flow_exchange_view:
			intent.setAction("activity.lldbz.flowchangeactivity");
			break;
		case R.id.flow_card_view:
			intent.setAction("activity.lldbz.discountactivity");
			intent.putExtra("agioType", 1);
			break;
		case R.id.grab_red_view:
			intent.setAction("activity.lldbz.discountactivity");
			break;
		case R.id.tab_rb_1:
			intent.setAction("activity.lldbz.friendscircleactivity");
			intent.putExtra("tag", FriendCircleActivity.modeAskFor);
			break;
		case R.id.tab_rb_2:
			intent.setAction("activity.lldbz.messagelistactivity");
			break;
		case R.id.tab_rb_3:
			intent.setAction("activity.lldbz.shareactivity");
			intent.putExtra("appType", 1);
			break;
		case R.id.tab_rb_4:
			intent.setAction("activity.lldbz.playmoneymainactivity");
			break;
		default:
			break;
		}
		if (intent.getAction() != null) {
			startActivity(intent);
		}
	}

	public void loadHomeData() {
		// Here the handler only parses cached JSON through createEntity; tag 1 matches the tag of
		// the network reply.
		HomeAdHandler homeAdHandler = new HomeAdHandler(context, 1, this);
		String homeJson = UserSession.getInstance(context).getHomeJsonData();
		// Cached data is shown first and the network reply replaces it later. A parse failure is
		// printed and ignored, so the request is still sent.
		if (!TextUtils.isEmpty(homeJson)) {

			try {
				// 先用缓存的首页数据显示
				homeInfo = (AdInfo) homeAdHandler.createEntity(homeJson).getPayload();
				showHomeData(homeInfo);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			requestHomeInfo();
		} else {
			requestHomeInfo();
		}

		// The bill query is sent every time, whether or not home data was cached.
		requestBillInfo();
	}

	private void requestHomeInfo() {
		Map<String, Object> map = new HashMap<String, Object>();
		// isNew carries the flag read from the session in onCreate, cleared with it for the new-user ad.
		map.put("isNew", newUserFlag);
		HomeAdHandler homeAdHandler = new HomeAdHandler(context, 1, this);
		// The reply is delivered to onSuccess with tag 1.
		homeAdHandler.post("Home", 0, map);
	}

	private void requestBillInfo() {
		Map<String, Object> map1 = new HashMap<String, Object>();
		BalanceCallback requestBilling = new BalanceCallback(context, 9, this);
		// Tag 9 routes the reply to the bill branch of onSuccess; no parameters are sent.
		requestBilling.post("NewBillRealQuery", 0, map1);
	}

	@Override
	public void onFlowRefresh() {
		// A flow broadcast refreshes only home data, not the bill.
		requestHomeInfo();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onSuccess(int tag, AdResult result) {
		// destroyed is inherited state; replies that arrive after destruction are dropped so
		// released views are not touched.
		if (destroyed) {
			return;
		}

		switch (tag) {
		case 1:
			homeInfo = (AdInfo) result.getPayload();
			showHomeData(homeInfo);
			// Links are parsed only from network replies, not from cached JSON, so the URLs stay
			// blank until the first server reply.
			parseMenuLinks();
			break;
		case 9:
			billInfo = (BalanceInfo) result.getPayload();
			// If arrears is blank, the labels are left unchanged. A positive parsed amount shows
			// arrears; zero or less, for example "0", shows the balance instead. Both amounts pass
			// through formatFenToYuan and get a 元 suffix.
			if (billInfo != null && !FormatUtils.isBlank(billInfo.arrears)) {
				float fee = FormatUtils.parseFloatSafe(billInfo.arrears);
				if (fee > 0) {
					huafeiTipText.setText("当前欠费");
					huafeiMoneyText.setText(new StringBuilder().append(FormatUtils.formatFenToYuan(billInfo.arrears))
							.append("元").toString());
				} else {

					huafeiTipText.setText("剩余话费");
					huafeiMoneyText.setText(new StringBuilder().append(FormatUtils.formatFenToYuan(billInfo.balance))
							.append("元").toString());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Failures are ignored, and whatever is on screen, cached or earlier, stays.
	 */
	@Override
	public void onFailure(int tag, int errorCode, String errorMsg) {
	}

	private void showHomeData(AdInfo adInfo) {
		if (adInfo != null) {
			List<AdItem> configs = adInfo.getGridItems();
			// The grid is replaced only when the list is non-empty, so an empty reply keeps the
			// earlier grid.
			if (configs != null && configs.size() > 0) {
				AdListAdapter adapter = new AdListAdapter(context, configs);
				InScrollGridView gridView = (InScrollGridView) findViewById(R.id.grid_view);
				gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				gridView.setAdapter(adapter);
			}

			AdConfig config = adInfo.getAdConfig();
			if (config != null) {
				List<AdItem> ads = config.getAds();
				AdView adView = (AdView) findViewById(R.id.ad_view);
				// Auto-scroll is stopped before new ads are set, because showHomeData can run
				// twice in a row (cache, then network).
				adView.stopAutoScroll();
				LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
				adView.setHomeLayout(adLayout);
				adView.setAds(ads, 1, R.drawable.index_ad_def);
			}

			// While the intro popup is showing, the ad dialog is deferred to the popup's dismiss
			// and cancel listeners.
			if ((popupDialog == null || !popupDialog.isShowing())) {
				showAdDialog(adInfo.getDialogAd());
			}
			// Both the flow section and the start of FlowNotifyService require a positive Xcode.
			if (UserSession.getInstance(context).getXcode() > 0) {
				FlowInfo2 finfo = adInfo.getFlowInfo();
				if (finfo != null) {
					DebugLog.trace(FlowDataUtils.stringify(finfo));
					((TextView) findViewById(R.id.super_flow_view)).setText(FormatUtils.formatAmount(finfo
							.getSuperFlow().doubleValue()));
					if (finfo.getTotalFlow() > 0) {
						// For example, used 300 and total 1000 give 30. A total of zero or less
						// skips the division and shows 0.
						progressPercent = (int) (finfo.getUsedFlow() / finfo.getTotalFlow() * 100);
						flowProgressView.setUsedFlow(new StringBuilder(String.valueOf(FormatUtils.formatAmount(finfo
								.getUsedFlow().doubleValue()))).append("M").toString());
					} else {
						progressPercent = 0;
						flowProgressView.setUsedFlow("0.0M");
					}
					// A blank noLimit leaves the progress view's previous setting as it is.
					if (!FormatUtils.isBlank(finfo.getNoLimit())) {
						if ("true".equals(finfo.getNoLimit())) {
							flowProgressView.setIsNoLimit(true);
						} else {
							flowProgressView.setIsNoLimit(false);
						}
					}
					flowProgressView.setProgress(progressPercent);

					LocalPreference lp = new LocalPreference(this);
					// Reminders are on by default when the preference has never been set.
					boolean needRemindFlow = lp.getBoolean(LocalPreference.LocalKey.IS_NOTIFY_WHEN_FLOW_LESS.name(),
							true);
					FlowPreference fp = new FlowPreference(this);
					String flowRemindHistoryValue = fp.getString(FlowPreference.FlowKey.FLOW_REMIND_VALUE.name());
					if (needRemindFlow) {
						// The history key is the first ten characters of sysDate followed by the
						// remind amount. Each amount notifies once per day, and a new amount on
						// the same day notifies again.
						String date = UserSession.getInstance(context).getSysDate().substring(0, 10);
						int remindAmout = finfo.getRemindAmount();
						// 每天每个提醒值只提醒一次
						if (remindAmout > 0) {
							if (TextUtils.isEmpty(flowRemindHistoryValue)
									|| !flowRemindHistoryValue.equals(new StringBuilder(date).append(remindAmout)
											.toString())) {
								fp.putString(FlowPreference.FlowKey.FLOW_REMIND_VALUE.name(), new StringBuilder(date)
										.append(remindAmout).toString());
								NotificationHelper.showTickerNotice(context, "流量提醒", finfo.getRemindText());
							}
						}
					}

				}
				Intent intent = new Intent(context, FlowNotifyService.class);
				// The service is started every time this branch runs, including after a cached
				// render.
				context.startService(intent);

			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		slidingMenu = null;
		leftMenuFragment = null;
		callback = null;
		// The receiver is unregistered here, matching its registration in onCreate.
		if (flowReceiver != null) {
			flowReceiver.unregister();
			flowReceiver = null;
		}
		homeInfo = null;
		popupDialog = null;
	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu first. Otherwise an exit dialog appears; its onConfirm kills
		// the app and onCancel does nothing.
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else {
			ExitConfirmDialog dialog = new ExitConfirmDialog(context, this, "您确定退出吗?", 0);
			dialog.show();
		}
	}

	public interface ActionListener {
	}

	@Override
	public void onClose() {
		slidingMenu.toggle();
	}

	@Override
	public void onCancel(int mode) {
	}

	@Override
	public void onConfirm(int state) {
		killApp();
	}

	/**
	 * Titles must match exactly. Items with a blank URL are skipped, so the earlier value is kept,
	 * and a later item with the same title overwrites an earlier one.
	 */
	private void parseMenuLinks() {
		if (homeInfo != null) {
			List<AdItem> items = homeInfo.getLinkItems();
			if (items != null && items.size() > 0) {
				for (AdItem item : items) {

					if (!FormatUtils.isBlank(item.getUrl())) {
						if ("购流量".equals(item.getTitle()) || "加流量".equals(item.getTitle())) {
							AppConfig.buyFlowUrl = item.getUrl();
						} else if ("话费查询".equals(item.getTitle())) {
							billQueryUrl = item.getUrl();
						} else if ("签到".equals(item.getTitle())) {
							AppConfig.signUrl = item.getUrl();
						} else if ("缴费充值".equals(item.getTitle())) {
							payPhoneBillUrl = item.getUrl();
						} else if ("赚豆安卓".equals(item.getTitle())) {
							earnBeansUrl = item.getUrl();
						} else if ("流量查询".equals(item.getTitle())) {
							AppConfig.flowQueryUrl = item.getUrl();
						}
					}
				}
			}
		}
	}

}
