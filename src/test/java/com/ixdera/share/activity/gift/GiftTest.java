/*
 * Robolectric tests of the gift mall and the lottery draw screen against the Backend's server.
 * user(score) registers a fixed user with that balance and logs them in, so the server and session
 * start from a known score. gift(id) opens the draw screen for one of the server's gifts and waits
 * for its name to load. draws counts GiftLottery commands among the raw request bodies the server
 * received, so tests can prove a refusal happened before any request.
 */
package com.ixdera.share.activity.gift;

import static com.ixdera.testing.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import backend.User;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.testing.Backend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The free lottery: gifts, a draw and its checks. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = new Backend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private User user(int score) {
		// The score is set on the server's User before loggedIn, so the session starts from that
		// balance.
		backend.server.state.register("13800000021").score = score;
		return backend.loggedIn("13800000021");
	}

	private static Activity gift(int id) throws Exception {
		// Opens the draw screen for the given gift id and waits until its name has loaded.
		Activity draw = Backend.start(new Intent("activity.lldbz.giftdrawactivity").putExtra("giftId", id));
		Backend.pump(() -> text(draw, R.id.gift_name_view).length() > 0);
		return draw;
	}

	private long draws() {
		// Request bodies are kept as received, so each is decrypted before matching the quoted
		// command name.
		return backend.server.rawBodies.stream().filter(b -> backend.server.decrypt(b).contains("\"GiftLottery\"")).count();
	}

	@Test
	public void drawCostsItsBeansAndTheSecondDrawWins() throws Exception {
		User user = user(1000);
		Activity mall = Backend.start(new Intent("activity.lldbz.havetryactivity"));
		((ViewPager) mall.findViewById(R.id.pager)).setCurrentItem(1);
		GridView grid = (GridView) mall.findViewById(R.id.changeGridview);
		Backend.pump(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		assertEquals("您一共有1000", text(mall, R.id.score_view));
		MallTest.row(grid, "充电宝").findViewById(R.id.giftChangeBtn).performClick();
		Activity draw = Backend.start(Backend.nextStarted(mall));
		Backend.pump(() -> text(draw, R.id.gift_name_view).equals("充电宝"));
		assertEquals("100", text(draw, R.id.need_score_view));
		assertEquals("5", text(draw, R.id.gift_count_view));

		// The first draw loses and costs 100: 1000 − 100 = 900 on both the server and the session.
		draw.findViewById(R.id.immediately_change_view).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Backend.pump(() -> dialog.findViewById(R.id.exchange_result_view) != null);
		assertEquals("很遗憾,没有抽中充电宝,再试一次吧!", ((TextView) dialog.findViewById(R.id.exchange_result_view)).getText().toString());
		assertEquals(900, user.score);
		assertEquals(900, UserSession.getInstance(RuntimeEnvironment.getApplication()).getScoreCount());

		// Trying again from the result dialog wins. The success screen opens, the dialog closes,
		// stock drops from 5 to 4, the balance drops from 900 to 800, and the prize is recorded.
		dialog.findViewById(R.id.have_try_layot).performClick();
		Intent success = Backend.nextStarted(draw);
		Activity won = Backend.start(success);
		assertEquals("恭喜~您抽中了!", text(won, R.id.result_view));
		assertEquals("您抽中了充电宝,我们会尽快为您寄出", text(won, R.id.desc_view));
		assertFalse(dialog.isShowing());
		assertEquals("4", text(draw, R.id.gift_count_view));
		assertEquals("800", text(draw, R.id.user_scroe_view));
		assertEquals("充电宝", user.prizes.get(0).get("title").getAsString());
		// The tab lists prize records, which now number one.
		draw.findViewById(R.id.flow_bag_list_tab_id).performClick();
		Backend.pump(() -> text(draw, R.id.total_count_view).equals("共1条"));
		assertEquals("共1条", text(draw, R.id.total_count_view));
	}

	@Test
	public void drawIsRefusedBeforeAnyRequestWithTooFewBeansOrOpenTasksOrNoStock() throws Exception {
		// 60 beans is below the 100 a draw of gift 1 costs.
		user(60);
		Activity draw = gift(1);
		draw.findViewById(R.id.immediately_change_view).performClick();
		assertEquals("您的智慧豆余额不足,先去赚点豆吧!", ShadowToast.getTextOfLatestToast());
		// Gift 3 shows conditions, and drawing before they are met is refused.
		Activity tasks = gift(3);
		assertEquals(View.VISIBLE, tasks.findViewById(R.id.condition_layout).getVisibility());
		tasks.findViewById(R.id.immediately_change_view).performClick();
		assertEquals("请先完成任务再试手气吧", ShadowToast.getTextOfLatestToast());
		// The sold-out toast appears on opening the screen, and the draw button is made
		// unclickable.
		Activity soldOut = gift(2);
		assertEquals("已被抢完,请晚点再来", ShadowToast.getTextOfLatestToast());
		assertFalse(soldOut.findViewById(R.id.immediately_change_view).isClickable());
		// None of the three refusals sent a GiftLottery command.
		assertEquals(0, draws());
	}

	@Test
	public void giftPicturesOpenInTheViewerAndTheGiftIsFavoured() throws Exception {
		User user = user(0);
		Activity draw = gift(1);
		ViewGroup item = (ViewGroup) ((ViewGroup) draw.findViewById(R.id.pic_slide_layout)).getChildAt(0);
		// The last child of the first slide item opens the picture viewer. Two pictures give two
		// pager pages and two views in pic_tip_layout.
		item.getChildAt(item.getChildCount() - 1).performClick();
		Activity pics = Backend.start(Backend.nextStarted(draw));
		assertEquals(2, ((ViewPager) pics.findViewById(R.id.picPager)).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) pics.findViewById(R.id.pic_tip_layout)).getChildCount());
		// Started without pictures, the viewer toasts and finishes.
		Activity none = Backend.start(new Intent("activity.lldbz.picactivity"));
		assertEquals("无预览图片", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());
		draw.findViewById(R.id.title_bar_right_btn_id).performClick();
		// Waits for the favourite toast, after which the server holds the gift as the user's only
		// favourite.
		Backend.toast("收藏成功!");
		assertEquals(1, user.favorites.size());
		assertEquals("充电宝", user.favorites.get(0).get("title").getAsString());
	}
}
