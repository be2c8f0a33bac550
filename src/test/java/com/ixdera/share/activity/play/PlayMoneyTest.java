/*
 * Tests the play-money screens under Robolectric against a new Backend for each test. Each test
 * logs in its own users by mobile; when a friend is needed, the friend is logged in first, the
 * acting user last, and a later loggedIn switches to another account. Helpers build typed intents,
 * wait for pull-to-refresh lists to fill, and type a number into a screen before pressing its
 * button. Tests follow an invitation or recommendation from the first screen to the backend's
 * plays records, and then to what the invited or recommended friend sees.
 */
package com.ixdera.share.activity.play;

import static com.ixdera.testing.Backend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import backend.User;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.share.activity.LoginActivity;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.index.HomeTwoActivity;
import com.ixdera.share.activity.friend.FriendRecommendActivity;
import com.ixdera.share.activity.left.MyPlayMoneyActivity;
import com.ixdera.testing.Backend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Play-money: tasks to recommend, invitations and recommendations, records and my tasks. */
@RunWith(RobolectricTestRunner.class)
public class PlayMoneyTest {

	/**
	 * Created anew for every test; plays, apps and catalog are read from its server state.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = new Backend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * type picks the section a more or record screen lists: 2 in the recommend tests, and 3 is
	 * what the flow section title opens.
	 */
	private static Intent typed(String action, int type) {
		return new Intent(action).putExtra("type", type);
	}

