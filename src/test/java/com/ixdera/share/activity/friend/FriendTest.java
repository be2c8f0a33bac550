/*
 * Robolectric tests of the friend features, each run through real activities against the Backend's
 * server. The tests read the server's User objects (inbox, score, inviteCode) to confirm what was
 * recorded. Which user the app acts as is set by backend.loggedIn before a screen is built, so the
 * order of those calls decides whose session a screen uses. send posts commands to the server
 * directly as a given user, to set up friendships or earlier requests without the UI. The helpers
 * list, openMessage and circle wrap the pull-to-refresh list, the message box and the friend
 * circle, and wait for their asynchronous loads.
 */
package com.ixdera.share.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import backend.User;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.common.UserSession;
import com.ixdera.config.AppConfig;
import com.ixdera.preference.InfoPreference.InfoKey;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.index.MessageListActivity;
import com.ixdera.share.view.ExitConfirmDialog;
import com.ixdera.testing.Backend;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Friends: requests, the circle, giving beans, adding by number or address book, recommendations, picking, invitations. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

	private Backend backend;
	/**
	 * Registered in setUp but not logged in; each test logs in whichever user the next screen must
	 * act as.
	 */
	private User me;

	@Before
	public void setUp() throws Exception {
		backend = new Backend();
		me = backend.server.state.register("13800000031");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** A command sent straight to the stand-in as the user (plain JSON, as the stand-in also takes). */
	private void send(User user, String cmd, String params) throws Exception {
		// Posts one JSON command to the server's base URL with the user's accessToken spliced in.
		// params must be ready-formatted JSON members without braces, for example "id":5,"type":1.
		HttpURLConnection http = (HttpURLConnection) new URL(backend.server.base()).openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(("{\"cmd\":\"" + cmd + "\",\"accessToken\":\"" + user.accessToken + "\"," + params + "}")
				.getBytes(StandardCharsets.UTF_8));
		// Opening the input stream sends the request and waits for the reply; the body is
		// discarded.
		http.getInputStream().close();
	}

	private void befriend(User a, User b) throws Exception {
		// Both users are logged in before sending, a last, so a is the app's session user
		// afterwards.
		backend.loggedIn(b.mobile);
		backend.loggedIn(a.mobile);
		send(a, "FriendPost", "\"friendMobile\":\"" + b.mobile + "\",\"message\":\"\"");
		// b accepts with type 1 whatever is at inbox entry 0, which the helper takes to be a's
		// request just posted.
		send(b, "FriendRelationPost", "\"id\":" + b.inbox.get(0).get("id").getAsInt() + ",\"type\":1");
	}

	private static ListView list(Activity activity, int id) {
		// The PullToRefreshListView wraps a plain ListView. getRefreshableView returns that inner
		// list, which carries the adapter and listeners.
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The screen a message of the box opens, clicked as the user does. */
	private Activity openMessage(int position) throws Exception {
		MessageListActivity box = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		ListView rows = list(box, R.id.pull_refresh_list);
		// The list's adapter is a HeaderViewListAdapter whose own count includes headers, so the
		// wait checks the wrapped adapter for real messages.
		Backend.pump(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() > 0);
		// Positions count the list's header, so callers pass 1 for the first message.
		rows.performItemClick(null, position, 0);
		return Backend.start(Backend.nextStarted(box));
	}

	private FriendCircleActivity circle() {
		FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class,
				new Intent().putExtra("tag", FriendCircleActivity.modeAskFor)).setup().get();
		// An empty first page puts the empty view in place of the list.
		Backend.pump(() -> !circle.friends.isEmpty() || circle.findViewById(R.id.friend_list) == null);
		return circle;
	}

	@Test
	public void aRequestReachesTheOtherInboxAcceptingMakesBothFriendsAndDeleteUndoes() throws Exception {
		User friend = backend.server.state.register("13800000032");
		backend.loggedIn(me.mobile);
		Activity add = Robolectric.buildActivity(FriendAddActivity.class).setup().get();
		((TextView) add.findViewById(R.id.mobile_view)).setText(friend.mobile);
		// A valid number moves on to the request-message screen, which is then started.
		add.findViewById(R.id.add_view).performClick();
		Activity msg = Backend.start(Backend.nextStarted(add));
		((TextView) msg.findViewById(R.id.msg_view)).setText("我是老同学");
		msg.findViewById(R.id.submit_view).performClick();
		Backend.pump(() -> msg.isFinishing());
		assertEquals("好友请求已发送,等待对方处理", ShadowToast.getTextOfLatestToast());
		// The request lands first in the friend's inbox with msgType 3.
		assertEquals(3, friend.inbox.get(0).get("msgType").getAsInt());

		backend.loggedIn(friend.mobile);
		Activity deal = openMessage(1);
		// The requester's number is shown with its middle digits masked.
		assertEquals("138****0031请求添加您为好友", ((TextView) deal.findViewById(R.id.title_view)).getText().toString());
		assertEquals("我是老同学", ((TextView) deal.findViewById(R.id.message_view)).getText().toString());
		deal.findViewById(R.id.agree_view).performClick();
		// Agreeing launches a screen with redirectType 2 and dealStatus 1, stores redirectType 2
		// on the message, and notifies the requester in their inbox.
		Intent result = Backend.nextStarted(deal);
		assertEquals(2, result.getIntExtra("redirectType", 0));
		assertEquals(1, result.getIntExtra("dealStatus", 0));
		assertEquals(2, friend.inbox.get(0).get("redirectType").getAsInt());
		assertTrue(me.inbox.get(0).get("content").getAsString().contains("同意了您的好友请求"));

		// Re-running the same intent and agreeing again gets the server's already-handled answer,
		// and it still redirects with type 2.
		Activity again = Backend.start(deal.getIntent());
		again.findViewById(R.id.agree_view).performClick();
		Intent handled = Backend.nextStarted(again);
		assertEquals("该请求已处理", ShadowToast.getTextOfLatestToast());
		assertEquals(2, handled.getIntExtra("redirectType", 0));

		// Run as the friend this lists the requester; after switching to me it lists the friend,
		// so the friendship holds on both sides.
		FriendCircleActivity circle = circle();
		assertEquals(me.mobile, circle.friends.get(0).getMobile());
		backend.loggedIn(me.mobile);
		circle = circle();
		assertEquals(friend.mobile, circle.friends.get(0).getMobile());
		ListView rows = list(circle, R.id.friend_list);
		// Position 1 is the first friend after the header. The long click opens the delete
		// confirmation.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_app_surue).performClick();
		// circle is reassigned above, so the lambda needs a variable that is not reassigned.
		FriendCircleActivity shown = circle;
		Backend.pump(() -> shown.friends.isEmpty());
		assertEquals("成功删除好友", ShadowToast.getTextOfLatestToast());
		// With no friends left, a fresh circle puts an empty view in list_layout whose first child
		// holds the empty text.
		assertEquals("暂无数据", ((TextView) ((ViewGroup) circle().findViewById(R.id.list_layout)).getChildAt(0)).getText().toString());
	}

	@Test
	public void beansGivenInTensMoveWhenTheFriendAgrees() throws Exception {
		User friend = backend.server.state.register("13800000033");
		me.score = 200;
		befriend(me, friend);
		// Sets the single-gift cap in the session to 500, so a 50 gift passes the local check.
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setFriendTradeScore(500);
		FriendCircleActivity circle = circle();
		ListView rows = list(circle, R.id.friend_list);
		// getView(1) is the first friend's row after the header; its give button launches the give
		// screen.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.give_view).performClick();
		Activity give = Backend.start(Backend.nextStarted(circle));
		assertEquals("138****0033", ((TextView) give.findViewById(R.id.mobile_view)).getText().toString());
		give.findViewById(R.id.fifty_value_view).performClick();
		give.findViewById(R.id.submit_view).performClick();
		Backend.pump(() -> give.isFinishing());
		assertEquals("消息发送成功,请等待对方处理", ShadowToast.getTextOfLatestToast());
		// Sending only posts a message; no beans move until the friend agrees.
		assertEquals(200, me.score);

		backend.loggedIn(friend.mobile);
		Activity handle = openMessage(1);
		assertEquals("50", ((TextView) handle.findViewById(R.id.score_view)).getText().toString());
		handle.findViewById(R.id.agree_view).performClick();
		assertEquals(2, Backend.nextStarted(handle).getIntExtra("redirectType", 0));
		// Agreeing stores redirectType 5 on the friend's message.
		assertEquals(5, friend.inbox.get(0).get("redirectType").getAsInt());
		assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
		// 200 − 50 = 150 for me and 0 + 50 = 50 for the friend, and the friend's session count
		// follows the server.
		assertEquals(150, me.score);
		assertEquals(50, friend.score);
		assertEquals(50, UserSession.getInstance(handle).getScoreCount());
	}

	@Test
	public void amountsAreCheckedInOrderBeforeAnyRequestAndTheDailyLimitIsTheServers() throws Exception {
		User friend = backend.server.state.register("13800000034");
		friend.score = 20;
		me.score = 30;
		befriend(me, friend);
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		session.setFriendTradeScore(500);
		// Both screens share these extras. The score extra of 20 is the friend's balance as the
		// ask screen sees it; optType 1 gives and 2 asks.
		Intent intent = new Intent().putExtra("desUserId", friend.id).putExtra("desMobile", friend.mobile).putExtra("score", 20);
		Activity give = Robolectric.buildActivity(ScoreToggleActivity.class, new Intent(intent).putExtra("optType", 1)).setup().get();
		Activity ask = Robolectric.buildActivity(ScoreToggleActivity.class, new Intent(intent).putExtra("optType", 2)).setup().get();
		// Cases in the order the give screen checks them: empty, 25 (not a multiple of ten), 600
		// (over the 500 cap), then 40 (more than my 30). Each is refused before any request.
		String[][] cases = { { "", "请输入赠送的智慧豆数量" }, { "25", "请填10的整数倍" }, { "600", "单次赠送不能超过500智慧豆哦" },
				{ "40", "您的智慧豆数量不足" } };
		// The custom amount is chosen before typing into count_view.
		give.findViewById(R.id.other_value_view).performClick();
		for (String[] c : cases) {
			((TextView) give.findViewById(R.id.count_view)).setText(c[0]);
			give.findViewById(R.id.submit_view).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		// Asking 30 against the score extra of 20 is refused on the device.
		ask.findViewById(R.id.thirty_value_view).performClick();
		ask.findViewById(R.id.submit_view).performClick();
		assertEquals("对方的智慧豆数量不足", ShadowToast.getTextOfLatestToast());
		// Every refusal so far was local: the server saw no FriendScoreTrade command.
		assertEquals(0, backend.posts("FriendScoreTrade"));

		// Five asks sent straight to the server use up the day's allowance.
		for (int i = 0; i < 5; i++)
			send(me, "FriendScoreTrade", "\"type\":2,\"desUserId\":" + friend.id + ",\"score\":10,\"message\":\"\"");
		ask.findViewById(R.id.ten_value_view).performClick();
		ask.findViewById(R.id.submit_view).performClick();
		// This ask of 10 passes the local checks (10 ≤ 20), so the server refuses it, and the
		// screen stays open.
		Backend.pump(() -> "今日索取次数已达上限".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("今日索取次数已达上限", ShadowToast.getTextOfLatestToast());
		assertFalse(ask.isFinishing());
	}

	@Test
	public void anUnregisteredNumberAnswers1009AndOffersTheSmsInvitation() throws Exception {
		backend.loggedIn(me.mobile);
		Activity add = Robolectric.buildActivity(FriendAddActivity.class).setup().get();
		// With the number field still empty, add is refused before any request.
		add.findViewById(R.id.add_view).performClick();
		assertEquals("请输入好友的手机号码", ShadowToast.getTextOfLatestToast());
		((TextView) add.findViewById(R.id.mobile_view)).setText(me.mobile);
		add.findViewById(R.id.add_view).performClick();
		assertEquals("不可添加自己为好友", ShadowToast.getTextOfLatestToast());

		// The message screen is built directly with a number the server has no user for. The
		// server's refusal opens the confirm dialog.
		Activity msg = Robolectric.buildActivity(FriendAddMsgActivity.class, new Intent().putExtra("mobile", "13912345678")).setup().get();
		msg.findViewById(R.id.submit_view).performClick();
		Backend.pump(() -> ShadowDialog.getLatestDialog() instanceof ExitConfirmDialog);
		assertEquals("这位朋友还未注册哦，快去邀请TA吧~", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_view)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_app_surue).performClick();
		// Confirming starts an SMS intent from the application context, so it is read from the
		// application's shadow. It is addressed to that number and carries my inviteCode.
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13912345678", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("邀请码" + me.inviteCode));
	}

	/** The address book as the contacts provider gives it. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// An IP-dial prefix and embedded spaces, which the list strips to 13900000042.
			cursor.addRow(new Object[] { 1, "李四", "17951 139 0000 0042", "LI SI", 1, 0 });
			// A landline, for which the list offers no add button.
			cursor.addRow(new Object[] { 2, "王五", "010-1234567", "WANG WU", 2, 0 });
			// The +86 country code is stripped, leaving 13800000041.
			cursor.addRow(new Object[] { 3, "张三", "+8613800000041", "ZHANG SAN", 3, 0 });
			// A name starting with a digit sorts under #.
			cursor.addRow(new Object[] { 4, "8路", "17012345678", "8 LU", 4, 0 });
			return cursor;
		}

		/**
		 * Only query is used; the other operations do nothing.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void addressBookStripsPrefixesOffersAddingByCarrierSearchesByPinyinAndPicks() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		backend.loggedIn(me.mobile);
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		// Carrier and IP-dial prefixes are read by the list from the session. 17951 here lets the
		// first contact's number be stripped.
		session.saveValue(InfoKey.MOBILE_PREFIX.name(), "134,138,139");
		session.saveValue(InfoKey.UNIC_PREFIX.name(), "130,131");
		session.saveValue(InfoKey.CDMA_PREFIX.name(), "133,189");
		session.saveValue(InfoKey.IP_PREFIX.name(), "17951,12593");
		ActivityController<ContactListActivity> controller = Robolectric.buildActivity(ContactListActivity.class,
				new Intent().putExtra("tag", ContactListActivity.MODE_PICK)).setup();
		ContactListActivity contacts = controller.get();
		ListView list = contacts.findViewById(R.id.acbuwa_list);
		// Waits for all four contacts and the adapter, since the list loads asynchronously.
		Backend.pump(() -> contacts.contacts.size() == 4 && list.getAdapter() != null);
		assertEquals("13900000042", contacts.contacts.get(0).getNumber());
		assertEquals("13800000041", contacts.contacts.get(2).getNumber());
		assertEquals("#", contacts.contacts.get(3).getSortKey());
		int[] shown = new int[4];
		// Records the add button's visibility per row: the mobile-prefix number in row 0 shows it,
		// while the landline in row 1 and the 170 number in row 3 hide it.
		for (int i = 0; i < 4; i++) shown[i] = list.getAdapter().getView(i, null, list).findViewById(R.id.addView).getVisibility();
		assertEquals(View.VISIBLE, shown[0]);
		assertEquals(View.GONE, shown[1]);
		assertEquals(View.GONE, shown[3]);
		// With storageVersion 1, row 2 hides its add button as well. finally restores 0 so the
		// static value cannot leak into other tests.
		AppConfig.PathConfig.storageVersion = 1;
		try {
			assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.addView).getVisibility());
		} finally {
			AppConfig.PathConfig.storageVersion = 0;
		}

		// The pinyin initials zs narrow the list to the one matching contact.
		contacts.searchView.setText("zs");
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.addView).performClick();
		Intent add = shadowOf(contacts).getNextStartedActivity();
		assertEquals("activity.lldbz.friendaddmsgactivity", add.getAction());
		assertEquals("13800000041", add.getStringExtra("mobile"));
		assertEquals("张三", add.getStringExtra("name"));
		// In pick mode, clicking a row returns its cleaned number as phoneNum.
		list.performItemClick(null, 0, 0);
		assertEquals("13800000041", shadowOf(contacts).getResultIntent().getStringExtra("phoneNum"));
	}

	@Test
	public void recommendationsShowSixAndPickingReturnsAFriendsNumber() throws Exception {
		User other = backend.server.state.register("13800000035");
		befriend(me, other);
		// The second friend is a user the server already holds, looked up by number.
		befriend(me, backend.server.state.byMobile("15900000100"));
		Activity groom = Robolectric.buildActivity(GroomFriendActivity.class).setup().get();
		GridView grid = groom.findViewById(R.id.recommendGridview);
		Backend.pump(() -> grid.getAdapter() != null);
		assertEquals(6, grid.getAdapter().getCount());
		// btn_view reloads the recommendations, and six are still shown.
		groom.findViewById(R.id.btn_view).performClick();
		assertEquals(6, grid.getAdapter().getCount());
		grid.getAdapter().getView(0, null, grid).findViewById(0).performClick();
		Intent add = shadowOf(groom).getNextStartedActivity();
		assertEquals(1, add.getIntExtra("flag", 0));
		// The recommended number is not the friend added above.
		assertFalse(add.getStringExtra("mobile").equals(other.mobile));

		FriendActivity pick = Robolectric.buildActivity(FriendActivity.class).setup().get();
		ListView rows = list(pick, R.id.friend_list);
		// Both friends are listed first; searching a number fragment then leaves one.
		Backend.pump(() -> pick.displayedFriends.size() == 2);
		((TextView) pick.findViewById(R.id.search_edit_view)).setText("0035");
		Backend.pump(() -> pick.displayedFriends.size() == 1);
		// Position 1 is the remaining friend after the header, and picking returns its number.
		rows.performItemClick(null, 1, 0);
		assertEquals(other.mobile, shadowOf(pick).getResultIntent().getStringExtra("phoneNum"));
	}

	@Test
	public void invitationSmsGoesOnceAndTheTextCopiesAndSharingUsesSource208() {
		backend.loggedIn(me.mobile);
		Activity invite = Robolectric.buildActivity(FriendInviteTwoActivity.class,
				new Intent().putExtra("toMobile", "13912340000").putExtra("smsContent", " 快来注册 ")).setup().get();
		invite.findViewById(R.id.message_view).performClick();
		Backend.pump(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The second click is refused on the device, so the server received exactly one
		// PlaySmsSend.
		invite.findViewById(R.id.message_view).performClick();
		assertEquals("已发送过短信，请勿重复操作", ShadowToast.getTextOfLatestToast());
		assertEquals(1, backend.posts("PlaySmsSend"));
		invite.findViewById(R.id.copy_view).performClick();
		ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text has the surrounding spaces of the smsContent extra trimmed.
		assertEquals("快来注册", clip.getText().toString());

		Activity share = Robolectric.buildActivity(FriendInviteActivity.class,
				new Intent().putExtra("toGift", "50智慧豆").putExtra("fromGift", "100智慧豆")).setup().get();
		// The two gift extras fill the description's blanks.
		assertEquals("分享后，TA注册成功即可获得50智慧豆，您获得100智慧豆！", ((TextView) share.findViewById(R.id.desc_view)).getText().toString());
		share.findViewById(R.id.submit_view).performClick();
		Intent dialog = shadowOf(share).getNextStartedActivity();
		assertEquals("activity.lldbz.sharedialogactivity", dialog.getAction());
		assertEquals(208, dialog.getIntExtra("sourceCode", 0));
	}
}
