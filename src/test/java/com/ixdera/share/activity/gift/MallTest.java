/*
 * Walks the bean mall from the goods list through order submission, confirmation, result and order
 * records, starting each next screen from the intent the previous one fired. setUp gives the
 * account 1000 beans before logging in, so bean prices can be checked against the server's User
 * score. row and find search list rows by exact text, and tab reaches the pager pages of the
 * order-record screen. Cash orders receive a payment URL and are marked paid directly on the
 * server. One test leaves a result screen while its request is finishing.
 */
package com.ixdera.share.activity.gift;

import static com.ixdera.testing.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import backend.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.common.UserSession;
import com.ixdera.share.activity.R;
import com.ixdera.testing.Backend;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The bean mall: goods, orders paid in beans or cash, my orders. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	private Backend backend;
	private User user;

	@Before
	public void setUp() throws Exception {
		backend = new Backend();
		// The score is set at registration, before loggedIn, so the session starts with 1000
		// beans.
		backend.server.state.register("13800000011").score = 1000;
		user = backend.loggedIn("13800000011");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** The view of the list's row that shows the text. */
	static View row(AbsListView list, String text) {
		// Each row view is built fresh through the adapter with no recycled view. The first row
		// holding a matching text wins, and null means no row matches yet.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View view = list.getAdapter().getView(i, null, list);
			if (find(view, text)) return view;
		}
		return null;
	}

	/**
	 * Depth-first over the view tree; only exact, whole-text matches count.
	 */
	private static boolean find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (find(((ViewGroup) view).getChildAt(i), text)) return true;
		return false;
	}

	/** The order list of the tab at the position. */
	static ListView tab(Activity orders, int position) {
		// The tag has the form android:switcher:<pager id>:<position>, the tag
		// FragmentPagerAdapter gives its pages. In these tests position 0 lists unpaid orders and
		// position 1 finished ones.
		View page = ((FragmentActivity) orders).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
		// Returns the inner ListView of the pull-to-refresh wrapper.
		return ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	@Test
	public void beanOrderTakesTheBeansAndIsFinished() throws Exception {
		Activity mall = Backend.start(new Intent("activity.lldbz.havetryactivity"));
		ListView goods = ((PullToRefreshListView) mall.findViewById(R.id.shop_list)).getRefreshableView();
		Backend.pump(() -> row(goods, "10个Q币") != null);
		// The Q币 goods costs 800 beans; the phone credit costs 9.8 in cash.
		assertTrue(find(row(goods, "10个Q币"), "需800"));
		assertTrue(find(row(goods, "10元话费"), "￥9.8"));
		row(goods, "10个Q币").findViewById(R.id.left_li).performClick();
		Activity detail = Backend.start(Backend.nextStarted(mall));
		Backend.pump(() -> text(detail, R.id.goods_name_view).equals("10个Q币"));
		assertEquals("库存：20件", text(detail, R.id.count_view));
		assertEquals("兑换", text(detail, R.id.buy_view));
		detail.findViewById(R.id.buy_view).performClick();
		Activity submit = Backend.start(Backend.nextStarted(detail));
		assertEquals("需要充值的QQ号", text(submit, R.id.dummyType_view));
		((TextView) submit.findViewById(R.id.dump_eidtview)).setText("12345678");
		// The session's bean count is checked on the client: 700 is under the 800 price, so a
		// toast appears and no screen opens, while 1000 lets the order through.
		UserSession.getInstance(submit).setScoreCount(700);
		submit.findViewById(R.id.sure_view).performClick();
		assertEquals("啊哦~，你的智慧豆不够呢！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(submit).getNextStartedActivity());
		UserSession.getInstance(submit).setScoreCount(1000);
		submit.findViewById(R.id.sure_view).performClick();
		Activity sure = Backend.start(Backend.nextStarted(submit));
		assertEquals("确认兑换", text(sure, R.id.sure_view));
		assertEquals("12345678", text(sure, R.id.number_view));
		sure.findViewById(R.id.sure_view).performClick();
		Activity result = Backend.start(Backend.nextStarted(sure));
		assertEquals("兑换成功", text(result, R.id.the_title_bar_text_id));
		// 1000 - 800 = 200, shown on the result screen and held by the server.
		assertEquals("200", text(result, R.id.surplus_score_view));
		assertEquals(200, user.score);
		result.findViewById(R.id.see_order_view).performClick();
		Activity orders = Backend.start(Backend.nextStarted(result));
		// Tab 1 holds finished orders, where the Q币 order shows as exchanged.
		ListView finished = tab(orders, 1);
		Backend.pump(() -> row(finished, "10个Q币") != null);
		assertTrue(find(row(finished, "10个Q币"), "已兑换"));
		row(finished, "10个Q币").performClick();
		Activity order = Backend.start(Backend.nextStarted(orders));
		// The order detail loads after opening; waiting for a non-empty number avoids reading the
		// field too early.
		Backend.pump(() -> text(order, R.id.number_view).length() > 0);
		assertEquals("12345678", text(order, R.id.number_view));
		assertEquals("兑换已成功。", text(order, R.id.desc_view));
	}

	@Test
	public void cashOrderStaysUnpaidUntilThePaymentIsMarked() throws Exception {
		Activity detail = Backend.start(new Intent("activity.lldbz.goodsdetailactivity").putExtra("id", 2));
		Backend.pump(() -> text(detail, R.id.goods_name_view).equals("10元话费"));
		// Goods 2 is the cash item, priced at 9.8.
		assertEquals("需￥9.8", text(detail, R.id.money_view));
		detail.findViewById(R.id.buy_view).performClick();
		Activity submit = Backend.start(Backend.nextStarted(detail));
		submit.findViewById(R.id.sure_view).performClick();
		// An empty number is refused first, then a 10-digit number; the 11-digit number passes.
		assertEquals("请输入充值的号码", ShadowToast.getTextOfLatestToast());
		((TextView) submit.findViewById(R.id.dump_eidtview)).setText("1391234567");
		submit.findViewById(R.id.sure_view).performClick();
		assertEquals("啊哦~输入的号码有误哦!", ShadowToast.getTextOfLatestToast());
		((TextView) submit.findViewById(R.id.dump_eidtview)).setText("13912345678");
		submit.findViewById(R.id.sure_view).performClick();
		Activity sure = Backend.start(Backend.nextStarted(submit));
		assertEquals("确认支付", text(sure, R.id.sure_view));
		sure.findViewById(R.id.sure_view).performClick();
		Intent pay = Backend.nextStarted(sure);
		// The payment link must point at the server's pay page.
		assertTrue(pay.getStringExtra("payUrl").startsWith(backend.server.base() + "page/pay"));
		Backend.start(pay);
		// The payment platform's page sends the user back to the result, which asks the billing.
		Intent back = new Intent("activity.lldbz.payresultactivity").putExtras(pay).putExtra("result", 3);
		Activity review = Backend.start(back);
		Backend.pump(() -> text(review, R.id.result_desc).length() > 0);
		assertEquals("您的订单正在审核...", text(review, R.id.result_desc));
		Activity orders = Backend.start(new Intent("activity.lldbz.orderrecordactivity"));
		Backend.pump(() -> row(tab(orders, 0), "10元话费") != null);
		assertTrue(find(row(tab(orders, 0), "10元话费"), "待支付"));
		row(tab(orders, 0), "10元话费").performClick();
		Activity again = Backend.start(Backend.nextStarted(orders));
		Backend.pump(() -> text(again, R.id.sure_view).equals("确认支付"));
		assertEquals("13912345678", text(again, R.id.number_view));
		// A cash order leaves the bean balance at 1000.
		assertEquals(1000, user.score);

		// Once the server marks the order paid, rebuilding the result from the same intent reports
		// success.
		backend.server.mall.markPaid(pay.getStringExtra("orderCode"));
		ActivityController<PayResultActivity> paid = Robolectric.buildActivity(PayResultActivity.class, back).setup();
		Backend.pump(() -> text(paid.get(), R.id.result_desc).length() > 0);
		assertEquals("支付成功", text(paid.get(), R.id.the_title_bar_text_id));
		// Destroyed before the orders are read again. Tab 1 then shows the order as paid, still
		// without touching the beans.
		paid.destroy();
		Backend.pump(() -> row(tab(orders, 1), "10元话费") != null);
		assertTrue(find(row(tab(orders, 1), "10元话费"), "已支付"));
		assertEquals(1000, user.score);
	}

	@Test
	public void aResultLeftBeforeTheBillingAnswersTakesItsFailureQuietly() throws Exception {
		Intent unknown = new Intent("activity.lldbz.payresultactivity").putExtra("result", 3).putExtra("orderCode", "none");
		// create() only, so the activity is never started or resumed; the orderCode "none" matches
		// no order.
		ActivityController<PayResultActivity> result = Robolectric.buildActivity(PayResultActivity.class, unknown).create();
		// The billing's answer is already on its way to the screen when the user leaves it.
		ThreadPoolExecutor requests = (ThreadPoolExecutor) BaseRequest.httpClient.getThreadPool();
		while (requests.getCompletedTaskCount() < requests.getTaskCount()) Thread.sleep(10);
		// The loop above waits until every task the request pool took has completed; the screen is
		// finished and destroyed only after that.
		result.get().finish();
		result.destroy();
		// Running the main looper delivers the answer to the destroyed activity. The test passes
		// if that raises nothing and the activity reports destroyed.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(result.get().isDestroyed());
	}

	@Test
	public void addressIsCheckedThenSavedAndFillsTheOrderForm() throws Exception {
		Activity detail = Backend.start(new Intent("activity.lldbz.goodsdetailactivity").putExtra("id", 1));
		// Goods 1 is a physical item, so its order form needs a delivery address.
		Backend.pump(() -> text(detail, R.id.goods_name_view).equals("保温杯"));
		detail.findViewById(R.id.buy_view).performClick();
		Activity submit = Backend.start(Backend.nextStarted(detail));
		submit.findViewById(R.id.sure_view).performClick();
		// Submitting without an address is refused.
		assertEquals("你还没有填写收货地址哦！", ShadowToast.getTextOfLatestToast());
		submit.findViewById(R.id.address_add_view).performClick();
		Activity address = Backend.start(Backend.nextStarted(submit));
		// The address form prefills the phone from the account.
		Backend.pump(() -> text(address, R.id.contact_phone_view).length() > 0);
		assertEquals("13800000011", text(address, R.id.contact_phone_view));
		((TextView) address.findViewById(R.id.user_name_view)).setText("Tom");
		((TextView) address.findViewById(R.id.address_view)).setText("北京市海淀区中关村1号");
		address.findViewById(R.id.sure_view).performClick();
		// Tom is refused as a real name; after that, a seven-digit phone is refused.
		assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
		((TextView) address.findViewById(R.id.user_name_view)).setText("张三");
		((TextView) address.findViewById(R.id.contact_phone_view)).setText("1390000");
		address.findViewById(R.id.sure_view).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		((TextView) address.findViewById(R.id.contact_phone_view)).setText("13900000001");
		address.findViewById(R.id.sure_view).performClick();
		Backend.pump(() -> address.isFinishing());
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		// Saving stores the address in the server profile and fills the receiver name and phone
		// back into the open submit form.
		assertEquals("北京市海淀区中关村1号", user.profile.get("address"));
		assertEquals("张三", text(submit, R.id.recieve_name_view));
		assertEquals("13900000001", text(submit, R.id.recieve_mobile_view));
		submit.findViewById(R.id.sure_view).performClick();
		Activity sure = Backend.start(Backend.nextStarted(submit));
		assertEquals("北京市海淀区中关村1号", text(sure, R.id.address_view));
		// Only the server's score is lowered, to 100. The confirm still reaches the server, which
		// refuses it, giving the failure screen and the bean toast.
		user.score = 100;
		sure.findViewById(R.id.sure_view).performClick();
		Activity failed = Backend.start(Backend.nextStarted(sure));
		assertEquals("啊哦~，你的智慧豆不够呢！", ShadowToast.getTextOfLatestToast());
		assertEquals("兑换失败", text(failed, R.id.the_title_bar_text_id));
	}
}