	private static ListAdapter rows(Activity activity, int id) {
		ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
		// The count includes one header and one footer row, so more than 2 means at least one data
		// row has loaded.
		Backend.pump(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		return list.getAdapter();
	}

	/** Enters a number on a bind screen and presses its button. */
	private static void bind(Activity screen, int edit, int button, String mobile) {
		((EditText) screen.findViewById(edit)).setText(mobile);
		// The button reads the field when it is clicked, so the text must be set first.
		screen.findViewById(button).performClick();
	}

	@Test
	public void homeListsTheThreeSectionsAndOpensMoreAndRules() {
		backend.loggedIn("13800000101");
		PlayMoneyMainActivity home = Robolectric.buildActivity(PlayMoneyMainActivity.class).setup().get();
		TextView award = home.findViewById(R.id.award_view);
		// The award text is filled in only after the home data has loaded.
		Backend.pump(() -> award.getText().length() > 0);
		assertEquals("邀请好友，成功可得100智慧豆！", award.getText().toString());
		ListView list = home.findViewById(R.id.list_view);
		// Each section shows at most three items. Position 0 is the invite row; the count adds
		// three section titles and two more rows. For example, 5 apps and 2 flow keys give
		// 1+3+3+2+2 = 11.
		int apps = Math.min(3, backend.server.state.apps.size());
		long flows = Math.min(3, backend.server.state.catalog.keySet().stream().filter(key -> key.startsWith("7:")).count());
		assertEquals(1 + 3 + apps + flows + 2, list.getAdapter().getCount());
		// The flow title comes after the invite row, the app title and the apps: position 5 when
		// there are three apps.
		View flowTitle = list.getAdapter().getView(1 + 1 + apps, null, list);
		assertEquals("推荐订购", ((TextView) flowTitle.findViewById(R.id.title_view)).getText().toString());
		flowTitle.findViewById(R.id.title_layout).performClick();
		Intent more = shadowOf(home).getNextStartedActivity();
		assertEquals("activity.lldbz.playmoneymoreactivity", more.getAction());
		assertEquals(3, more.getIntExtra("type", 0));
		home.findViewById(R.id.title_bar_right_btn_id).performClick();
		assertEquals(backend.server.base() + "page/playrule", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
		// Row 0 opens the number-entry dialog used for inviting.
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("activity.lldbz.inputmobiledialog", shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void invitingANumberOpensTheSmsOnceAndRefusesEmptyOrShortNumbers() {
		User me = backend.loggedIn("13800000111");
		InputMobileDialog dialog = Robolectric.buildActivity(InputMobileDialog.class).setup().get();
		bind(dialog, R.id.mobile_view, R.id.sure_view, "");
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		bind(dialog, R.id.mobile_view, R.id.sure_view, "1390000");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// Empty and short numbers are refused before any request, so no play is recorded.
		assertTrue(backend.server.state.plays.isEmpty());
		// Spaces are removed: "139 0000 0112" is sent as 13900000112.
		bind(dialog, R.id.mobile_view, R.id.sure_view, "139 0000 0112");
		Intent invite = Backend.nextStarted(dialog);
		assertEquals("activity.lldbz.friendinvitetwoactivity", invite.getAction());
		assertEquals("13900000112", invite.getStringExtra("toMobile"));
		assertTrue(invite.getStringExtra("smsContent").contains(me.inviteCode));

		InputMobileDialog again = Robolectric.buildActivity(InputMobileDialog.class).setup().get();
		// Inviting the same number again opens the same SMS text but shows the no-reward toast.
		// The dialog stays open and no second play is recorded.
		bind(again, R.id.mobile_view, R.id.sure_view, "13900000112");
		Intent noReward = Backend.nextStarted(again);
		assertEquals("该用户已被邀请，本次邀请无奖励", ShadowToast.getTextOfLatestToast());
		assertEquals(invite.getStringExtra("smsContent"), noReward.getStringExtra("smsContent"));
		assertFalse(again.isFinishing());
		assertEquals(1, backend.server.state.plays.size());
	}

	@Test
	public void recommendingAppsToARegisteredFriendShowsInMyRecordsAndTheFriendsTasks() throws Exception {
		User friend = backend.loggedIn("13800000122");
		backend.loggedIn("13800000121");
		// Type 2 lists apps that can be recommended.
		PlayMoneyMoreActivity more = Robolectric.buildActivity(PlayMoneyMoreActivity.class, typed("activity.lldbz.playmoneymoreactivity", 2)).setup().get();
		ListView list = ((PullToRefreshListView) more.findViewById(R.id.list_view)).getRefreshableView();
		rows(more, R.id.list_view);
		// Positions 1 and 2 are the first two data rows after the header, and the button label
		// counts what is selected.
		list.performItemClick(null, 1, 0);
		list.performItemClick(null, 2, 0);
		TextView recommend = more.findViewById(R.id.recommend_view);
		assertEquals("推荐2个", recommend.getText().toString());
		recommend.performClick();
		Intent pick = shadowOf(more).getNextStartedActivity();

		Activity recommendation = Backend.start(pick);
		bind(recommendation, R.id.search_edit_view, R.id.search_text_view, "13800000122");
		toast("提交成功");
		// Recommending two apps records one play for each.
		assertEquals(2, backend.server.state.plays.size());

		PlayMoneyRecordActivity records = Robolectric.buildActivity(PlayMoneyRecordActivity.class, typed("activity.lldbz.playmoneyrecordactivity", 2)).setup().get();
		// A header, the two records and a footer.
		assertEquals(1 + 2 + 1, rows(records, R.id.list_view).getCount());
		assertEquals("2\n本周", ((TextView) records.findViewById(R.id.week_view)).getText().toString());

		// Switches to the friend, who received the recommendation as inbox message 0 with
		// redirectType 9.
		backend.loggedIn(friend.mobile);
		JsonObject message = friend.inbox.get(0);
		assertEquals(9, message.get("redirectType").getAsInt());
		Intent fromMessage = new Intent("activity.lldbz.myplaymoneyactivity").putExtra("msgId", message.get("id").getAsInt());
		// Opening the screen with that message's msgId marks it read, so the unread count drops to
		// 0.
		MyPlayMoneyActivity mine = Robolectric.buildActivity(MyPlayMoneyActivity.class, fromMessage).setup().get();
		ListAdapter tasks = rows(mine, R.id.pull_refresh_list);
		assertEquals(0, friend.unreadCount());
		View row = tasks.getView(1, null, null);
		assertEquals("激活", ((TextView) row.findViewById(R.id.complete_view)).getText().toString());
		((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_list)).getRefreshableView().performItemClick(row, 1, 0);
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals("activity.lldbz.appdetailactivity", detail.getAction());
		// The opened app must be one of the ids in the playId sent, and relationId must name a
		// recorded play.
		assertTrue(pick.getStringExtra("playId").contains(String.valueOf(detail.getIntExtra("appId", 0))));
		assertTrue(backend.server.state.plays.containsKey(detail.getIntExtra("relationId", 0)));
	}

	@Test
	public void recommendingKeepsAHistoryRefusesARepeatAndOffersTheSmsToAnUnregisteredNumber() throws Exception {
		backend.loggedIn("13800000132");
		backend.loggedIn("13800000131");
		String app = String.valueOf(backend.server.state.apps.keySet().iterator().next());
		Intent intent = typed("activity.lldbz.friendrecommendactivity", 2).putExtra("playId", app);
		// The first recommendation succeeds, and the number is added to the search history.
		FriendRecommendActivity first = Robolectric.buildActivity(FriendRecommendActivity.class, intent).setup().get();
		bind(first, R.id.search_edit_view, R.id.search_text_view, "13800000132");
		toast("提交成功");

		FriendRecommendActivity recommendation = Robolectric.buildActivity(FriendRecommendActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, recommendation.findViewById(R.id.search_history_llayout).getVisibility());
		ListView history = recommendation.findViewById(R.id.search_history_list);
		// The history list has no header, so position 0 is the number used before; tapping it
		// fills the search box.
		history.performItemClick(null, 0, 0);
		assertEquals("13800000132", ((EditText) recommendation.findViewById(R.id.search_edit_view)).getText().toString());
		recommendation.findViewById(R.id.search_text_view).performClick();
		// A repeat gives the no-reward toast and then opens the SMS invite screen.
		toast("该用户已被邀请，本次邀请无奖励");
		assertEquals("activity.lldbz.friendinvitetwoactivity", Backend.nextStarted(recommendation).getAction());
		bind(recommendation, R.id.search_edit_view, R.id.search_text_view, "");
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		bind(recommendation, R.id.search_edit_view, R.id.search_text_view, "1380000");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		bind(recommendation, R.id.search_edit_view, R.id.search_text_view, "13900000133");
		// For an unregistered number, the invite offer comes up as a dialog after the lookup
		// returns.
		Backend.pump(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.msg_view) != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("这位朋友还未注册哦，快去邀请TA吧~", ((TextView) offer.findViewById(R.id.msg_view)).getText().toString());
		offer.findViewById(R.id.exit_app_surue).performClick();
		// The SMS composer is read from the application's recorded starts, not from the
		// activity's.
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("smsto:13900000133", sms.getDataString());
		// The SMS body contains the acting user's own mobile.
		assertTrue(sms.getStringExtra("sms_body").contains("13800000131"));
		// Only the first recommendation recorded a play.
		assertEquals(1, backend.server.state.plays.size());

		recommendation.findViewById(R.id.clear_his_search_view).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_app_surue).performClick();
		// Confirming clear-history hides the history block.
		assertEquals(View.GONE, recommendation.findViewById(R.id.search_history_llayout).getVisibility());
	}

	@Test
	public void recommendingAPublicAccountOpensItsQrCode() throws Exception {
		backend.loggedIn("13800000142");
		backend.loggedIn("13800000141");
		PlayMoneyMainActivity home = Robolectric.buildActivity(PlayMoneyMainActivity.class).setup().get();
		ListView list = home.findViewById(R.id.list_view);
		Backend.pump(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		// The row before last holds the public account item.
		View account = list.getAdapter().getView(list.getAdapter().getCount() - 2, null, list);
		account.findViewById(R.id.item_layout).performClick();
		Activity recommendation = Backend.start(shadowOf(home).getNextStartedActivity());
		bind(recommendation, R.id.search_edit_view, R.id.search_text_view, "13800000142");
		Activity attention = Backend.start(Backend.nextStarted(recommendation));
		assertEquals("流量助手", ((TextView) attention.findViewById(R.id.name_view)).getText().toString());
		View sweep = attention.findViewById(R.id.sweep_view);
		// The QR code view appears only once its data has loaded.
		Backend.pump(() -> sweep.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, sweep.getVisibility());
	}

	/** The invited-friends list behind the left menu's "邀请码" row, once loaded. */
	private static Activity invitedFriends() throws Exception {
		HomeTwoActivity home = Robolectric.buildActivity(HomeTwoActivity.class).setup().get();
		home.findViewById(R.id.invite_code_layout).performClick();
		Activity list = Backend.start(Backend.nextStarted(home));
		// Returns once either an empty-state TextView is the first child of list_layout, or the
		// list has a data row past its header and footer.
		Backend.pump(() -> ((LinearLayout) list.findViewById(R.id.list_layout)).getChildAt(0) instanceof TextView
				|| ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView().getCount() > 2);
		return list;
	}

	@Test
	public void aFriendInvitedByNumberWhoRegistersShowsInTheInviteCodeList() throws Exception {
		User me = backend.loggedIn("13800000151");
		PlayMoneyMainActivity play = Robolectric.buildActivity(PlayMoneyMainActivity.class).setup().get();
		ListView tasks = play.findViewById(R.id.list_view);
		Backend.pump(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() > 1);
		tasks.getAdapter().getView(0, null, tasks).performClick();
		Activity dialog = Backend.start(shadowOf(play).getNextStartedActivity());
		bind(dialog, R.id.mobile_view, R.id.sure_view, "13900000152");
		// Takes the SMS intent off the record so it does not answer a later nextStarted.
		Backend.nextStarted(dialog);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The invited number signs up: it asks for a code, passes the web page's touch check,
		// ticks the agreement box and lands on home.
		bind(login, R.id.mobile_view, R.id.verification_view, "13900000152");
		WebView page = login.findViewById(R.id.verify_webview);
		Backend.pump(() -> page.getVisibility() == View.VISIBLE && ((TextView) login.findViewById(R.id.verificat_view)).length() > 0);
		Backend.passTouchCheck(page);
		((CheckBox) login.findViewById(R.id.select_all)).setChecked(true);
		login.findViewById(R.id.next_btn).performClick();
		assertEquals("activity.lldbz.home", Backend.nextStarted(login).getAction());

		// Switches back to the inviter, whose invited-friends list should now show the new
		// account.
		backend.loggedIn(me.mobile);
		ListView friends = ((PullToRefreshListView) invitedFriends().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Position 1 is the first data row after the header.
		assertEquals("13900000152", ((TextView) friends.getAdapter().getView(1, null, friends).findViewById(R.id.mobile_view)).getText().toString());

		// An account that has invited nobody sees the empty-state text instead of a list.
		backend.loggedIn("13800000153");
		LinearLayout empty = invitedFriends().findViewById(R.id.list_layout);
		assertEquals("暂无数据", ((TextView) empty.getChildAt(0)).getText().toString());
	}
}
