/*
 * Walks the flow-package screens against a fresh local Backend per test, mostly starting them by
 * implicit action with Backend.start. Each test checks what a screen shows, starts and sends.
 * Server flags such as buyFlowLink and smsDown, and the user's score, are set before screens open
 * to steer each case. find and row locate a row by its visible text, so tests do not depend on
 * list order; click opens that row, and addFlow and exchangeDetail reach the station and a
 * package's exchange detail. Where a screen must refuse without asking the server, tests compare
 * the size of rawBodies before and after.
 */
package com.ixdera.share.activity.flow;

import static com.ixdera.testing.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import backend.User;
import com.ixdera.common.UserSession;
import com.ixdera.preference.FlowPreference;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.index.HomeTwoActivity;
import com.ixdera.share.reciver.FlowNotifiReceiver;
import com.ixdera.share.service.FlowNotifyService;
import com.ixdera.util.HashUtil;
import com.ixdera.testing.Backend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Flow packages: the flow station, ordering, exchanging for beans, the order-bean store and the flow notice. */
@RunWith(RobolectricTestRunner.class)
public class FlowTest {

	private Backend backend;
	private User user;

	@Before
	public void setUp() throws Exception {
		backend = new Backend();
		user = backend.loggedIn("13800000021");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** The view under root showing the text, or null. */
	static View find(View view, String text) {
		// Depth-first with children in order, so the first match in that order wins; only exact
		// whole-text matches count.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	/** The row of the list's adapter that shows the text (expanded groups' children are rows too), or null. */
	static View row(AdapterView<?> list, String text) {
		// Waits until the adapter exists and has rows.
		Backend.pump(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built anew with no view to reuse, so the returned view is not attached
			// to the list, though its own listeners still act when clicked.
			View view = list.getAdapter().getView(i, null, list);
			if (find(view, text) != null) return view;
		}
		return null;
	}

	/** Clicks the package's row and returns the screen it opens. */
	private static Activity click(Activity from, View row) throws Exception {
		// The click goes to the row's item_layout; the screen it starts is then started for real.
		row.findViewById(R.id.item_layout).performClick();
		return Backend.start(Backend.nextStarted(from));
	}

	/** Home, once its reply with the menu links is in, and the screen its "加流量" opens. */
	private static Activity addFlow() throws Exception {
		Activity home = Robolectric.buildActivity(HomeTwoActivity.class).setup().get();
		home.onWindowFocusChanged(true);
		Backend.pump(() -> ((GridView) home.findViewById(R.id.grid_view)).getAdapter() != null);
		home.findViewById(R.id.add_flow_view).performClick();
		return Backend.start(Backend.nextStarted(home));
	}

	@Test
	public void withTheBuyFlowLinkHomesAddFlowOpensThatPageInstead() throws Exception {
		// With the link set, the station opens the server's buy-flow page in the web screen and
		// finishes itself instead of showing its list.
		backend.server.state.buyFlowLink = true;
		Activity station = addFlow();
		Intent page = Backend.nextStarted(station);
		assertEquals("activity.lldbz.buyviewactivity", page.getAction());
		assertEquals(backend.server.base() + "page/buyflow", page.getStringExtra("url"));
		assertTrue(station.isFinishing());
	}

	@Test
	public void orderingWithAnSmsCodeRecordsTheOrderAndOpensSuccess() throws Exception {
		Activity station = addFlow();
		assertFalse(station.isFinishing());
		Backend.pump(() -> text(station, R.id.order_count_view).startsWith("订购可领"));
		assertEquals("订购可领：0", text(station, R.id.order_count_view));
		ExpandableListView packages = (ExpandableListView) station.findViewById(R.id.flow_list);
		// The 20元 package's row is found by its name and must carry the renewal label.
		assertNotNull(find(row(packages, "20元300M全国流量包"), "续订送40"));
		Activity detail = click(station, row(packages, "10元100M全国流量包"));
		Backend.pump(() -> text(detail, R.id.score_view).equals("可领100豆"));
		detail.findViewById(R.id.immediately_change_view).performClick();
		Activity sure = Backend.start(Backend.nextStarted(detail));
		// The code button appears only once the order screen has loaded.
		Backend.pump(() -> sure.findViewById(R.id.verification_button).getVisibility() == View.VISIBLE);
		// The checks run in order. The terms box comes first, then an empty code, and both are
		// refused on the spot by toast. A code typed before any was requested goes to the server
		// and is refused there, so that toast needs a pump, and the screen stays open.
		sure.findViewById(R.id.immediately_change_view).performClick();
		assertEquals("请阅读订购须知并选中", ShadowToast.getTextOfLatestToast());
		sure.findViewById(R.id.select_all).performClick();
		sure.findViewById(R.id.immediately_change_view).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		((EditText) sure.findViewById(R.id.verification_view)).setText("0000");
		sure.findViewById(R.id.immediately_change_view).performClick();
		Backend.pump(() -> "请先获取验证码".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!sure.isFinishing());
		sure.findViewById(R.id.verification_button).performClick();
		Backend.pump(() -> "验证码已发送，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) sure.findViewById(R.id.verification_view)).setText(backend.server.state.smsCodes.get(user.mobile + ":1"));
		sure.findViewById(R.id.immediately_change_view).performClick();
		Intent success = Backend.nextStarted(sure);
		assertEquals("activity.lldbz.successactivity", success.getAction());
		assertEquals("10元100M全国流量包订购成功后可领100智慧豆", success.getStringExtra("desc"));
		// The detail's order tab then counts the one order, and the favourite is stored under the
		// package name.
		detail.findViewById(R.id.flow_bag_list_tab_id).performClick();
		Backend.pump(() -> text(detail, R.id.total_count_view).equals("共1条"));
		assertEquals("共1条", text(detail, R.id.total_count_view));
		detail.findViewById(R.id.title_bar_right_btn_id).performClick();
		Backend.pump(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("10元100M全国流量包", user.favorites.get(0).get("title").getAsString());
	}

	/** Presses the view as a finger does: the press clicks only a clickable view. */
	private static void press(View view) {
		// Unlike performClick, a dispatched DOWN then UP clicks only a clickable, enabled view.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	@Test
	public void aFailedCodeSendLetsTheButtonBePressedAgain() throws Exception {
		Activity sure = Backend.start(new Intent("activity.lldbz.flowordersureactivity").putExtra("flowId", 1).putExtra("flowName", "10元100M全国流量包"));
		View button = sure.findViewById(R.id.verification_button);
		Backend.pump(() -> button.getVisibility() == View.VISIBLE);
		// With SMS sending down, the first press fails. With it back, the same button sends again,
		// which proves it was re-enabled, and the server counts two FlowSmsVcode posts.
		backend.server.state.smsDown = true;
		press(button);
		Backend.toast("短信发送失败，请稍后重试");
		backend.server.state.smsDown = false;
		press(button);
		Backend.toast("验证码已发送，请耐心等待");
		assertEquals(2, backend.posts("FlowSmsVcode"));
	}

	/** Opens the exchange list, and from it the package's detail once loaded. */
	private static Activity exchangeDetail(String name) throws Exception {
		Activity list = Backend.start(new Intent("activity.lldbz.flowchangeactivity"));
		Activity detail = click(list, row((AdapterView<?>) list.findViewById(R.id.flow_list), name));
		// A title equal to the name shows the detail's own reply has arrived.
		Backend.pump(() -> text(detail, R.id.title_view).equals(name));
		return detail;
	}

	@Test
	public void exchangingTakesTheBeansAndQuotaAndTheLimitRefusesASecond() throws Exception {
		// Exchanging 100M takes 900 of the 1000 beans, leaving 100 on the server and in the
		// session.
		user.score = 1000;
		backend.loggedIn(user.mobile);
		Activity detail = exchangeDetail("100M全国流量");
		detail.findViewById(R.id.immediately_change_view).performClick();
		Intent success = Backend.nextStarted(detail);
		assertEquals("兑换成功!", success.getStringExtra("result"));
		assertEquals(100, user.score);
		assertEquals(100, UserSession.getInstance(detail).getScoreCount());
		// The button turns to in-progress and the remaining quota to 0; the ticket carries the
		// package name, and one trade is recorded.
		assertEquals("兑换中", text(detail, R.id.immediately_change_view));
		assertEquals("0", text(detail, R.id.residue_view));
		assertEquals("100M全国流量", user.tickets.get(0).get("remark").getAsString());
		assertEquals(1, backend.server.state.trades.get("2:12").size());
		// A second tap here is refused locally as still processing. A freshly opened detail
		// reports the quota gone, and its tap is refused by the monthly limit.
		detail.findViewById(R.id.immediately_change_view).performClick();
		assertEquals("兑换正在处理中，请稍候再来兑换", ShadowToast.getTextOfLatestToast());
		Activity again = exchangeDetail("100M全国流量");
		assertEquals("已被抢完,请晚点再来", ShadowToast.getTextOfLatestToast());
		again.findViewById(R.id.immediately_change_view).performClick();
		assertEquals("已达到兑换上限，请下月再来", ShadowToast.getTextOfLatestToast());
		Activity bill = Backend.start(new Intent("activity.lldbz.flowbillactivity"));
		// The bill then shows the exchange: 10元 saved for 100M.
		Backend.pump(() -> text(bill, R.id.save_money_count).equals("10元"));
		assertEquals("100M", text(bill, R.id.cash_flow_count));
	}

	@Test
	public void exchangeChecksRefuseBeforeAnyRequestAndActivationsLiftConditions() throws Exception {
		user.score = 600;
		backend.loggedIn(user.mobile);
		Activity detail = null;
		String[][] cases = {{"500M 4G流量", "当前流量包仅限4G用户可兑"}, {"50M全国流量", "请先完成任务再兑换"}};
		// Each case taps exchange, gets its refusal toast, and leaves rawBodies the same size, so
		// the check ran before any request.
		for (String[] refused : cases) {
			detail = exchangeDetail(refused[0]);
			int sent = backend.server.rawBodies.size();
			detail.findViewById(R.id.immediately_change_view).performClick();
			assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
			assertEquals(sent, backend.server.rawBodies.size());
		}
		// Marks apps 101 and 102 activated on the server and broadcasts the app receiver's intent
		// for each, keyed with HashUtil.hash of the id. The 50M detail left open by the loop is
		// the one that receives them.
		for (int app : new int[] {101, 102}) {
			user.appStatus.put(app, 5);
			detail.sendBroadcast(new Intent("receiver.lldbz.app", Uri.parse("package://")).setPackage(detail.getPackageName())
					.putExtra("resultCode", 7).putExtra("key", HashUtil.hash(String.valueOf(app))));
		}
		// A final copy, since the lambda can only capture effectively final locals.
		Activity lifted = detail;
		// Hidden conditions show the detail re-read them, and the exchange then succeeds.
		Backend.pump(() -> lifted.findViewById(R.id.condition_layout).getVisibility() == View.GONE);
		detail.findViewById(R.id.immediately_change_view).performClick();
		assertEquals("activity.lldbz.successactivity", Backend.nextStarted(detail).getAction());
		// The 30M package is then refused for lack of beans, again without a request.
		detail = exchangeDetail("30M全国流量");
		int sent = backend.server.rawBodies.size();
		detail.findViewById(R.id.immediately_change_view).performClick();
		assertEquals("智慧豆数量不足", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, backend.server.rawBodies.size());
	}

	@Test
	public void claimingOrderAndRenewalBeansAddsThemOnce() throws Exception {
		// flowId 2 is ordered with only the terms accepted, and the order opens the success
		// screen.
		Intent order = new Intent("activity.lldbz.flowordersureactivity").putExtra("flowId", 2).putExtra("flowName", "20元300M全国流量包");
		Activity sure = Backend.start(order);
		sure.findViewById(R.id.select_all).performClick();
		sure.findViewById(R.id.immediately_change_view).performClick();
		assertEquals("activity.lldbz.successactivity", Backend.nextStarted(sure).getAction());
		Activity station = Backend.start(new Intent("activity.lldbz.flowactivity"));
		Backend.pump(() -> text(station, R.id.order_count_view).equals("订购可领：200"));
		// The first claim credits 200; the second finds nothing and the score stays 200, and the
		// counter then reads 0.
		for (String toast : new String[] {"领取成功", "暂无智慧豆可领哦"}) {
			station.findViewById(R.id.order_view).performClick();
			Backend.pump(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
			assertEquals(200, user.score);
		}
		assertEquals("订购可领：0", text(station, R.id.order_count_view));

		// This account has 40 renewal beans; its renewal counter opens the store screen.
		User kept = backend.loggedIn("13900000009");
		Activity renew = Backend.start(new Intent("activity.lldbz.flowactivity"));
		Backend.pump(() -> text(renew, R.id.xu_count_view).equals("续订可领：40"));
		renew.findViewById(R.id.xu_view).performClick();
		Activity store = Backend.start(Backend.nextStarted(renew));
		Backend.pump(() -> text(store, R.id.score_view).equals("40"));
		// Claiming empties the store, credits 40, marks a row claimed and zeroes the station's
		// renewal counter; a second claim is refused at once.
		store.findViewById(R.id.get_bean).performClick();
		Backend.pump(() -> text(store, R.id.score_view).equals("0"));
		assertEquals("恭喜~领取成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(40, kept.score);
		assertNotNull(row((AdapterView<?>) store.findViewById(R.id.listview), "已领取"));
		assertEquals("续订可领：0", text(renew, R.id.xu_count_view));
		store.findViewById(R.id.get_bean).performClick();
		assertEquals("抱歉~暂时没有智慧豆可领!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void flowServiceStoresFlowBarAndShowsTheNotice() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The notify broadcast starts FlowNotifyService, whose intent is taken from the started
		// services and run.
		new FlowNotifiReceiver().onReceive(app, new Intent("receiver.lldbz.flow.notify"));
		Robolectric.buildService(FlowNotifyService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		FlowPreference prefs = new FlowPreference(app);
		// A positive UPDATE_PERIOD shows the reply was stored, along with total 500 and surplus
		// 350.
		Backend.pump(() -> prefs.getInt2(FlowPreference.FlowKey.UPDATE_PERIOD.name(), 0) > 0);
		assertEquals("500", prefs.getString2(FlowPreference.FlowKey.FLOW_TOTAL_VALUE.name()));
		assertEquals("350", prefs.getString2(FlowPreference.FlowKey.FLOW_SURPLUS_VALUE.name()));
		// The FlowBar request is the first body and starts with '{', so it is sent as plain JSON.
		assertTrue(backend.server.rawBodies.get(0).startsWith("{") && backend.server.rawBodies.get(0).contains("FlowBar"));
		// The notice's id is R.drawable.notification. Applying its RemoteViews shows 350 left and
		// 500 - 350 = 150 used of 500, and an alarm is scheduled.
		Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.drawable.notification);
		View bar = notice.contentView.apply(app, new FrameLayout(app));
		assertEquals("剩余350M", ((TextView) bar.findViewById(R.id.leave_view)).getText().toString());
		assertEquals("已用150M/共500M", ((TextView) bar.findViewById(R.id.flow_view)).getText().toString());
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}
}
