/*
 * Starts WelcomeActivity against the test Backend and follows the screen it opens. After a silent
 * re-login with the stored phone and secret it opens the guide or home, and it opens login when
 * there is nothing stored or the server refuses. It also checks request bodies under both storage
 * versions and a reply whose signature cannot match. tearDown resets the static storageVersion to
 * 0 so it does not carry into later tests.
 */
package com.ixdera.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import backend.Server;
import com.ixdera.common.UserSession;
import com.ixdera.config.AppConfig;
import com.ixdera.preference.LocalPreference;
import com.ixdera.testing.Backend;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: version check, silent re-login and the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = new Backend();
	}

	@After
	public void tearDown() {
		backend.stop();
		AppConfig.PathConfig.storageVersion = 0;
	}

	/**
	 * Builds a fresh WelcomeActivity and returns the action of the screen it started, or null if
	 * it started none.
	 */
	private String startAndFollow() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = Backend.nextStarted(welcome);
		return next == null ? null : next.getAction();
	}

	@Test
	public void storedUserStartsIntoGuideFirstThenHome() {
		backend.loggedIn("13800000001");
		// The session is marked logged out while the phone and secret are kept. With
		// IS_FIRST_LOGIN set to 0, the first start re-logs in and opens the guide, and a second
		// start goes home.
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setLoggedIn(false);
		LocalPreference pref = new LocalPreference(RuntimeEnvironment.getApplication());
		pref.putInt2(LocalPreference.LocalKey.IS_FIRST_LOGIN.name(), 0);
		assertEquals("activity.lldbz.guideactivity", startAndFollow());
		assertTrue(UserSession.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn());
		assertEquals("activity.lldbz.home", startAndFollow());
	}

	@Test
	public void noStoredPhoneOrUnknownSecretOpensLogin() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals("activity.lldbz.login", Backend.nextStarted(welcome).getAction());
		assertTrue(welcome.isFinishing());
		backend.loggedIn("13800000002");
		// The server does not recognise this secret, so a request is sent and yet the start still
		// ends at login.
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setSecret("forged");
		assertEquals("activity.lldbz.login", startAndFollow());
		assertFalse(backend.server.rawBodies.isEmpty());
	}

	@Test
	public void requestBodiesTravelEncryptedInBothStorageVersions() {
		backend.loggedIn("13800000003");
		// For storage versions 0 and 1, every body starts with the digit version+1, for example
		// "2" for version 1. At least one body decrypts to an Authc command.
		for (int version = 0; version <= 1; version++) {
			AppConfig.PathConfig.storageVersion = version;
			backend.server.rawBodies.clear();
			assertEquals("activity.lldbz.home", startAndFollow());
			boolean authc = false;
			for (String body : backend.server.rawBodies) {
				assertEquals(String.valueOf(version + 1), body.substring(0, 1));
				authc |= Server.decrypt(body).contains("\"cmd\":\"Authc\"");
			}
			assertTrue(authc);
		}
	}

	@Test
	public void replyWhoseSignatureDoesNotMatchIsRefused() throws Exception {
		// A local server on a free loopback port answers every request with code 0 but a signature
		// that cannot match. The welcome screen must finish without opening another screen and
		// show the parameter-error toast.
		HttpServer forged = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		forged.createContext("/", exchange -> {
			byte[] body = "{\"respCode\":0,\"data\":\"{}\",\"respDesc\":\"\",\"v_signData\":\"0000\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		forged.start();
		AppConfig.ApiConfig.port = forged.getAddress().getPort();
		try {
			backend.loggedIn("13800000004");
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			Backend.pump(() -> welcome.isFinishing());
			assertTrue(welcome.isFinishing());
			assertNull(shadowOf(welcome).getNextStartedActivity());
			assertEquals("参数好像出错了，请稍后重试", ShadowToast.getTextOfLatestToast());
		} finally {
			forged.stop(0);
		}
	}
}
