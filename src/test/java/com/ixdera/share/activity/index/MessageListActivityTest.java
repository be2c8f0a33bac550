/*
 * Tests the message box against a local Backend with a logged-in user. message puts a message in
 * the server-side inbox and returns its JsonObject, which tests edit to set status, url and
 * sendType. They also read it back later to see what the server changed. open waits until the
 * activity's loaded list has as many entries as the inbox. Messages are listed newest first, and
 * adapter and click positions are one past the message index.
 */
package com.ixdera.share.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import backend.User;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.testing.Backend;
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

/** The message box: listing, opening, claiming beans, marking read, deleting and clearing. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

	private Backend backend;
	private User user;

	@Before
	public void setUp() throws Exception {
		backend = new Backend();
		user = backend.loggedIn("13800000011");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * The tests rely on the returned object being the one the server holds, so properties added
	 * here are what the listing and detail screens receive.
	 */
	private JsonObject message(String title, int redirectType, int score) {
		JsonObject message = user.receive(backend.server.state, 1, title, "<b>" + title + "</b>的内容");
		message.addProperty("redirectType", redirectType);
		message.addProperty("score", score);
		return message;
	}

	private static ListView list(Activity activity) {
		return ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private MessageListActivity open() {
		MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		// Completion is judged only by count, so callers must have put every message in the inbox
		// before opening.
		Backend.pump(() -> activity.messages.size() == user.inbox.size());
		return activity;
	}

	private static View row(ListView list, int index) {
		// Adapter positions are one past the message index, matching the positions given to
		// performItemClick below.
		return list.getAdapter().getView(index + 1, null, list);
	}

	@Test
	public void listShowsUnreadAndOpeningADetailReadsItAndItsBeansAreClaimedOnce() throws Exception {
		// Status 1 marks the first message read, so two of the three are unread. Newest first,
		// index 0 is the reward, 1 the link and 2 this one, which is why row 2 lacks the unread
		// color.
		message("旧消息", 3, 0).addProperty("status", 1);
		JsonObject link = message("活动链接", 1, 0);
		link.addProperty("url", "http://127.0.0.1/act");
		JsonObject reward = message("送你智慧豆", 3, 10);
		MessageListActivity activity = open();
		assertEquals(3, activity.messages.size());
		assertEquals("您有2条未读消息", ((TextView) activity.findViewById(R.id.tip_view)).getText().toString());
		ListView list = list(activity);
		int unread = RuntimeEnvironment.getApplication().getResources().getColor(R.color.msg_title_not_read);
		assertEquals(unread, ((TextView) row(list, 0).findViewById(R.id.title_view)).getCurrentTextColor());
		assertFalse(unread == ((TextView) row(list, 2).findViewById(R.id.title_view)).getCurrentTextColor());

		// Position 2 is the link message. Its redirectType 1 opens its url in a browser, and the
		// server then sets the status's low bit, which the & 1 checks.
		list.performItemClick(null, 2, 0);
		Intent browse = Backend.nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://127.0.0.1/act", browse.getDataString());
		Backend.pump(() -> (link.get("status").getAsInt() & 1) == 1);
		assertEquals(1, activity.messages.get(1).getStatus());

		// Position 1 is the reward message. Its detail screen marks it read on the server before
		// the claim button is used.
		list.performItemClick(null, 1, 0);
		Intent detail = Backend.nextStarted(activity);
		assertEquals("activity.lldbz.notifidetailactivity", detail.getAction());
		Activity screen = Backend.start(detail);
		TextView content = screen.findViewById(R.id.notifi_content_view);
		Backend.pump(() -> content.getText().length() > 0);
		assertEquals("送你智慧豆的内容", content.getText().toString());
		assertEquals(1, reward.get("status").getAsInt() & 1);
		screen.findViewById(R.id.led_beans_btn).performClick();
		Backend.pump(() -> screen.isFinishing());
		// Claiming adds the 10 beans on the server and in the session, then posts a notification
		// that is later removed.
		assertEquals("领取成功，获得10个智慧豆", ShadowToast.getTextOfLatestToast());
		assertEquals(10, user.score);
		assertEquals(10, UserSession.getInstance(screen).getScoreCount());
		NotificationManager notices = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("新增10个智慧豆,剩余10个智慧豆",
				shadowOf(notices).getAllNotifications().get(0).extras.getString("android.text"));
		Backend.pump(() -> shadowOf(notices).getAllNotifications().isEmpty());
		assertTrue(shadowOf(notices).getAllNotifications().isEmpty());
		Intent back = Backend.nextStarted(screen);
		// Feeding the detail's return intent to the list is what sets the claimed state on message
		// 0.
		activity.onNewIntent(back);
		assertEquals(1, activity.messages.get(0).getDealStatus());

		MessageListActivity again = open();
		list(again).performItemClick(null, 1, 0);
		// A fresh list loaded from the server opens the claimed message without the isShow extra.
		assertFalse(Backend.nextStarted(again).hasExtra("isShow"));
	}

	@Test
	public void aPullLoadsTheNextPageOfMessages() {
		// Twelve messages span two pages. The first load is expected to stop at 10, and calling
		// the pull listener directly fetches the remaining 2.
		for (int i = 1; i <= 12; i++)
			message("消息" + i, 3, 0);
		MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		Backend.pump(() -> activity.messages.size() == 10);
		activity.refreshListener.onRefresh((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list));
		Backend.pump(() -> activity.messages.size() == 12);
		assertEquals(12, activity.messages.size());
	}

	@Test
	public void markAllReadDeleteOneAndClearChangeTheServer() {
		message("一", 3, 0);
		message("二", 3, 0);
		message("三", 3, 0).addProperty("sendType", 2);
		MessageListActivity activity = open();
		// The right title button opens the panel whose sign_layout marks every message read on the
		// server.
		activity.findViewById(R.id.title_bar_right_btn_id).performClick();
		activity.findViewById(R.id.sign_layout).performClick();
		Backend.pump(() -> user.unreadCount() == 0);
		assertEquals(0, user.unreadCount());

		// Newest first, position 2 is "二". After it is deleted the inbox holds "三" and "一", so "一"
		// is at index 1.
		list(activity).getOnItemLongClickListener().onItemLongClick(list(activity), null, 2, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_app_surue).performClick();
		Backend.pump(() -> user.inbox.size() == 2 && activity.messages.size() == 2);
		assertEquals("一", user.inbox.get(1).get("title").getAsString());
		assertEquals(2, activity.messages.size());

		// Position 1 is now "三", whose sendType is 2. The server inbox keeps it while the list
		// drops it and reports success, so such messages are only removed locally.
		list(activity).getOnItemLongClickListener().onItemLongClick(list(activity), null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_app_surue).performClick();
		assertEquals(2, user.inbox.size());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, activity.messages.size());

		// Clearing removes the read messages, which after marking all read is the whole remaining
		// inbox.
		activity.findViewById(R.id.clear_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_app_surue).performClick();
		Backend.pump(() -> "成功清空已读消息".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(user.inbox.isEmpty());
	}

	@Test
	public void backFromAPushOpenedListGoesHome() {
		// A list opened with redirectFlag 2 goes to the home action on back and finishes itself.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class).putExtra("redirectFlag", 2);
		ActivityController<MessageListActivity> controller = Robolectric.buildActivity(MessageListActivity.class, intent).setup();
		controller.get().findViewById(R.id.title_bar_back_btn_id).performClick();
		assertEquals("activity.lldbz.home", Backend.nextStarted(controller.get()).getAction());
		assertTrue(controller.get().isFinishing());
	}
}
