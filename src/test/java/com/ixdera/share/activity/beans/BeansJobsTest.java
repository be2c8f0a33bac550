/*
 * Exercises the bean-earning screens against a fresh local Backend per test. Each test seeds the
 * logged-in User's profile, shares or installs, then checks labels, toasts, started intents and
 * the score the server credits. Several tests set a screen opened before a change beside one
 * opened after, or resume a screen, to show a credit is granted once however many screens ask.
 * Requests are checked through the server's rawBodies log, decrypted with Server::decrypt where
 * content matters and counted where nothing must be sent.
 */
package com.ixdera.share.activity.beans;

import static com.ixdera.testing.Backend.toast;
import static com.ixdera.testing.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import backend.Server;
import backend.User;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.api.model.BeanTaskBean;
import com.ixdera.api.model.GiftShareItem;
import com.ixdera.preference.LocalPreference;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.app.AppJobsTest;
import com.ixdera.share.service.AppActService;
import com.ixdera.testing.Backend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** Earning beans: the task list, daily sign-in, shares, follow binding, app activation and the new-user tasks. */
@RunWith(RobolectricTestRunner.class)
public class BeansJobsTest {

	private Backend backend;
	private User user;

	@Before
	public void setUp() throws Exception {
		backend = new Backend();
		user = backend.loggedIn("13800005101");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void taskListOpensEachTaskItsWayAndTakesTheNewUserProgressBack() {
		// nickName and qq are set before the list loads, which puts the new-user task at 20
		// percent.
		user.profile.put("nickName", "小明");
		user.profile.put("qq", "12345");
		BeansActivity beans = Robolectric.buildActivity(BeansActivity.class).setup().get();
		ListView list = beans.findViewById(R.id.score_way_list);
		Backend.pump(() -> list.getAdapter() != null);
		// Nine task rows: position 7 is the new-user task, and positions 4, 0 and 8 open the
		// activation list, sign-in and the web page for task 8.
		assertEquals(9, list.getAdapter().getCount());
		BeanTaskBean newUser = (BeanTaskBean) list.getAdapter().getItem(7);
		assertEquals(20, newUser.getProgress());
		list.performItemClick(null, 4, 4);
		assertEquals("activity.lldbz.actlistactivity", Backend.nextStarted(beans).getAction());
		list.performItemClick(null, 0, 0);
		assertEquals("activity.lldbz.reportactivity", Backend.nextStarted(beans).getAction());
		list.performItemClick(null, 8, 8);
		Intent web = Backend.nextStarted(beans);
		assertEquals("activity.lldbz.buyviewactivity", web.getAction());
		assertEquals(backend.server.base() + "page/task8", web.getStringExtra("url"));

		// The new-user task is started for result with request code 100, so the list can take the
		// new progress back.
		list.performItemClick(null, 7, 7);
		ShadowActivity.IntentForResult forResult = shadowOf(beans).getNextStartedActivityForResult();
		assertEquals(100, forResult.requestCode);
		// Adding an email before the task screen loads raises it to 30 percent. That screen's
		// result, fed back to the list, updates the same bean object in place from 20 to 30.
		user.profile.put("email", "a@b.cn");
		ActivityController<TaskActivity> task = Robolectric.buildActivity(TaskActivity.class, new Intent(forResult.intent)).setup();
		Backend.pump(() -> "30%".equals(text(task.get(), R.id.progress_view)));
		shadowOf(beans).receiveResult(forResult.intent, shadowOf(task.get()).getResultCode(), shadowOf(task.get()).getResultIntent());
		assertEquals(30, newUser.getProgress());
	}

	@Test
	public void smsInviteTaskAsksForTheNumberAndSendsTheInviteToIt() throws Exception {
		BeansActivity beans = Robolectric.buildActivity(BeansActivity.class).setup().get();
		ListView list = beans.findViewById(R.id.score_way_list);
		Backend.pump(() -> list.getAdapter() != null);
		// Position 6 opens a number-entry screen; its confirm opens the invite screen, whose
		// message button sends the invite.
		list.performItemClick(null, 6, 6);
		Activity dialog = Backend.start(Backend.nextStarted(beans));
		((EditText) dialog.findViewById(R.id.mobile_view)).setText("13900005102");
		dialog.findViewById(R.id.sure_view).performClick();
		Activity invite = Backend.start(Backend.nextStarted(dialog));
		invite.findViewById(R.id.message_view).performClick();
		// Once the sent toast is shown the request is in rawBodies. Bodies are encrypted, so each
		// is decrypted before looking for the command and the target number.
		toast("短信已发送");
		assertTrue(backend.server.rawBodies.stream().map(Server::decrypt)
				.anyMatch(b -> b.contains("\"cmd\":\"PlaySmsSend\"") && b.contains("\"toMobile\":\"13900005102\"")));
	}

	@Test
	public void signingInAddsTheDaysBeansOnceADay() {
		// Loaded before the sign-in, so it still shows the unsigned state later.
		ReportActivity stale = Robolectric.buildActivity(ReportActivity.class).setup().get();
		Backend.pump(() -> stale.findViewById(R.id.report_layout).getVisibility() == View.VISIBLE);
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
		Backend.pump(() -> report.findViewById(R.id.report_layout).getVisibility() == View.VISIBLE);
		// Before signing: 0 consecutive days and 5 beans on offer today.
		assertEquals("0天", text(report, R.id.lianxu_days));
		assertEquals("5", text(report, R.id.qiandao_dou));
		// One sign-in gives 1 day in a row, 1 sign-in, 5 beans earned and a balance of 5, on
		// screen and on the server.
		report.findViewById(R.id.qiandao_btn).performClick();
		Backend.pump(() -> "1天".equals(text(report, R.id.lianxu_days)));
		assertEquals("1次", text(report, R.id.qiandao_days_id));
		assertEquals("5", text(report, R.id.qiandao_suode_count_id));
		assertEquals("5", text(report, R.id.my_zhihui_dou_count));
		assertEquals("已签到", text(report, R.id.qiandao_btn));
		assertEquals(5, user.score);

		// The fresh screen knows it is signed and refuses at once. The stale one still sends the
		// request, waited for with toast, and is refused, so the score stays 5.
		report.findViewById(R.id.qiandao_btn).performClick();
		assertEquals("今日已签，明天再来吧!", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		stale.findViewById(R.id.qiandao_btn).performClick();
		toast("今日已签，明天再来吧!");
		assertEquals(5, user.score);

		report.findViewById(R.id.qd_rule_view).performClick();
		ReportRuleActivity rules = Robolectric.buildActivity(ReportRuleActivity.class, Backend.nextStarted(report)).setup().get();
		assertFalse(rules.isFinishing());
		report.findViewById(R.id.foundAppBtn).performClick();
		assertEquals("activity.lldbz.appactivity", Backend.nextStarted(report).getAction());
	}

	@Test
	public void sharesRecordedShowOnTheCardsAndAShareCountsOnce() {
		// Another account records two shares of card 302, so the count shown is server-wide, not
		// this user's.
		User other = backend.server.state.register("13800005199");
		for (int i = 0; i < 2; i++) {
			JsonObject share = new JsonObject();
			share.addProperty("objId", 302);
			share.addProperty("sourceCode", 201);
			share.addProperty("shareConfigId", 1);
			other.shares.add(share);
		}
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) share.findViewById(R.id.list_view)).getRefreshableView();
		Backend.pump(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 7);
		GiftShareItem card = (GiftShareItem) list.getAdapter().getItem(3);
		assertEquals(302, card.getId());
		assertEquals(2, card.getShareCount());
		// The row is built from the adapter, and its share button is pressed only once the card's
		// status has become 1.
		View row = list.getAdapter().getView(3, null, list);
		Backend.pump(() -> card.getStatus() == 1);
		row.findViewById(R.id.share_btn).performClick();
		// The share dialog is started for result with the card's source code and id. Feeding back
		// RESULT_OK raises the count by one, from 2 to 3.
		ShadowActivity.IntentForResult dialog = shadowOf(share).getNextStartedActivityForResult();
		assertEquals(201, dialog.intent.getIntExtra("sourceCode", 0));
		assertEquals(302, dialog.intent.getIntExtra("id", 0));
		shadowOf(share).receiveResult(dialog.intent, Activity.RESULT_OK, dialog.intent);
		assertEquals(3, card.getShareCount());
	}

