/*
 * Tests the home screen against a local Backend with a logged-in user. open builds the activity
 * and hands it window focus by hand. It then pumps until the home info and bill amount are filled
 * and one of the two start dialogs is the latest dialog, so every test begins from that settled
 * state. click returns the intent a view's click recorded, and bridge fetches a JavaScript
 * interface registered on the right menu's WebView. call invokes a bridge method by name through
 * reflection, which lets tests act as the web page would.
 */
package com.ixdera.share.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import backend.Server;
import backend.User;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.share.service.FlowNotifyService;
import com.ixdera.share.view.IndexAdDialog;
import com.ixdera.share.view.IndexDialog;
import com.ixdera.testing.Backend;
import java.lang.reflect.Method;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home dashboard, its ads, buttons, tabs and menus, and exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeTwoActivityTest {

	private Backend backend;
	private User user;
	private ActivityController<HomeTwoActivity> controller;
	private HomeTwoActivity home;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own backend and logged-in user; the server user's isNew and the
		// session's xcode are set here, before any screen opens.
		backend = new Backend();
		user = backend.loggedIn("13800000011");
		user.isNew = 0;
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setXcode(backend.server.state.xcode);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Opens home and waits for Home and the bill to be shown. */
	private void open(Intent intent) {
		controller = Robolectric.buildActivity(HomeTwoActivity.class, intent).setup();
		home = controller.get();
		// Focus is not given by setup(). Home's data load follows this call, and a later call in
		// the first test refreshes the bill the same way.
		home.onWindowFocusChanged(true);
		Backend.pump(() -> home.homeInfo != null && !text(R.id.huafei_money_tv).isEmpty());
		// After this wait the latest dialog is always an IndexDialog or IndexAdDialog, which the
		// first-visit test relies on.
		Backend.pump(() -> ShadowDialog.getLatestDialog() instanceof IndexDialog || ShadowDialog.getLatestDialog() instanceof IndexAdDialog);
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private Intent click(int id) {
		home.findViewById(id).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	private Object bridge(String name) {
		return shadowOf((WebView) home.findViewById(R.id.menu_frame_right).findViewById(R.id.content_view)).getJavascriptInterface(name);
	}

	/**
	 * Matches the first public method with that name and ignores parameter types, so args must
	 * suit that method's signature; boxed Integers are unboxed by invoke. setAccessible lets
	 * invoke work even when the bridge's class is not public.
	 */
	private static Object call(Object bridge, String method, Object... args) throws Exception {
		for (Method m : bridge.getClass().getMethods())
			if (m.getName().equals(method)) {
				m.setAccessible(true);
				return m.invoke(bridge, args);
			}
		throw new NoSuchMethodException(method);
	}

	@Test
	public void homeShowsBeansBillFlowAndTheAdsTheServerSent() {
		// Server and session are both given 230 so the bean count shown does not depend on which
		// one the screen reads.
		user.score = 230;
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setScoreCount(230);
		user.usedFlow = 490;
		// The bill is kept in cents: 1250 owed is shown as "12.50元" under the owed label.
		user.billOwed = 1250;
		// One received message is what makes the unread marker visible after the pause and resume
		// below.
		user.receive(backend.server.state, 1, "欢迎", "欢迎使用");
		open(new Intent());
		assertEquals("230", text(R.id.zhihuidou_tv));
		assertEquals("当前欠费", text(R.id.huafei_tip_tv));
		assertEquals("12.50元", text(R.id.huafei_money_tv));
		assertEquals("10.0", text(R.id.super_flow_view));
		// The grid's 4 entries and the flipper's 2 ads are built from what the server sent.
		assertEquals(4, ((GridView) home.findViewById(R.id.grid_view)).getAdapter().getCount());
		assertEquals(2, ((ViewFlipper) home.findViewById(R.id.ad_view).findViewById(R.id.ad_flipper)).getChildCount());
		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("流量提醒", shadowOf(nm).getNotification(1).tickerText.toString());
		// Opening home also posts the notification with id 1 and starts FlowNotifyService.
		assertEquals(FlowNotifyService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		controller.pause().resume();
		assertEquals(View.VISIBLE, home.findViewById(R.id.msg_tag_view).getVisibility());
		// Clearing the debt on the server and refocusing switches the label to remaining credit;
		// the amount comes from the server's balance.
		user.billOwed = 0;
		home.onWindowFocusChanged(true);
		Backend.pump(() -> text(R.id.huafei_tip_tv).equals("剩余话费"));
		assertEquals("36.50元", text(R.id.huafei_money_tv));
	}

	@Test
	public void firstVisitShowsTheOverlayThenTheDialogAdWhichOpensItsScreen() {
		// firstLogin 1 makes the IndexDialog overlay show first; clicking it leads to the
		// IndexAdDialog, whose background click opens the mall.
		open(new Intent().putExtra("firstLogin", 1));
		Dialog overlay = ShadowDialog.getLatestDialog();
		assertTrue(overlay instanceof IndexDialog && overlay.isShowing());
		overlay.findViewById(R.id.index_dialog_layout).performClick();
		Backend.pump(() -> ShadowDialog.getLatestDialog() instanceof IndexAdDialog);
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad instanceof IndexAdDialog && ad.isShowing());
		ad.findViewById(R.id.index_ad_bg).performClick();
		assertEquals("activity.lldbz.havetryactivity", shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void bannerAndGridClicksRecordAndOpenTheirTargets() {
		open(new Intent());
		View banner = home.findViewById(R.id.ad_view);
		long now = SystemClock.uptimeMillis();
		// The banner reacts to raw touches, so a tap is sent as DOWN then UP 50 ms later at the
		// same point (10, 10), not as a click.
		banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent target = shadowOf(home).getNextStartedActivity();
		assertEquals("activity.lldbz.appdetailactivity", target.getAction());
		assertEquals(101, target.getIntExtra("appId", 0));
		// The click is recorded on the server asynchronously for ad 1, once per tap.
		Backend.pump(() -> backend.server.state.adClicks.containsKey(1));
		assertEquals(1, (int) backend.server.state.adClicks.get(1));

		GridView grid = (GridView) home.findViewById(R.id.grid_view);
		String[] actions = { "activity.lldbz.appactivity", "activity.lldbz.discountactivity", "activity.lldbz.buyviewactivity",
				Intent.ACTION_VIEW };
		for (int i = 0; i < actions.length; i++) {
			// Each grid cell comes fresh from the adapter, and its inner ad_view is what carries
			// the click handler.
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.ad_view).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(actions[i], next.getAction());
			// Entries 2 and 3 open server pages, one as the data URI and one as a url extra.
			// Concatenating both covers either case, because the missing one appears as "null" and
			// cannot match.
			if (i >= 2) assertTrue(next.getDataString() + next.getStringExtra("url"), (next.getDataString() + next.getStringExtra("url")).contains(backend.server.base() + "page/"));
		}
	}

	@Test
	public void eachButtonAndTabOpensItsScreenOrWebLink() throws Exception {
		open(new Intent());
		Object[][] cases = { { R.id.tab_rb_1, "activity.lldbz.friendscircleactivity" },
				{ R.id.tab_rb_2, "activity.lldbz.messagelistactivity" }, { R.id.tab_rb_3, "activity.lldbz.shareactivity" },
				{ R.id.tab_rb_4, "activity.lldbz.playmoneymainactivity" }, { R.id.add_flow_view, "activity.lldbz.flowactivity" },
				{ R.id.flow_exchange_view, "activity.lldbz.flowchangeactivity" },
				{ R.id.flow_card_view, "activity.lldbz.discountactivity" }, { R.id.grab_red_view, "activity.lldbz.discountactivity" },
				{ R.id.top_sign_iv, "activity.lldbz.reportactivity" }, { R.id.to_earn_dou_btn, "activity.lldbz.beansactivity" },
				{ R.id.layout_huafei, "page/billquery" }, { R.id.pay_phone_bill_btn, "page/payment" } };
		// A target starting with "page/" means the button opens the web screen with that server
		// URL in its url extra. Starting that intent checks that its WebView actually loads the
		// URL; any other target is the expected action.
		for (Object[] c : cases) {
			Intent next = click((Integer) c[0]);
			String target = (String) c[1];
			if (target.startsWith("page/")) {
				assertEquals("activity.lldbz.buyviewactivity", next.getAction());
				assertEquals(backend.server.base() + target, next.getStringExtra("url"));
				WebView page = (WebView) Backend.start(next).findViewById(R.id.content_view);
				assertEquals(backend.server.base() + target, shadowOf(page).getLastLoadedUrl());
			} else {
				assertEquals(target, next.getAction());
			}
		}
		// flow_card_view and grab_red_view share one action, so the agioType extra of 1 is what
		// tells the flow-card entry apart.
		assertEquals(1, click(R.id.flow_card_view).getIntExtra("agioType", 0));
	}

	@Test
	public void leftMenuShowsTheUserAndOpensItsItems() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setNickName("小明");
		// The nickname is set before open so the left menu reads it when it fills in.
		open(new Intent());
		click(R.id.left_view);
		assertTrue(home.slidingMenu.isMenuShowing());
		controller.pause().resume();
		View menu = home.findViewById(R.id.menu_frame);
		assertEquals("小明", ((TextView) menu.findViewById(R.id.user_name_view)).getText().toString());
		assertEquals("您一共有0", ((TextView) menu.findViewById(R.id.score_view)).getText().toString());
		assertEquals("1.0", ((TextView) menu.findViewById(R.id.curr_version)).getText().toString());
		assertEquals(View.GONE, menu.findViewById(R.id.new_version_tag).getVisibility());
		Object[][] cases = { { R.id.my_info_layout, "activity.lldbz.personInfoActivity" },
				{ R.id.zhuandou_layout, "activity.lldbz.pointrecordsactivity" }, { R.id.set_layout, "activity.lldbz.systemsetactivity" },
				{ R.id.bring_new_gift_layout, "activity.lldbz.buyviewactivity" } };
		for (Object[] c : cases)
			assertEquals(c[1], click((Integer) c[0]).getAction());
		// The invite item is clicked a second time because the loop only keeps the action; this
		// click's url extra is the invite page.
		menu.findViewById(R.id.bring_new_gift_layout).performClick();
		assertEquals(backend.server.base() + "page/invite", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void rightWebMenuLoadsItsPageAndAnswersItsBridges() throws Exception {
		open(new Intent());
		// flow_data_view opens the right menu and loads its web page with the from and mobile
		// query parameters.
		click(R.id.flow_data_view);
		WebView page = (WebView) home.findViewById(R.id.menu_frame_right).findViewById(R.id.content_view);
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(backend.server.base() + "page/flowmenu?from=menu&mobile="));
		UserSession session = UserSession.getInstance(home);
		int score = session.getScoreCount();
		Object dbz = bridge("dbz");
		call(dbz, "addScore", 5, 1);
		// A repeated addScore with the same second argument is not counted again. The first two
		// calls add 5 once, and the call with 2 then adds 3, for a total of +8.
		call(dbz, "addScore", 5, 1);
		assertEquals(score + 5, session.getScoreCount());
		call(dbz, "addScore", 3, 2);
		assertEquals(score + 8, session.getScoreCount());
		call(dbz, "share", 7, 2, "流量加油站", "天天领智慧豆", backend.server.base() + "page/flowmenu", "");
		// The share request is posted to the main looper, so the looper is idled before the
		// started intent can be read.
		shadowOf(home.getMainLooper()).idle();
		Intent share = shadowOf(home).getNextStartedActivity();
		assertEquals("activity.lldbz.sharedialogactivity", share.getAction());
		assertEquals("流量加油站", share.getStringExtra("title"));
		call(dbz, "goPage", "activity.lldbz.flowactivity", "");
		assertEquals("activity.lldbz.flowactivity", shadowOf(home).getNextStartedActivity().getAction());
		Object hook = bridge("dblWebView");
		call(hook, "goEarnBeans", "4");
		assertEquals("activity.lldbz.appactivity", shadowOf(home).getNextStartedActivity().getAction());
		// The returned body is encrypted; Server.decrypt shows it carries the requested command
		// name.
		String body = (String) call(hook, "getEncryptionParams", "NewBillRealQuery", "{}");
		assertTrue(Server.decrypt(body).contains("\"cmd\":\"NewBillRealQuery\""));
		call(dbz, "back", 0);
		// back is also posted to the main looper, so it is idled before checking that the menu has
		// closed.
		shadowOf(home.getMainLooper()).idle();
		assertFalse(home.slidingMenu.isMenuShowing());
	}

	@Test
	public void webMenuTitleBackCallsThePagesBackFunctionElseClosesTheMenu() throws Exception {
		open(new Intent());
		click(R.id.flow_data_view);
		View menu = home.findViewById(R.id.menu_frame_right);
		// With no page function registered, the title bar's back closes the web menu.
		menu.findViewById(R.id.backView).performClick();
		assertFalse(home.slidingMenu.isMenuShowing());
		click(R.id.flow_data_view);
		// Once the page registers a function name, back calls it as a javascript: URL and leaves
		// the menu open.
		call(bridge("dbz"), "registerBackTapedFun", "onBack");
		menu.findViewById(R.id.backView).performClick();
		assertEquals("javascript:onBack()", shadowOf((WebView) menu.findViewById(R.id.content_view)).getLastLoadedUrl());
		assertTrue(home.slidingMenu.isMenuShowing());
	}

	@Test
	public void backClosesAnOpenMenuElseAsksToExit() {
		open(new Intent());
		click(R.id.left_view);
		// The first back only closes the open menu; the second, with no menu open, shows the exit
		// dialog, and cancel leaves home running.
		home.onBackPressed();
		assertFalse(home.slidingMenu.isMenuShowing());
		home.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertEquals("您确定退出吗?", ((TextView) exit.findViewById(R.id.msg_view)).getText().toString());
		exit.findViewById(R.id.exit_app_cancle).performClick();
		assertFalse(exit.isShowing());
		assertFalse(home.isFinishing());
	}
}
