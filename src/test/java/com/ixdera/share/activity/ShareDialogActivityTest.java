/*
 * Opens ShareDialogActivity from the screens that start it. It checks which share ways each source
 * gets, what tapping a way does, and what the backend records: the share entry, the score and the
 * ledger. openSheet starts the sheet a screen launched and waits for its ways, and share taps a
 * way by platform code. The logged-in user object reflects server state, so assertions read
 * user.shares, user.score and user.ledger directly.
 */
package com.ixdera.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;
import backend.User;
import com.ixdera.api.model.ShareType;
import com.ixdera.share.activity.app.AppDetailActivity;
import com.ixdera.share.activity.common.SuccessActivity;
import com.ixdera.testing.Backend;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The share sheet: the ways a source offers, sharing through the share SDK, the record and its reward. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogActivityTest {

	private Backend backend;
	private User user;

	@Before
	public void setUp() throws Exception {
		backend = new Backend();
		user = backend.loggedIn("13800007001");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Opens the sheet the screen starts and waits for its ways; returns their platform codes. */
	private static List<Integer> openSheet(Activity from, ShareDialogActivity[] sheet) throws Exception {
		// The sheet is handed back through the array because the method's return value is the list
		// of codes.
		sheet[0] = (ShareDialogActivity) Backend.start(Backend.nextStarted(from));
		List<Integer> types = new ArrayList<Integer>();
		// Waits until the ways arrive or the sheet gives up and finishes. A finished sheet yields
		// an empty list.
		Backend.pump(() -> sheet[0].isFinishing() || !sheet[0].shareWays.isEmpty());
		for (ShareType way : sheet[0].shareWays) types.add(way.getType());
		return types;
	}

	/** Taps the way of that platform code. */
	private static void share(ShareDialogActivity sheet, int type) {
		GridView grid = sheet.findViewById(R.id.shareWaylist);
		// Clicks every row with that code, passing the position as the row id too.
		for (int i = 0; i < sheet.shareWays.size(); i++)
			if (sheet.shareWays.get(i).getType() == type) grid.performItemClick(null, i, i);
	}

	@Test
	public void appPageSharedToPlatformsIsRecordedAndEarnsOncePerPlatformADay() throws Exception {
		// Uses whichever app the backend lists first.
		int appId = backend.server.state.apps.keySet().iterator().next();
		String appName = backend.server.state.apps.get(appId).get("appName").getAsString();
		AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, new Intent().putExtra("appId", appId)).setup().get();
		// The share button gets its listener only after the detail reply arrives, so the test
		// waits for it.
		Backend.pump(() -> shadowOf((android.view.View) detail.findViewById(R.id.share_view)).getOnClickListener() != null);
		ShareDialogActivity[] sheet = new ShareDialogActivity[1];
		// Shares go to platforms 10, 1 and 10 in turn, and the score goes 10, 20, 20. The repeat
		// share to 10 on the same day therefore earns nothing.
		int[] expected = { 10, 1, 10 };
		int[] scores = { 10, 20, 20 };
		for (int n = 0; n < expected.length; n++) {
			detail.findViewById(R.id.share_view).performClick();
			assertEquals(List.of(1, 3, 5, 6, 10), openSheet(detail, sheet));
			assertEquals("10", ((TextView) sheet[0].findViewById(R.id.score_view)).getText().toString());
			assertEquals("应用分享", ((TextView) sheet[0].findViewById(R.id.title_view)).getText().toString());
			share(sheet[0], expected[n]);
			Backend.pump(sheet[0]::isFinishing);
			assertEquals(Activity.RESULT_OK, shadowOf(sheet[0]).getResultCode());
			assertEquals(scores[n], user.score);
			assertEquals(n + 1, user.shares.size());
			// Index 0 of shares is the newest record, since the size grows each round and index 0
			// always matches the platform just used.
			assertEquals(expected[n], user.shares.get(0).get("type").getAsInt());
			assertEquals(expected[n], user.shares.get(0).get("shareTypeId").getAsInt());
			assertEquals(appId, user.shares.get(0).get("objId").getAsInt());
			// The detail screen shares under source 202, and the shared link ends in
			// page/share202.
			assertEquals(202, user.shares.get(0).get("sourceCode").getAsInt());
			// The recorded account string depends on the platform: one value for 1 and another for
			// 10.
			assertEquals(expected[n] == 1 ? "sinaweibo_user" : "qzone_user", user.shares.get(0).get("account").getAsString());
		}
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(sheet[0].content.startsWith("我发现了一个好应用「" + appName + "」"));
		assertTrue(sheet[0].content.endsWith(backend.server.base() + "page/share202"));
		// Three shares give only two ledger entries, and the entry at index 0 is the reward named
		// for this app on platform 1.
		assertEquals(2, user.ledger.size());
		assertEquals("分享" + appName + "到新浪微博", user.ledger.get(0).get("resion").getAsString());
	}

	@Test
	public void successScreenOffersItsSourceWaysAndASourceWithNoneOrAnUnknownObjectCloses() throws Exception {
		ShareDialogActivity[] sheet = new ShareDialogActivity[1];
		// Source 205 with an object offers ways 1, 4 and 10 under a plain title. Source 203 offers
		// none, and the sheet finishes with a toast. Source 202 with unknown id 999 fails to load
		// and finishes with a read-failure toast.
		SuccessActivity success = Robolectric.buildActivity(SuccessActivity.class, new Intent().putExtra("source", 205)
				.putExtra("objId", 3).putExtra("objName", "全国流量10M").putExtra("url", "")).setup().get();
		success.findViewById(R.id.share_view).performClick();
		assertEquals(List.of(1, 4, 10), openSheet(success, sheet));
		assertEquals("分享", ((TextView) sheet[0].findViewById(R.id.title_view)).getText().toString());

		SuccessActivity none = Robolectric.buildActivity(SuccessActivity.class, new Intent().putExtra("source", 203)).setup().get();
		none.findViewById(R.id.share_view).performClick();
		assertEquals(List.of(), openSheet(none, sheet));
		assertTrue(sheet[0].isFinishing());
		assertEquals("暂无分享，请迟些再试~", ShadowToast.getTextOfLatestToast());

		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		from.startActivity(new Intent("activity.lldbz.sharedialogactivity").putExtra("sourceCode", 202).putExtra("id", 999));
		assertEquals(List.of(), openSheet(from, sheet));
		assertTrue(sheet[0].isFinishing());
		assertEquals("抱歉，读取失败，请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingClientsAndUnknownWaysRecordNothingAndAnSmsIsRecorded() throws Exception {
		String text = "分享一下这个好东西。";
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// Source 208 with caller-supplied text offers seven ways.
		from.startActivity(new Intent("activity.lldbz.sharedialogactivity").putExtra("content", text)
				.putExtra("objName", "邀请").putExtra("sourceCode", 208));
		ShareDialogActivity[] sheet = new ShareDialogActivity[1];
		assertEquals(List.of(1, 2, 3, 4, 5, 9, 10), openSheet(from, sheet));
		String[] messages = { "未安装微信客户端", "未安装QQ客户端或版本过低", "抱歉，请换个方式分享吧" };
		// Ways 5 and 9 report a missing client app, and way 2 is refused. Each shows a toast and
		// records nothing.
		int[] types = { 5, 9, 2 };
		for (int n = 0; n < types.length; n++) {
			String message = messages[n];
			share(sheet[0], types[n]);
			Backend.pump(() -> message.equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(message, ShadowToast.getTextOfLatestToast());
		}
		assertTrue(user.shares.isEmpty());
		// Way 3 starts an smsto: intent carrying the text and records one share once the sheet
		// finishes. This source adds no score.
		share(sheet[0], 3);
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("smsto:", sms.getDataString());
		assertEquals(text, sms.getStringExtra("sms_body"));
		Backend.pump(() -> sheet[0].isFinishing());
		assertEquals(1, user.shares.size());
		assertEquals(3, user.shares.get(0).get("type").getAsInt());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, user.score);
	}
}