	@Test
	public void bindingAFollowedAccountCreditsItOnce() {
		ActivityController<AttentionActivity> controller = Robolectric.buildActivity(AttentionActivity.class).setup();
		AttentionActivity attention = controller.get();
		Backend.pump(() -> attention.items.size() == 3);
		ListView list = ((PullToRefreshListView) attention.findViewById(R.id.beans_list_view)).getRefreshableView();
		// Position 1 opens the bind screen for the row whose item, items.get(0), is checked later.
		list.performItemClick(null, 1, 1);
		WeixinBandActivity band = Robolectric.buildActivity(WeixinBandActivity.class, Backend.nextStarted(attention)).setup().get();
		// Without the client installed, binding only shows a toast; once the package is installed
		// the same button launches it.
		band.findViewById(R.id.bandingView).performClick();
		assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
		Backend.install("com.tencent.mm");
		band.findViewById(R.id.bandingView).performClick();
		assertEquals("com.tencent.mm", Backend.nextStarted(band).getPackage());

		// Pausing and resuming makes the screen check the binding: 30 beans are credited and the
		// first item's status becomes 2.
		controller.pause().resume();
		toast("绑定成功");
		assertEquals(30, user.score);
		assertEquals(2, attention.items.get(0).getStatus());
		// A second resume must send nothing: the raw body count taken before equals the one after
		// a pump, and the score stays 30.
		int sent = backend.server.rawBodies.size();
		controller.pause().resume();
		Backend.pump(() -> true);
		assertEquals(sent, backend.server.rawBodies.size());
		assertEquals(30, user.score);

		// Position 3 claims its beans, 50 more for 80 in all, and the stored ATTENTION_ID is back
		// to 0.
		list.performItemClick(null, 3, 3);
		toast("领豆成功");
		assertEquals(80, user.score);
		assertEquals(0, new LocalPreference(attention).getInt(LocalPreference.LocalKey.ATTENTION_ID.name(), 0));
	}

