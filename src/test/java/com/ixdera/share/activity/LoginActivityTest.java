/*
 * Drives LoginActivity under Robolectric against a local Backend test server. It covers requesting
 * an SMS code, the touch-verification page shown to new numbers, the countdown, input checks,
 * wrong codes, reading the code from the SMS inbox, the back-press dialogs, the agreement link,
 * the guide after a first login and the forced logout. Each test gets a fresh backend and a fully
 * set-up LoginActivity, and the backend is stopped afterwards. Server state such as issued codes
 * and registered users is read from backend.server.state and compared with what the screen shows.
 */
package com.ixdera.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import backend.User;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.index.GuideActivity;
import com.ixdera.share.activity.left.TreatyContentActivity;
import com.ixdera.testing.Backend;
import java.time.Duration;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in with phone and SMS code, the guide, the agreement, forced re-login and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private Backend backend;
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		backend = new Backend();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private TextView view(int id) {
		return (TextView) login.findViewById(id);
	}

	/** Types the phone, asks for the code and waits for both replies (the new-user check and the code). */
	private void requestCode(String mobile) {
		view(R.id.mobile_view).setText(mobile);
		int toasts = ShadowToast.shownToastCount();
		view(R.id.verification_view).performClick();
		// Waits until a new toast has appeared and no dialog is still showing, meaning both
		// replies have been handled. Counting toasts before the click keeps an earlier toast from
		// ending the wait early.
		Backend.pump(() -> ShadowToast.shownToastCount() > toasts && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	@Test
	public void newPhoneLogsInThroughTouchCheckAndGuideToHome() throws Exception {
		requestCode("13900000001");
		assertEquals("验证码已发送，请耐心等待", ShadowToast.getTextOfLatestToast());
		// The code the server issued for this number. The screen has already filled it into the
		// code box by the time the reply is handled.
		String code = backend.server.state.smsCodes.get("13900000001");
		assertEquals(code, view(R.id.verificat_view).getText().toString());
		// An unregistered number gets the touch-verification page made visible and loaded.
		WebView page = (WebView) login.findViewById(R.id.verify_webview);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/touchverify.html"));
		// After one second of main-looper time the button shows a seconds countdown. After 30 more
		// seconds it offers to fetch again, so the countdown lasts at most 31 seconds.
		shadowOf(login.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(view(R.id.verification_view).getText().toString().matches("\\d+\\(秒\\)"));
		shadowOf(login.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("重新获取", view(R.id.verification_view).getText().toString());

		((CheckBox) login.findViewById(R.id.select_all)).setChecked(true);
		view(R.id.next_btn).performClick();
		// With the agreement ticked but the touch check not passed, login stops at an alert and no
		// Authc request is posted.
		assertEquals("您还没有通过人机识别验证哦", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(0, backend.posts("Authc"));

		// Once the page reports a passed check, the next click posts Authc and opens the guide.
		// The session then holds the secret the server gave this user.
		Backend.passTouchCheck(page);
		view(R.id.next_btn).performClick();
		Intent next = Backend.nextStarted(login);
		assertEquals("activity.lldbz.guideactivity", next.getAction());
		User user = backend.server.state.byMobile("13900000001");
		assertEquals(user.secret, UserSession.getInstance(login).getSecret());
		assertTrue(UserSession.getInstance(login).isLoggedIn());

		GuideActivity guide = (GuideActivity) Backend.start(next);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.page);
		// The guide has four pages. The button on the last page starts home with firstLogin=1 and
		// finishes the guide.
		assertEquals(4, pages.getAdapter().getCount());
		((GuideActivity.GuideAdapter) pages.getAdapter()).page4.findViewById(R.id.index_cursor_img).performClick();
		Intent home = shadowOf(guide).getNextStartedActivity();
		assertEquals("activity.lldbz.home", home.getAction());
		assertEquals(1, home.getIntExtra("firstLogin", 0));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void knownPhoneLogsInStraightHomeWipingTheOtherUsersSession() {
		// Another user is logged in first, with cached home data. Logging in as a registered
		// number skips the touch page, replaces the stored phone and clears that cache.
		backend.loggedIn("13900000002");
		UserSession.getInstance(login).setHomeJsonData("{\"old\":1}");
		backend.server.state.register("13900000003");
		requestCode("13900000003");
		assertEquals(View.GONE, login.findViewById(R.id.verify_webview).getVisibility());
		((CheckBox) login.findViewById(R.id.select_all)).setChecked(true);
		view(R.id.next_btn).performClick();
		assertEquals("activity.lldbz.home", Backend.nextStarted(login).getAction());
		assertEquals("13900000003", UserSession.getInstance(login).getPhoneNumber());
		assertNull(UserSession.getInstance(login).getHomeJsonData());
	}

	@Test
	public void eachInputCheckShowsItsMessageAndSendsNothing() {
		// An empty phone and a too-short phone each fail with the same message on both buttons. A
		// valid phone with no code requested is told to fetch one first. None of this reaches the
		// server, so rawBodies stays empty.
		String[][] cases = { { "", "请输入手机号" }, { "1390000", "请输入正确的手机号码" } };
		for (String[] c : cases) {
			view(R.id.mobile_view).setText(c[0]);
			view(R.id.verification_view).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			view(R.id.next_btn).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		view(R.id.mobile_view).setText("13900000004");
		view(R.id.next_btn).performClick();
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.server.rawBodies.isEmpty());

		requestCode("13900000004");
		// Code checks run in this order: empty, not six digits, then the agreement box left
		// unticked. Each check stops before any Authc post.
		String[][] codes = { { "", "请输入验证码" }, { "12345", "验证码必须为6位" }, { "123456", "服务协议没有被选中" } };
		for (String[] c : codes) {
			view(R.id.verificat_view).setText(c[0]);
			view(R.id.next_btn).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(0, backend.posts("Authc"));
	}

	@Test
	public void refusedCodesAndPhonesAreToldAndTheButtonComesBack() {
		// This number passes the screen's own checks but is refused when the code is requested.
		// The refusal is shown, and the fetch button returns with its label and clickable.
		requestCode("1390000000x");
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		assertEquals("获取验证码", view(R.id.verification_view).getText().toString());
		assertTrue(view(R.id.verification_view).isClickable());

		backend.server.state.register("13900000005");
		requestCode("13900000005");
		String code = backend.server.state.smsCodes.get("13900000005");
		// Chooses a code guaranteed to differ from the issued one.
		view(R.id.verificat_view).setText(code.equals("000000") ? "111111" : "000000");
		((CheckBox) login.findViewById(R.id.select_all)).setChecked(true);
		view(R.id.next_btn).performClick();
		// A wrong code shows its toast, keeps the screen open and leaves the user logged out.
		Backend.pump(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(UserSession.getInstance(login).isLoggedIn());
	}

	@Test
	public void smsCodeIsReadFromTheInboxAndBackAsksToWaitThenToExit() {
		backend.server.state.register("13900000006");
		requestCode("13900000006");
		// With the code box empty, back asks whether to keep waiting for the SMS, and cancel keeps
		// the screen.
		view(R.id.verificat_view).setText("");
		login.onBackPressed();
		assertEquals("验证码略有延迟，是否继续等待？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_view)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_app_cancle).performClick();
		assertFalse(login.isFinishing());

		String code = backend.server.state.smsCodes.get("13900000006");
		// A fake inbox cursor holds the code inside an SMS body. Notifying the inbox URI and
		// idling the looper makes the screen read it into the code box.
		RoboCursor inbox = new RoboCursor();
		inbox.setColumnNames(Arrays.asList("address", "body"));
		inbox.setResults(new Object[][] { { "10690001", code + "是您的登录验证码" } });
		shadowOf(login.getContentResolver()).setCursor(Uri.parse("content://sms/inbox"), inbox);
		login.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		shadowOf(login.getMainLooper()).idle();
		assertEquals(code, view(R.id.verificat_view).getText().toString());

		// With a code present, back asks to confirm exit instead.
		login.onBackPressed();
		assertEquals("您确定退出吗?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_view)).getText().toString());

		// The agreement link opens the treaty screen, whose content text is longer than 100
		// characters.
		view(R.id.xyLinkView).performClick();
		Intent treaty = shadowOf(login).getNextStartedActivity();
		assertEquals("activity.lldbz.treatyactivity", treaty.getAction());
		Activity agreement = Robolectric.buildActivity(TreatyContentActivity.class, treaty).setup().get();
		assertTrue(((TextView) agreement.findViewById(R.id.contentView)).getText().length() > 100);
	}

	@Test
	public void anyRequestAnswered1008LogsOutAndOpensLogin() throws Exception {
		// The server logs the user out, so the request home makes when it gains focus is refused.
		// The app must clear the session, show the expiry toast and reopen login.
		User user = backend.loggedIn("13900000007");
		backend.server.state.logout(user);
		Activity home = Backend.start(new Intent("activity.lldbz.home"));
		home.onWindowFocusChanged(true);
		Intent next = Backend.nextStarted(home);
		assertEquals("activity.lldbz.login", next.getAction());
		assertEquals("您的登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertFalse(UserSession.getInstance(home).isLoggedIn());
	}
}
