/*
 * Starts the local server and points the app at it through static fields: the HTTP client, the API
 * port and the verify-code URL. So a Backend must exist before screens send requests and must be
 * stopped after each case. The static helpers drive Robolectric's main looper: pump is the bounded
 * wait the others build on, nextStarted and toast wait through it, and start launches an intent as
 * the system would. posts counts requests by decrypting the bodies the server recorded.
 */
package com.ixdera.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import backend.Files;
import backend.Server;
import backend.User;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.common.UserSession;
import com.ixdera.config.AppConfig;
import com.ixdera.preference.LocalPreference;
import com.loopj.android.http.AsyncHttpClient;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The server stand-in on this machine, with the app pointed at it, and the moves a test makes on the device. */
public class Backend {

	public final Server server;

	public Backend() throws Exception {
		// Port 0 is passed on to Server.start; the app is then pointed at server.port(), whatever
		// port that turns out to be.
		this(0);
	}

	public Backend(int port) throws Exception {
		server = Server.start(port);
		// A new client per Backend, so stop can shut down its connections without touching the
		// next case's client.
		BaseRequest.httpClient = new AsyncHttpClient();
		// Request URLs are built from this port, and verifyCodeUrl is built from it on the next
		// line, so the order of these two steps matters.
		AppConfig.ApiConfig.port = server.port();
		AppConfig.verifyCodeUrl = AppConfig.ApiConfig.getServerUrl() + "/touchverify.html";
		// a new app process has no web link for "加流量" until Home sends one
		com.ixdera.util.AppConfig.buyFlowUrl = "";
	}

	/**
	 * Lets the requests still going finish, so that their answers land in this case, then stops the server and the
	 * test's HTTP client (each test has its own, as a new app process would), so that no request or connection of this
	 * test holds on into the next one.
	 */
	public void stop() {
		ThreadPoolExecutor requests = (ThreadPoolExecutor) BaseRequest.httpClient.getThreadPool();
		// Waits at most pump's ten seconds; requests still running after that are cancelled below.
		pump(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
		BaseRequest.httpClient.cancelAllRequests(true);
		BaseRequest.httpClient.getHttpClient().getConnectionManager().shutdown();
		server.stop();
	}

	/** A registered user, logged in on the device as a successful Authc leaves it (the guide already seen). */
	public User loggedIn(String mobile) {
		// register adds the user to the server state, and login issues the token that the session
		// keeps.
		User user = server.state.register(mobile);
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		session.setPhoneNumber(mobile);
		session.setSecret(user.secret);
		session.setAccessToken(server.state.login(user));
		session.setInviteCode(user.inviteCode);
		session.setScoreCount(user.score);
		session.setLoggedIn(true);
		new LocalPreference(RuntimeEnvironment.getApplication()).putInt2(LocalPreference.LocalKey.IS_FIRST_LOGIN.name(), 1);
		return user;
	}

	/**
	 * Runs the main looper until done holds, at most ten seconds: HTTP replies arrive there, and its clock moves on
	 * a tenth of a second a turn, so delayed steps come due.
	 */
	public static void pump(BooleanSupplier done) {
		// The deadline is wall-clock time. Each turn sleeps 10 ms, so at most about 1000 turns
		// fit, and looper time moves on by up to about 100 seconds.
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// A final idle runs what is already due, even if done held at once or time ran out. pump
		// never fails by itself, so callers assert afterwards.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text a screen's text view shows. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits for the toast and checks it is the latest one. */
	public static void toast(String text) {
		pump(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** Passes the login screen's touch check as its page does: the page's token handed to the page's bridge. */
	public static void passTouchCheck(WebView page) throws Exception {
		Matcher token = Pattern.compile("jsMethod\\('([^']+)'\\)").matcher(Files.pages.get("touchverify.html"));
		Object bridge = shadowOf(page).getJavascriptInterface("androidShare");
		Method jsMethod = bridge.getClass().getMethod("jsMethod", String.class);
		jsMethod.setAccessible(true);
		// The token is the argument of the first jsMethod('...') call in the page's script, or
		// empty when there is none.
		jsMethod.invoke(bridge, token.find() ? token.group(1) : "");
	}

	/** Waits for the next activity this one starts, and returns its intent. */
	public static Intent nextStarted(Activity from) {
		Intent[] next = new Intent[1];
		// The array carries the intent out of the lambda. getNextStartedActivity consumes it, and
		// null comes back if nothing starts within ten seconds.
		pump(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** How many requests of the command have reached the server so far. */
	public int posts(String cmd) {
		synchronized (server) {
			// A body counts when its decrypted text holds "cmd":"<cmd>" exactly as written, with
			// no spaces around the colon.
			return (int) server.rawBodies.stream().filter(b -> Server.decrypt(b).contains("\"cmd\":\"" + cmd + "\"")).count();
		}
	}

	/** Installs a package with a launcher activity on the device, as the installer would. */
	public static void install(String pkg) {
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Adding only if absent keeps repeated installs from duplicating the activity, and the
		// MAIN/LAUNCHER filter makes it resolvable as the package's launch intent.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	/** Starts the activity the intent resolves to, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws Exception {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		// An explicit component wins; otherwise the resolved activity is used, and a null
		// resolution throws a NullPointerException here.
		String name = intent.getComponent() != null ? intent.getComponent().getClassName() : info.activityInfo.name;
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