	@Test
	public void activatingAnInstalledAppRemovesItsRowOtherAppsGoToTheirDetails() {
		Backend.install("com.example.app101");
		ActListActivity act = Robolectric.buildActivity(ActListActivity.class).setup().get();
		Backend.pump(() -> act.activities.size() == 5);
		ListView list = ((PullToRefreshListView) act.findViewById(R.id.beans_list_view)).getRefreshableView();
		ShadowUsageStatsManager usage = shadowOf(act.getSystemService(UsageStatsManager.class));
		// App 101 is made the latest used package before its row's button launches it.
		AppJobsTest.used(usage, "com.example.app101", System.currentTimeMillis());
		list.getAdapter().getView(1, null, list).findViewById(R.id.btn_view).performClick();
		assertEquals("com.example.app101", Backend.nextStarted(act).getPackage());
		// The started AppActService credits 20 beans and removes the activated row, leaving four.
		Robolectric.buildService(AppActService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		toast("恭喜~激活成功！");
		assertEquals(4, act.activities.size());
		assertEquals(20, user.score);

		// Row 1 is now app 102, which is not installed: a toast names it and its detail opens.
		list.getAdapter().getView(1, null, list).findViewById(R.id.btn_view).performClick();
		assertEquals("请先下载安装\"记账宝\"", ShadowToast.getTextOfLatestToast());
		assertEquals(102, Backend.nextStarted(act).getIntExtra("appId", 0));
	}

	@Test
	public void newUserTasksFollowTheProfileAndTheRewardIsClaimedOnceAtFull() {
		// This profile reaches 30 percent. Below 100 the claim button has no click listener, so
		// performClick returns false.
		user.profile.put("nickName", "小明");
		user.profile.put("sex", "1");
		user.profile.put("cityId", "0");
		user.profile.put("social1", "微博昵称");
		ActivityController<TaskActivity> controller = Robolectric.buildActivity(TaskActivity.class).setup();
		TaskActivity task = controller.get();
		Backend.pump(() -> "30%".equals(text(task, R.id.progress_view)));
		assertEquals("30%", text(task, R.id.progress_view));
		assertFalse(task.findViewById(R.id.score_btn).performClick());

		// Filling the icon, a tag and the rest of the profile brings it to 100 percent. The open
		// screen refreshes on resume and a second screen loads fresh.
		user.iconPath = backend.server.base() + "img/me.png";
		user.tags.add(1);
		for (String key : new String[] {"birthday", "email", "qq", "cityId", "jobTypeId"})
			user.profile.put(key, "1");
		controller.pause().resume();
		TaskActivity stale = Robolectric.buildActivity(TaskActivity.class).setup().get();
		Backend.pump(() -> "100%".equals(text(task, R.id.progress_view)) && "100%".equals(text(stale, R.id.progress_view)));
		// The claim now runs a listener; it credits 100 beans and marks the button done.
		assertTrue(task.findViewById(R.id.score_btn).performClick());
		toast("恭喜~领豆成功");
		assertEquals("已完成", text(task, R.id.score_btn));
		assertEquals(100, user.score);
		// The second screen still offers the claim, but the server refuses it and the score stays
		// 100.
		stale.findViewById(R.id.score_btn).performClick();
		toast("您已领取过了");
		assertEquals(100, user.score);
	}
}
