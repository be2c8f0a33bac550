/*
 * Drives the push receiver under Robolectric with a logged-in user and the local Backend server.
 * Each case broadcasts a message, runs the main looper, and reads the notifications the shadow
 * NotificationManager holds. Requests the receiver sends are checked with Backend.posts after
 * pumping. A tap is played by firing a notification's content intent and launching the started
 * intent with Backend.start.
 */
package com.ixdera.share.reciver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import backend.User;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.JsonObject;
import com.ixdera.common.UserSession;
import com.ixdera.preference.LocalPreference;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.friend.FriendInviteTwoActivity;
import com.ixdera.testing.Backend;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: binding reports the push account once, a pass-through message notifies, is reported and opens its target. */
@RunWith(RobolectricTestRunner.class)
public class MyPushMessageReceiverTest {

	private Backend backend;
	private User user;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		backend = new Backend();
		user = backend.loggedIn("13800000021");
		// The requests of the receiver go out through the screen in front.
		Robolectric.buildActivity(FriendInviteTwoActivity.class).setup();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * The payload goes in as a JSON string under custom_content, so the receiver parses JSON
	 * nested inside JSON. idle delivers the broadcast before notifications are read, and the list
	 * holds every notification the manager has, not just the one from this call.
	 */
	private List<Notification> push(String inner) {
		JsonObject message = new JsonObject();
		message.addProperty("custom_content", inner);
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message.toString()));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void bindingReportsThePushAccountOnlyWhenItChanged() {
		// The first start must report the push account once; pump waits because the report goes
		// out over HTTP and its answer lands on the main looper.
		PushManager.startWork(app, 0, "apikey");
		Backend.pump(() -> backend.posts("CustomerPushAccountPost") == 1);
		assertEquals(1, backend.posts("CustomerPushAccountPost"));
		// Across these three starts (a repeated key, an empty key and a new key), exactly one more
		// report may go out in total.
		PushManager.startWork(app, 0, "apikey");
		PushManager.startWork(app, 0, "");
		PushManager.startWork(app, 0, "otherkey");
		Backend.pump(() -> backend.posts("CustomerPushAccountPost") == 2);
		assertEquals(2, backend.posts("CustomerPushAccountPost"));
	}

	@Test
	public void systemPushNotifiesIsReportedAndItsTapOpensTheDetail() throws Exception {
		// The message is stored on the server first, so the detail screen opened below can load
		// its content by id.
		JsonObject message = user.receive(backend.server.state, 1, "系统通知", "新活动上线了");
		message.addProperty("sendType", 2);
		message.addProperty("redirectType", 3);
		int id = message.get("id").getAsInt();
		List<Notification> shown = push("{\"msgType\":1,\"needReport\":1,\"sendType\":2,\"id\":" + id
				+ ",\"redirectType\":3,\"url\":\"\",\"title\":\"系统通知\",\"content\":\"新活动上线了\"}");
		assertEquals(1, shown.size());
		assertEquals("系统通知", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		// Receiving the system message raises the session's unread system count to 1, and opening
		// its detail must bring it back to 0.
		assertEquals(1, UserSession.getInstance(app).getSysMsgCount());
		Backend.pump(() -> backend.posts("PushRecord") == 1);
		assertEquals(1, backend.posts("PushRecord"));

		shown.get(0).contentIntent.send();
		Intent target = shadowOf(app).getNextStartedActivity();
		assertEquals("activity.lldbz.notifidetailactivity", target.getAction());
		TextView content = Backend.start(target).findViewById(R.id.notifi_content_view);
		// The detail text is filled from a server reply, hence the pump until it is non-empty.
		Backend.pump(() -> content.getText().length() > 0);
		assertEquals("新活动上线了", content.getText().toString());
		assertEquals(0, UserSession.getInstance(app).getSysMsgCount());
	}

	@Test
	public void flowPushOnlyRefreshesAndTheSettingSilencesOthers() throws Exception {
		List<Notification> shown = push("{\"msgType\":100}");
		assertTrue(shown.isEmpty());
		// Index 1 is checked because index 0 is the message broadcast that push itself sent.
		assertEquals("receiver.lldbz.flow.refresh", shadowOf(app).getBroadcastIntents().get(1).getAction());
		// With IS_REC_NOTIFY false nothing is shown. It is set back to true so the logged-out part
		// below gets a notification to tap.
		new LocalPreference(app).putBoolean2(LocalPreference.LocalKey.IS_REC_NOTIFY.name(), false);
		assertTrue(push("{\"msgType\":0,\"needReport\":0,\"sendType\":1,\"id\":5,\"redirectType\":0,\"url\":\"\",\"title\":\"t\",\"content\":\"c\"}").isEmpty());
		new LocalPreference(app).putBoolean2(LocalPreference.LocalKey.IS_REC_NOTIFY.name(), true);

		// Logged out, the tap still opens the message list, which then hands off to
		// WelcomeActivity carrying the wanted action and redirectFlag 2 as extras.
		UserSession.getInstance(app).setLoggedIn(false);
		shown = push("{\"msgType\":0,\"needReport\":0,\"sendType\":1,\"id\":5,\"redirectType\":0,\"url\":\"\",\"title\":\"t\",\"content\":\"c\"}");
		shown.get(0).contentIntent.send();
		Intent target = shadowOf(app).getNextStartedActivity();
		assertEquals("activity.lldbz.messagelistactivity", target.getAction());
		Intent launch = Backend.nextStarted(Backend.start(target));
		assertEquals("com.ixdera.share.activity.WelcomeActivity", launch.getComponent().getClassName());
		assertEquals("activity.lldbz.messagelistactivity", launch.getStringExtra("action"));
		assertEquals(2, launch.getIntExtra("redirectFlag", 0));
	}
}
