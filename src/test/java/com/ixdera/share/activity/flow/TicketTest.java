/*
 * Robolectric tests that drive the ticket wallet, ticket detail, give and discount screens against
 * the Backend's server. They check both what the screens show and the JsonObjects the server
 * holds. setUp logs a user in and seeds four tickets into user.tickets: one with an overDate, one
 * used, one failed with isRetry set, and one unused. Because the server serves and changes those
 * same objects, a test can assert on them directly. Each test starts screens by intent action
 * through Backend.start and uses Backend.pump to wait for asynchronous loads before reading views.
 */
package com.ixdera.share.activity.flow;

import static com.ixdera.testing.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import backend.TicketCommands;
import backend.User;
import com.google.gson.JsonObject;
import com.ixdera.api.model.TrafficTicket;
import com.ixdera.share.activity.R;
import com.ixdera.share.view.ExitConfirmDialog;
import com.ixdera.share.view.TrafficTicketDialog;
import com.ixdera.testing.Backend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Traffic tickets: the wallet, using, retrying, giving and deleting a ticket. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {

	private Backend backend;
	private User user;
	/**
	 * The unused ticket is kept by reference, so tests can see the server change its status or
	 * owner in place.
	 */
	private JsonObject unused;

	@Before
	public void setUp() throws Exception {
		backend = new Backend();
		user = backend.loggedIn("13800000031");
		// Together the four tickets give the wallet's counters known values: two unused, one used
		// and one expired.
		user.tickets.add(ticket("已过期的券", 0, 0));
		// get(0) is the ticket just added. It has the same status 0 as the unused ticket, so this
		// overDate property is the only difference between them.
		user.tickets.get(0).addProperty("overDate", "2020-01-31");
		user.tickets.add(ticket("用过的券", 2, 0));
		// Status 1 with isRetry 1 makes the detail screen offer a retry for a failed exchange.
		user.tickets.add(ticket("兑换失败的券", 1, 1));
		user.tickets.add(unused = ticket("30M全国流量", 0, 0));
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Builds the ticket through TicketCommands with the fixed arguments 30 and 2 and the given
	 * status, then adds the isRetry flag that the seeded tickets differ by.
	 */
	private JsonObject ticket(String name, int status, int isRetry) {
		JsonObject ticket = TicketCommands.ticket(backend.server.state, name, 30, 2, status);
		ticket.addProperty("isRetry", isRetry);
		return ticket;
	}

	/** The wallet's row (traffic_layout) of the ticket named, as laid out in the list. */
	private static View ticketRow(Activity wallet, String name) {
		ListView list = (ListView) wallet.findViewById(R.id.ticketList);
		// Waits until the list has laid out children and one of them contains the name, because
		// find on an unfilled list gives null.
		Backend.pump(() -> list.getChildCount() > 0 && FlowTest.find(list, name) != null);
		View view = FlowTest.find(list, name);
		while (view.getId() != R.id.traffic_layout) view = (View) view.getParent();
		return view;
	}

	private static Activity wallet() throws Exception {
		// Starts the wallet by its intent action; Backend.start returns the running activity.
		return Backend.start(new Intent("activity.lldbz.trafficticketactivity"));
	}

	@Test
	public void walletShowsTicketsByStateAndUsingOneMovesItToProcessing() throws Exception {
		Activity wallet = wallet();
		// The counts arrive asynchronously, so the test waits for the unused count before reading
		// the other two.
		Backend.pump(() -> text(wallet, R.id.not_usecount_tv).equals("2张未使用"));
		assertEquals("1张已使用", text(wallet, R.id.usedcount_tv));
		assertEquals("1张已过期", text(wallet, R.id.overcount_tv));
		wallet.findViewById(R.id.title_bar_right_btn_id).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof TrafficTicketDialog);
		wallet.findViewById(R.id.add_traffic).performClick();
		// nextStarted gives the intent the wallet launched. Here it is only inspected for its url
		// extra.
		assertTrue(Backend.nextStarted(wallet).getStringExtra("url").endsWith("page/addticket"));
		ticketRow(wallet, "30M全国流量").performClick();
		// Clicking the unused ticket launches its detail screen, which is then started for real.
		Activity detail = Backend.start(Backend.nextStarted(wallet));
		detail.findViewById(R.id.traffic_use).performClick();
		// Using the ticket finishes the detail screen once the server replies. The toast and
		// status 1 on the shared JsonObject show the exchange is now processing.
		Backend.pump(() -> detail.isFinishing());
		assertEquals("流量券兑换请求已收到，正在处理中", ShadowToast.getTextOfLatestToast());
		assertEquals(1, unused.get("status").getAsInt());
		ListView list = (ListView) wallet.findViewById(R.id.ticketList);
		// The wallet refreshes its adapter separately, so the test waits until the TrafficTicket
		// with this name reports status 1. Items that are not TrafficTicket are skipped by the
		// instanceof check.
		Backend.pump(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof TrafficTicket && ((TrafficTicket) item).getName().equals("30M全国流量")) return ((TrafficTicket) item).getStatus() == 1;
			}
			return false;
		});
		// A ticket in status 1 now answers a click with a processing toast.
		ticketRow(wallet, "30M全国流量").performClick();
		assertEquals("流量券兑换正在处理中，请耐心等候", ShadowToast.getTextOfLatestToast());

		// The failed ticket's detail shows the retry wording on the same button that performs the
		// exchange.
		ticketRow(wallet, "兑换失败的券").performClick();
		Activity failed = Backend.start(Backend.nextStarted(wallet));
		assertEquals("兑换失败，请重新兑换", text(failed, R.id.immediately_change_view));
		failed.findViewById(R.id.immediately_change_view).performClick();
		Backend.pump(() -> failed.isFinishing());
		// The second click reaches a ticket whose status the server already changed on the first
		// retry, so the server's refusal comes back as a toast.
		failed.findViewById(R.id.immediately_change_view).performClick();
		Backend.pump(() -> "流量券状态已变更，请刷新后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("流量券状态已变更，请刷新后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyUsedOrExpiredTicketsAreOfferedForDeletion() throws Exception {
		Activity wallet = wallet();
		// The unused tickets are listed first. A long click on one must not open the delete
		// confirmation.
		ticketRow(wallet, "30M全国流量").performLongClick();
		assertTrue(!(ShadowDialog.getLatestDialog() instanceof ExitConfirmDialog));
		// Switches the list to used tickets, where a long click offers deletion.
		wallet.findViewById(R.id.usedCount_layout).performClick();
		ticketRow(wallet, "用过的券").performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("是否删除流量券？", ((TextView) dialog.findViewById(R.id.msg_view)).getText().toString());
		// Confirming deletes on the server: user.tickets goes from 4 to 3 and the used count drops
		// to 0.
		dialog.findViewById(R.id.exit_app_surue).performClick();
		Backend.pump(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0张已使用", text(wallet, R.id.usedcount_tv));
		assertEquals(3, user.tickets.size());
		// The expired list still offers its ticket, and the deleted one shows nowhere.
		wallet.findViewById(R.id.overCount_layout).performClick();
		assertNotNull(ticketRow(wallet, "已过期的券"));
		assertNull(FlowTest.find(wallet.findViewById(R.id.ticketList), "用过的券"));
	}

	@Test
	public void givingMovesTheTicketToARegisteredFriendOnly() throws Exception {
		// The friend is only registered, not logged in, which is enough to receive a ticket.
		User friend = backend.server.state.register("13800000032");
		Activity give = Backend.start(new Intent("activity.lldbz.friendgiveactivity").putExtra("ticketId", unused.get("id").getAsInt()));
		EditText mobile = (EditText) give.findViewById(R.id.mobile_view);
		// Each pair is an input and the toast the give screen answers with: an empty number, then
		// the user's own number.
		String[][] refused = {{"", "请输入好友的手机号码"}, {user.mobile, "不可赠送自己流量"}};
		for (String[] input : refused) {
			mobile.setText(input[0]);
			give.findViewById(R.id.add_view).performClick();
			assertEquals(input[1], ShadowToast.getTextOfLatestToast());
		}
		// A number the server has never registered is refused by the server, and the ticket stays
		// with the user.
		mobile.setText("13800000039");
		give.findViewById(R.id.add_view).performClick();
		Backend.pump(() -> "该号码还未注册，无法赠送".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(user.tickets.contains(unused));
		// recommend_layout asks the friend circle for a result. receiveResult hands back the
		// friend's number as phoneNum, as that screen would.
		give.findViewById(R.id.recommend_layout).performClick();
		Intent pick = org.robolectric.Shadows.shadowOf(give).getNextStartedActivityForResult().intent;
		assertEquals("activity.lldbz.friendscircleactivity", pick.getAction());
		org.robolectric.Shadows.shadowOf(give).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("phoneNum", friend.mobile));
		give.findViewById(R.id.add_view).performClick();
		Backend.pump(() -> "恭喜，赠送成功".equals(ShadowToast.getTextOfLatestToast()));
		// On success the same JsonObject moves from the user's list to the friend's, and the
		// number field is cleared.
		assertEquals(unused, friend.tickets.get(0));
		assertTrue(!user.tickets.contains(unused));
		assertEquals("", mobile.getText().toString());
	}

	@Test
	public void openingADiscountCountsItAndALikeAddsOneOnce() throws Exception {
		Activity discounts = Backend.start(new Intent("activity.lldbz.discountactivity").putExtra("agioType", 1));
		assertEquals("淘流量", text(discounts, R.id.the_title_bar_text_id));
		ListView list = (ListView) discounts.findViewById(R.id.discount_listview);
		View row = FlowTest.row(list, "夜猫流量包");
		// A row is listed only if it belongs to this screen's discounts; this differently named
		// one must be absent.
		assertNull(FlowTest.row(list, "话费满减"));
		// The opening count the row shows before it is opened; after one opening a fresh screen
		// shows 46.
		assertNotNull(FlowTest.find(row, "45"));
		// Opening the row starts the buy-view page, whose url ends in page/agio2.
		list.performItemClick(row, 1, 1);
		Intent page = Backend.nextStarted(discounts);
		assertEquals("activity.lldbz.buyviewactivity", page.getAction());
		assertTrue(page.getStringExtra("url").endsWith("page/agio2"));
		// The first like succeeds and the second is refused, and after both the row still contains
		// 4, so a like adds once only.
		for (String toast : new String[] {"点赞成功", "您已经赞过了"}) {
			FlowTest.row(list, "夜猫流量包").findViewById(R.id.tv_prise).performClick();
			Backend.pump(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
			assertNotNull(FlowTest.find(FlowTest.row(list, "夜猫流量包"), "4"));
		}
		discounts.finish();
		// A new screen reloads from the server, so 46 and 4 confirm the opening and the single
		// like were both stored there.
		Activity again = Backend.start(new Intent("activity.lldbz.discountactivity").putExtra("agioType", 1));
		View counted = FlowTest.row((ListView) again.findViewById(R.id.discount_listview), "夜猫流量包");
		assertNotNull(FlowTest.find(counted, "46"));
		assertNotNull(FlowTest.find(counted, "4"));
	}
}
