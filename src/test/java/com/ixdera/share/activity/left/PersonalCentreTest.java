/*
 * Exercises the personal-centre screens against a Backend server with a freshly logged-in user per
 * test, checking both what each screen shows and what reaches the server's User record. Helpers
 * open screens with Robolectric, join view texts with a bar for one-line comparisons, confirm the
 * latest dialog, and read pull-to-refresh rows past their header wrapper. edit, birthday and
 * areaAndJob start each editor from the intent the list fired and hand its result back with
 * receiveResult, as the system would. send posts raw JSON commands to build history data before
 * the history screens load. server.on swaps a command's handler to inject one failed page.
 */
package com.ixdera.share.activity.left;

import static com.ixdera.testing.Backend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import backend.Reply;
import backend.Server;
import backend.State;
import backend.User;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.common.UserSession;
import com.ixdera.preference.LocalPreference;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.app.AppDetailActivity;
import com.ixdera.share.activity.gift.GiftDrawActivity;
import com.ixdera.testing.Backend;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal centre: profile, avatar, tags, social accounts, histories, favourites, help, feedback, settings. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

	private Backend backend;
	private User user;

	@Before
	public void setUp() throws Exception {
		backend = new Backend();
		// user is the server record that the saved profile, favourites and tokens are asserted
		// against.
		user = backend.loggedIn("13800009001");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private static <T extends Activity> T start(Class<T> screen) {
		// setup() runs create, start and resume, so the screen's first load has been requested
		// when this returns.
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static String text(Activity activity, int... ids) {
		List<String> texts = new ArrayList<String>();
		// Ids are read in the given order and joined with |, so empty fields show as adjacent
		// bars; three empty fields give ||.
		for (int id : ids) texts.add(((TextView) activity.findViewById(id)).getText().toString());
		return String.join("|", texts);
	}

	/** Confirms the latest ExitConfirmDialog, checking its message. */
	private static void confirm(String message) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(message, ((TextView) dialog.findViewById(R.id.msg_view)).getText().toString());
		// exit_app_surue is the dialog's confirm button. The message is asserted first, so a
		// different dialog fails the test before anything is clicked.
		dialog.findViewById(R.id.exit_app_surue).performClick();
	}

	/** The text of each row of a pull-to-refresh list, from the row's view of that id. */
	private static List<String> rows(View list, int textId) {
		ListView view = ((PullToRefreshListView) list).getRefreshableView();
		// The cast requires the ListView to wrap its adapter for header or footer views.
		// Unwrapping counts only data rows, so index 0 here is the first data row.
		ListAdapter adapter = ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(((TextView) adapter.getView(i, null, view).findViewById(textId)).getText().toString());
		return rows;
	}

	private static PersonInfoActivity profile() {
		PersonInfoActivity info = start(PersonInfoActivity.class);
		// The profile layout turning visible is the sign these tests use that the profile has
		// loaded.
		Backend.pump(() -> info.findViewById(R.id.person_info_layout).getVisibility() == View.VISIBLE);
		return info;
	}

	/** Opens the field's editor from the list, types the value and hands the editor's result back. */
	private static void edit(PersonInfoListActivity list, int field, String value) throws Exception {
		// Clicking the field row fires the editor intent. The editor is started from a copy, and
		// the original is handed back in receiveResult as the request.
		list.findViewById(field).performClick();
		Intent ask = Backend.nextStarted(list);
		Activity editor = Backend.start(new Intent(ask));
		((EditText) editor.findViewById(R.id.edit_text_view)).setText(value);
		editor.findViewById(R.id.submit_btn).performClick();
		// Delivers the editor's result code and intent to the list, as onActivityResult would
		// receive them.
		shadowOf(list).receiveResult(ask, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	private static void birthday(PersonInfoListActivity list, int year, int month, int day) {
		list.findViewById(R.id.edit_birth_layout).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, so (1990, 4, 20) means 20 May 1990 and is saved as 1990-05-20.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.pump(() -> true);
	}

	/** Picks the area of the province wheel's lowest row (广东 广州) and the second job (IT/互联网). */
	private static void areaAndJob(PersonInfoListActivity list) throws Exception {
		list.findViewById(R.id.edit_area_layout).performClick();
		Dialog area = ShadowDialog.getLatestDialog();
		View wheel = area.findViewById(R.id.province_wheel);
		// The wheel must be laid out before its height can place the tap.
		Backend.pump(() -> wheel.getHeight() > 0);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, wheel.getHeight() - 1, 0));
		area.findViewById(R.id.sub_btn).performClick();
		list.findViewById(R.id.edit_job_layout).performClick();
		Intent toJobs = Backend.nextStarted(list);
		JobListActivity jobs = (JobListActivity) Backend.start(new Intent(toJobs));
		((ListView) jobs.findViewById(R.id.job_list)).performItemClick(null, 1, 1);
		// Waits until the adapter has recorded the choice before submitting.
		Backend.pump(() -> jobs.jobAdapter.getSelectedName() != null);
		jobs.findViewById(R.id.submit_view).performClick();
		// RESULT_OK is passed explicitly, together with the jobs screen's result intent.
		shadowOf(list).receiveResult(toJobs, Activity.RESULT_OK, shadowOf(jobs).getResultIntent());
	}

	@Test
	public void editedProfileIsSavedOnBackAndShownAgain() throws Exception {
		PersonInfoActivity info = profile();
		// A new account shows the base level with 0 of 100 points.
		assertEquals("普通会员|0/100", text(info, R.id.level_view, R.id.level_value_view));
		info.findViewById(R.id.edit_view).performClick();
		Intent toList = Backend.nextStarted(info);
		PersonInfoListActivity list = (PersonInfoListActivity) Backend.start(new Intent(toList));
		edit(list, R.id.edit_nickname_layout, "小明");
		edit(list, R.id.edit_qq_layout, "12345678");
		edit(list, R.id.edit_email_layout, "xm@example.com");
		list.findViewById(R.id.radioFemale).performClick();
		birthday(list, 1990, 4, 20);
		areaAndJob(list);
		// Leaving with unsaved changes asks whether to save; confirming saves and finishes the
		// list.
		list.onBackPressed();
		confirm("您的信息已经修改，是否保存？");
		toast("保存成功!");
		assertTrue(list.isFinishing());
		assertEquals("小明", user.nickName);
		List<String> saved = new ArrayList<String>();
		for (String key : new String[] { "qq", "email", "sex", "birthday", "constellId", "zodiacId", "jobTypeId", "provinceId", "cityId" })
			saved.add(user.profile.get(key));
		// sex 2 follows the female choice, the birthday is 20 May 1990 and jobTypeId 2 is the
		// second job; the area is stored as province and city ids.
		assertEquals("12345678|xm@example.com|2|1990-05-20|2|7|2|3|301", String.join("|", saved));
		// RESULT_OK back on the profile makes it show the new nickname.
		shadowOf(info).receiveResult(toList, Activity.RESULT_OK, null);
		assertEquals("小明", text(info, R.id.nick_name_view));

		// Clearing the cached profile makes the next profile() show what the server saved.
		UserSession.getInstance(info).setProfile(null);
		// The age is computed from today, so the check holds in any year.
		int age = Period.between(LocalDate.of(1990, 5, 20), LocalDate.now()).getYears();
		assertEquals("小明|" + age + "岁|金牛座|广东 广州|IT/互联网|12345678|xm@example.com", text(profile(), R.id.nick_name_view,
				R.id.age_view, R.id.star_view, R.id.area_txt_view, R.id.job_view, R.id.qq_view, R.id.email_view));
	}

	@Test
	public void invalidEntriesAreRefusedWithTheirMessages() throws Exception {
		profile();
		PersonInfoListActivity list = start(PersonInfoListActivity.class);
		// Each case gives a field, an input and the expected toast: a too-short QQ, an empty QQ,
		// an email without a domain suffix, and a nickname with a space and punctuation.
		Object[][] cases = { { R.id.edit_qq_layout, "1234", "请按要求填写" }, { R.id.edit_qq_layout, "", "请输入QQ" },
				{ R.id.edit_email_layout, "xm@example", "请按要求填写" }, { R.id.edit_nickname_layout, "小 明!", "请按要求填写" } };
		for (Object[] c : cases) {
			edit(list, (Integer) c[0], (String) c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// All four inputs were refused, so the three fields stay empty.
		assertEquals("||", text(list, R.id.qq_view, R.id.email_view, R.id.nick_name_view));
		// Submitting the job list with nothing selected is refused too.
		start(JobListActivity.class).findViewById(R.id.submit_view).performClick();
		assertEquals("您还未选择职业!", ShadowToast.getTextOfLatestToast());

		// January 1 of next year is in the future. The save is refused before any request goes
		// out, as the unchanged count of raw bodies shows.
		birthday(list, LocalDate.now().getYear() + 1, 0, 1);
		int sent = backend.server.rawBodies.size();
		list.findViewById(R.id.submit_view).performClick();
		assertEquals("出生日期出错", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, backend.server.rawBodies.size());
	}

	@Test
	public void aSaveRefusedForTheBirthdaySendsTheCorrectedValuesNext() throws Exception {
		profile();
		PersonInfoListActivity list = start(PersonInfoListActivity.class);
		// A future birthday comes first, so the first save is refused.
		birthday(list, LocalDate.now().getYear() + 1, 0, 1);
		list.findViewById(R.id.submit_view).performClick();
		assertEquals("出生日期出错", ShadowToast.getTextOfLatestToast());
		// The corrected values, 5 January 2000 plus area and job, reach the server on the next
		// save.
		birthday(list, 2000, 0, 5);
		areaAndJob(list);
		list.findViewById(R.id.submit_view).performClick();
		toast("保存成功!");
		assertEquals("2000-01-05|2|3|301", String.join("|", user.profile.get("birthday"), user.profile.get("jobTypeId"),
				user.profile.get("provinceId"), user.profile.get("cityId")));
	}

	@Test
	public void aLaterSaveOfAnotherFieldKeepsTheZodiacSavedBefore() throws Exception {
		profile();
		PersonInfoListActivity list = start(PersonInfoListActivity.class);
		// Saving this birthday also stores the zodiac id derived from it.
		birthday(list, 1990, 4, 20);
		list.findViewById(R.id.submit_view).performClick();
		toast("保存成功!");
		PersonInfoListActivity again = start(PersonInfoListActivity.class);
		// A second list saves only a new QQ, and the zodiac id saved before must survive as 7.
		edit(again, R.id.edit_qq_layout, "12345678");
		again.findViewById(R.id.submit_view).performClick();
		Backend.pump(() -> again.isFinishing());
		assertEquals("12345678|7", user.profile.get("qq") + "|" + user.profile.get("zodiacId"));
	}

	@Test
	public void albumPictureIsCroppedAndUploadedAsTheAvatar() throws Exception {
		profile();
		PersonInfoListActivity list = start(PersonInfoListActivity.class);
		list.findViewById(R.id.head_edit_layout).performClick();
		// Item 0 of the choice dialog picks the album.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent album = Backend.nextStarted(list);
		Uri picked = Uri.parse("content://com.example.gallery/images/7");
		// The cursor answers any column with the path of the list's tempFile, so the picked image
		// resolves to that file.
		shadowOf(list.getContentResolver()).setCursor(picked, new BaseCursor() {
			@Override public int getColumnIndexOrThrow(String column) { return 0; }
			@Override public boolean moveToFirst() { return true; }
			@Override public String getString(int column) { return list.tempFile.getPath(); }
			@Override public void close() { }
		});
		shadowOf(list).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
		// Returning the pick starts the system crop action.
		Intent crop = Backend.nextStarted(list);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		byte[] jpeg = "cropped-jpeg-bytes".getBytes("UTF-8");
		// The crop output is expected at crop_img.jpg in the temp dir; writing known bytes there
		// lets the upload be checked byte for byte.
		Files.write(new File(list.getTempDir() + "crop_img.jpg").toPath(), jpeg);
		shadowOf(list).receiveResult(crop, Activity.RESULT_OK, null);
		toast("上传成功!");
		assertEquals(user.iconPath, UserSession.getInstance(list).getIconPath());
		// The bytes served at the new icon path equal the written crop, and the session holds that
		// same path.
		assertEquals(new String(jpeg, "UTF-8"), new String(new URL(user.iconPath).openStream().readAllBytes(), "UTF-8"));
	}

	@Test
	public void tagsAreAddedOnceRemovedAndSavedOnlyWhenChanged() throws Exception {
		profile();
		TagEditActivity tags = start(TagEditActivity.class);
		View offered = tags.findViewById(R.id.newtag_list_layout);
		// Each tag is a view whose id is the tag id; tag 3 must exist before clicking.
		Backend.pump(() -> offered.findViewById(3) != null);
		// Adds 3, then 5, then 3 again; the repeat is refused with a toast.
		for (int id : new int[] { 3, 5, 3 }) offered.findViewById(id).performClick();
		assertEquals("已添加过此标签，换个别的兴趣标签吧", ShadowToast.getTextOfLatestToast());
		// Removing 5 from the chosen layout leaves only 3, which the profile then shows.
		tags.findViewById(R.id.tag_list_layout).findViewById(5).performClick();
		tags.findViewById(R.id.submit_view).performClick();
		toast("保存成功");
		View shown = profile().findViewById(R.id.tag_list_layout);
		assertEquals("旅游", ((TextView) shown.findViewById(3)).getText().toString());
		assertNull(shown.findViewById(5));

		TagEditActivity unchanged = start(TagEditActivity.class);
		Backend.pump(() -> unchanged.findViewById(R.id.newtag_list_layout).findViewById(3) != null);
		// Resaving untouched tags sends no request, as the raw body count stays the same.
		int sent = backend.server.rawBodies.size();
		unchanged.findViewById(R.id.submit_view).performClick();
		assertEquals(sent, backend.server.rawBodies.size());
	}

	@Test
	public void socialAccountsAreBoundThroughTheShareSdkAndUnboundLocally() {
		SnsBindActivity sns = start(SnsBindActivity.class);
		// Binding Sina completes through the share SDK with a toast. QZone is awaited by its
		// server key social10 and its state text.
		sns.findViewById(R.id.sina_layout).performClick();
		toast("绑定成功");
		sns.findViewById(R.id.qzone_layout).performClick();
		Backend.pump(() -> user.profile.containsKey("social10") && text(sns, R.id.qzone_bd_state_view).equals("解绑"));
		// Binding stores each account under social1 and social10.
		assertEquals("sinaweibo_user|qzone_user", user.profile.get("social1") + "|" + user.profile.get("social10"));
		assertEquals("解绑|未绑定|解绑", text(sns, R.id.sina_bd_state_view, R.id.renren_bd_state_view, R.id.qzone_bd_state_view));
		// Unbinding asks for confirmation and flips the row to unbound locally, while social1
		// stays on the server.
		sns.findViewById(R.id.sina_layout).performClick();
		confirm("您确定解绑帐号吗?");
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		assertEquals("未绑定", text(sns, R.id.sina_bd_state_view));
		assertEquals("sinaweibo_user", user.profile.get("social1"));
	}

	/** Sends a command as plain JSON, as an earlier job would have; returns respCode. */
	private int send(String cmd, String params) throws Exception {
		// Posts to interface.action with the access token. params is spliced in as raw JSON, so it
		// must be empty or start with a comma.
		HttpURLConnection http = (HttpURLConnection) new URL(backend.server.base() + "interface.action").openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(("{\"cmd\":\"" + cmd + "\",\"accessToken\":\"" + user.accessToken + "\"" + params + "}").getBytes("UTF-8"));
		// The callers treat respCode 0 as success.
		return JsonParser.parseString(new String(http.getInputStream().readAllBytes(), "UTF-8")).getAsJsonObject().get("respCode").getAsInt();
	}

	@Test
	public void beanAndPrizeHistoriesListWhatEarlierJobsEarnedSpentAndWonPageByPage() throws Exception {
		// The daily sign-in becomes the oldest ledger row.
		assertEquals(0, send("DailySignPost", ""));
		// For the first two apps, one share per type; shareConfigId is 20200 + type, so type 5
		// gives 20205.
		for (int appId : new ArrayList<Integer>(backend.server.state.apps.keySet()).subList(0, 2))
			for (int type : new int[] { 1, 3, 5, 6, 10 })
				send("ShareRecordPost", ",\"sourceCode\":202,\"shareConfigId\":" + (20200 + type) + ",\"type\":" + type + ",\"objId\":" + appId);
		// Extra beans so the lottery draws can be paid for.
		user.score += 1000;
		for (String gift : new TreeSet<String>(backend.server.state.catalog.keySet()))
			while (gift.startsWith("5:") && user.prizes.isEmpty() && send("GiftLottery", ",\"giftId\":" + gift.substring(2)) == 0) ;
		// n counts every ledger entry. The first page shows 10 rows, and the refresh loads the
		// rest.
		int n = user.ledger.size();
		ScoreRecordsActivity scores = start(ScoreRecordsActivity.class);
		View list = scores.findViewById(R.id.pull_refresh_list);
		Backend.pump(() -> rows(list, R.id.gift_name_view).size() == 10);
		scores.refreshListener.onRefresh((PullToRefreshListView) list);
		Backend.pump(() -> rows(list, R.id.gift_name_view).size() == n);
		List<String> reasons = rows(list, R.id.gift_name_view);
		List<String> amounts = rows(list, R.id.score_view);
		// Rows run newest first. The last row is the sign-in with its ledger amount; the first is
		// a lottery draw whose amount is its ledger score negated.
		assertEquals("每日签到", reasons.get(n - 1));
		assertEquals(user.ledger.get(n - 1).get("score").getAsString(), amounts.get(n - 1));
		assertTrue(reasons.get(0).startsWith("抽奖:"));
		assertEquals(String.valueOf(-user.ledger.get(0).get("score").getAsInt()), amounts.get(0));
		// A refresh with nothing left to load ends with the all-loaded toast.
		scores.refreshListener.onRefresh((PullToRefreshListView) list);
		toast("数据已加载完成");

		View prizes = start(PrizeRecordsActivity.class).findViewById(R.id.pull_refresh_list);
		List<String> names = new ArrayList<String>();
		for (JsonObject prize : user.prizes) names.add(prize.get("title").getAsString());
		// The prize rows must match the user's prizes in the same order.
		Backend.pump(() -> rows(prizes, R.id.gift_name_view).equals(names));
		assertEquals(names, rows(prizes, R.id.gift_name_view));
	}

	@Test
	public void favouritesAddedElsewhereAreListedOpenedDeletedAndCleared() throws Exception {
		// The first app and the first sorted catalog key starting with "5:" are favourited from
		// their own screens.
		int appId = backend.server.state.apps.keySet().iterator().next();
		String gift = new TreeSet<String>(backend.server.state.catalog.keySet()).stream().filter(k -> k.startsWith("5:")).findFirst().get();
		Robolectric.buildActivity(AppDetailActivity.class, new Intent().putExtra("appId", appId)).setup().get()
				.findViewById(R.id.title_bar_right_btn_id).performClick();
		toast("收藏成功!");
		// Reset so the second favourite's toast is not met by the first one.
		ShadowToast.reset();
		Robolectric.buildActivity(GiftDrawActivity.class, new Intent().putExtra("giftId", Integer.parseInt(gift.substring(2)))).setup().get()
				.findViewById(R.id.title_bar_right_btn_id).performClick();
		toast("收藏成功!");
		CollectActivity collect = start(CollectActivity.class);
		PullToRefreshListView list = collect.findViewById(R.id.pull_refresh_list);
		String appName = backend.server.state.apps.get(appId).get("appName").getAsString();
		Backend.pump(() -> rows(list, R.id.title_view).size() == 2);
		// The gift, favourited last, is listed first.
		assertEquals(List.of(backend.server.state.catalog.get(gift).get("title").getAsString(), appName), rows(list, R.id.title_view));
		// Position 2 counts the list header, so it selects the second data row, the app.
		list.getRefreshableView().performItemClick(null, 2, 2);
		Intent open = Backend.nextStarted(collect);
		assertEquals("activity.lldbz.appdetailactivity", open.getAction());
		assertEquals(appId, open.getIntExtra("appId", 0));

		((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getView(0, null, list)
				.findViewById(R.id.del_view).performClick();
		// Confirming the delete of data row 0, the gift, leaves only the app, both on screen and
		// on the server.
		confirm("您确定要删除吗？");
		toast("成功删除");
		assertEquals(List.of(appName), rows(list, R.id.title_view));
		assertEquals(1, user.favorites.size());
		// Clearing all empties the server's favourites.
		collect.findViewById(R.id.title_bar_right_btn_id).performClick();
		confirm("确认清空收藏列表？");
		toast("清空完成");
		assertTrue(user.favorites.isEmpty());
	}

	@Test
	public void aFavouritesPageThatFailedIsAskedForAgainOnTheNextPull() {
		// Twelve favourites make a first page of 10 rows and a second of 2.
		for (int i = 1; i <= 12; i++) {
			JsonObject row = new JsonObject();
			row.addProperty("id", i);
			row.addProperty("createTime", State.now());
			row.addProperty("title", "收藏" + i);
			row.addProperty("type", 5);
			row.addProperty("objId", i);
			row.addProperty("iconPath", "");
			row.addProperty("clientType", 3);
			user.favorites.add(row);
		}
		CollectActivity collect = start(CollectActivity.class);
		PullToRefreshListView list = collect.findViewById(R.id.pull_refresh_list);
		Backend.pump(() -> rows(list, R.id.title_view).size() == 10);
		// on returns the handler it replaced, which is kept here and put back after one failed
		// pull.
		Server.Command favorites = backend.server.on("FavoriteList", false, call -> Reply.error(1, "网络异常"));
		collect.refreshListener.onRefresh(list);
		toast("网络异常");
		backend.server.on("FavoriteList", false, favorites);
		// The next pull asks again for the page that failed, so all 12 rows arrive and row 11 is
		// the twelfth favourite.
		collect.refreshListener.onRefresh(list);
		Backend.pump(() -> rows(list, R.id.title_view).size() == 12);
		assertEquals("收藏12", rows(list, R.id.title_view).get(11));
	}

	@Test
	public void helpAndFaqAreListedAndFeedbackIsSubmittedWithItsAutoReplyButNotEmpty() {
		View help = start(HelpCenterActivity.class).findViewById(R.id.help_center_list);
		// Three help topics and three FAQ answers come from the server.
		Backend.pump(() -> rows(help, R.id.help_title_view).size() == 3);
		assertEquals("如何赚取智慧豆", rows(help, R.id.help_title_view).get(0));
		View faq = start(CommonProblemActivity.class).findViewById(R.id.pull_refresh_list);
		Backend.pump(() -> rows(faq, R.id.answer_view).size() == 3);
		assertEquals("一般24小时内到账。", rows(faq, R.id.answer_view).get(1));
		OnlineFeedbackActivity feedback = start(OnlineFeedbackActivity.class);
		EditText input = feedback.findViewById(R.id.suggest_view);
		// Whitespace-only feedback is refused.
		input.setText("   ");
		feedback.findViewById(R.id.sub_view).performClick();
		assertEquals("建议的内容不可为空", ShadowToast.getTextOfLatestToast());
		for (String ask : new String[] { "流量什么时候到账？", "能否增加话费兑换？" }) {
			input.setText(ask);
			feedback.findViewById(R.id.sub_view).performClick();
			toast("提交成功");
			// Reset so the second submission's toast is checked on its own.
			ShadowToast.reset();
		}
		// The input is cleared after each submit.
		assertEquals("", input.getText().toString());
		assertEquals("自动回复：已收到您提的问题，我们会尽快回复", rows(feedback.findViewById(R.id.pull_refresh_list), R.id.answer_view).get(0));
		ListView feeds = ((PullToRefreshListView) feedback.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Row 1's circle uses the feed_circle_1 drawable.
		View circle = feeds.getAdapter().getView(1, null, feeds).findViewById(R.id.circle_view);
		assertEquals(R.drawable.feed_circle_1, shadowOf(circle.getBackground()).getCreatedFromResId());
		View again = start(OnlineFeedbackActivity.class).findViewById(R.id.pull_refresh_list);
		// Reopening the screen lists both questions, newest first.
		Backend.pump(() -> rows(again, R.id.ask_view).size() == 2);
		assertEquals(List.of("能否增加话费兑换？", "流量什么时候到账？"), rows(again, R.id.ask_view));
	}

	@Test
	public void aboutPageDialsTheServiceLineAndOpensTheAgreement() {
		ConnectUsActivity about = start(ConnectUsActivity.class);
		about.findViewById(R.id.services_phone_id).performClick();
		// The service line is dialled through a tel: intent and the link opens the agreement. With
		// no WeChat client installed, a toast is shown.
		assertEquals("tel:400-0000-000", shadowOf(about).getNextStartedActivity().getDataString());
		about.findViewById(R.id.linkView).performClick();
		assertEquals("activity.lldbz.treatyactivity", shadowOf(about).getNextStartedActivity().getAction());
		about.findViewById(R.id.weixin_view).performClick();
		assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsClearBoundAccountsAndLogoutClearsTheSessionAndOpensLogin() {
		SnsBindActivity sns = start(SnsBindActivity.class);
		// Renren is bound first so that clearing has something to remove.
		sns.findViewById(R.id.renren_layout).performClick();
		toast("绑定成功");
		UserSession session = UserSession.getInstance(sns);
		// xcode 0 hides the weibo row in settings.
		session.setXcode(0);
		SystemSetActivity settings = start(SystemSetActivity.class);
		assertEquals(View.GONE, settings.findViewById(R.id.weibo_layout).getVisibility());
		// The first click turns the flow notice off and stores false; the second turns it back on
		// and starts FlowNotifyService.
		settings.findViewById(R.id.flow_kq_system).performClick();
		assertFalse(new LocalPreference(settings).getBoolean2(LocalPreference.LocalKey.IS_OPEN_FLOW_NOTIFY.name(), true));
		settings.findViewById(R.id.flow_kq_system).performClick();
		assertEquals("com.ixdera.share.service.FlowNotifyService", shadowOf(settings).getNextStartedService().getComponent().getClassName());
		// After confirming, renren shows as unbound on a freshly opened binding screen.
		settings.findViewById(R.id.clear_share_layout).performClick();
		confirm("您确定清除绑定帐号吗?");
		assertEquals("账号清除完成", ShadowToast.getTextOfLatestToast());
		assertEquals("未绑定", text(start(SnsBindActivity.class), R.id.renren_bd_state_view));

		// Logging out opens the login screen, ends the session and clears the server's access
		// token.
		settings.findViewById(R.id.exit_app_view).performClick();
		confirm("您确定注销本次登录吗?");
		assertEquals("activity.lldbz.login", Backend.nextStarted(settings).getAction());
		assertEquals("注销成功!", ShadowToast.getTextOfLatestToast());
		assertFalse(session.isLoggedIn());
		assertNull(user.accessToken);
	}
}
