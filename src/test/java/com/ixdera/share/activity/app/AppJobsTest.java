/*
 * Drives the app and game screens end to end through Robolectric, against a Backend server that
 * each test sets up with a logged-in user and stops afterwards. Tests build activities from
 * intents, simulate clicks and touch drags, and hand Backend.pump a condition before asserting.
 * They then check both the views and the server-side User record, such as favorites, score and
 * appStatus. The browsing and search tests share the list helpers names and pullUp. detail opens
 * an app page at a known button state, which the download and experience tests follow through the
 * button's later states.
 */
package com.ixdera.share.activity.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import backend.Files;
import backend.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdera.api.model.AppInfo;
import com.ixdera.api.model.RecommendItem;
import com.ixdera.config.AppConfig;
import com.ixdera.share.activity.R;
import com.ixdera.share.service.AppActService;
import com.ixdera.testing.Backend;
import com.ixdera.util.StorageUtils2;
import java.io.File;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowToast;

/** Browsing, searching, downloading and experiencing apps against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

	/**
	 * Rebuilt in setUp for every test, so server data from one test is not seen by the next.
	 */
	private Backend backend;
	private User user;

	@Before
	public void setUp() throws Exception {
		backend = new Backend();
		// user is the server-side record that later assertions read, for example score, favorites
		// and appStatus.
		user = backend.loggedIn("13800005001");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** The names of the apps a pull-to-refresh list shows, once at least min rows are there. */
	private static List<String> names(PullToRefreshListView list, int min) {
		// Cleared inside the condition because pump may evaluate it more than once; each pass
		// rebuilds the list from the adapter's current contents, so names never pile up across
		// passes.
		List<String> names = new ArrayList<String>();
		Backend.pump(() -> {
			names.clear();
			ListAdapter adapter = list.getRefreshableView().getAdapter();
			// Items that are not AppInfo are skipped. A null adapter before the first load gives
			// an empty list, so the condition stays false.
			for (int i = 0; adapter != null && i < adapter.getCount(); i++)
				if (adapter.getItem(i) instanceof AppInfo) names.add(((AppInfo) adapter.getItem(i)).getName());
			// Any count of at least min ends the wait, so callers compare the whole list
			// afterwards rather than relying on an exact count.
			return names.size() >= min;
		});
		return names;
	}

	/** Drags the list up to its end, then once more past it, as the finger does to load the next page. */
	private static void pullUp(PullToRefreshListView list) {
		// Drags along the horizontal middle so every touch lands inside the list.
		float x = list.getWidth() / 2f;
		for (int drag = 0; drag < 2; drag++) {
			long t = SystemClock.uptimeMillis();
			// DOWN at y 200, just below the first MOVE at 190, so each move continues an upward
			// drag in steps of 10 px.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
			// y runs 190, 180, … down to -1990, which is 219 MOVE events. Each event time is t +
			// 200 - y, from t+10 to t+2190, so time rises with every step and the UP at t+2200
			// comes after the last move.
			for (int y = 190; y > -2000; y -= 10)
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 - y, MotionEvent.ACTION_MOVE, x, y, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2200, MotionEvent.ACTION_UP, x, -2000, 0));
		}
	}

	@Test
	public void appsAndGamesListByTypeAcrossTabsAndPages() {
		// Statuses are stored before the activity is built, so its first list load already sees
		// them.
		user.appStatus.put(107, 6);
		user.appStatus.put(102, 5);
		// appType 1 opens the apps listing; the build with appType 2 further down opens the games
		// listing.
		AppActivity apps = Robolectric.buildActivity(AppActivity.class, new Intent().putExtra("appType", 1)).setup().get();
		PullToRefreshListView all = apps.fragments.get(0).getView().findViewById(R.id.app_list);
		// The first page holds five apps. After pullUp the next page brings the total to seven, in
		// the order checked below.
		assertEquals(5, names(all, 5).size());
		assertEquals(View.VISIBLE, apps.fragments.get(0).getView().findViewById(R.id.ad_layout).getVisibility());
		pullUp(all);
		assertEquals(List.of("天气宝", "单词王", "地图宝", "相册宝", "音乐宝", "记账宝", "阅读器"), names(all, 7));
		// Switching tabs creates fragment 1, whose list is then read; the next click does the same
		// for fragment 2.
		apps.findViewById(R.id.app_game_list_id).performClick();
		PullToRefreshListView recommended = apps.fragments.get(1).getView().findViewById(R.id.app_list);
		assertEquals(List.of("天气宝", "相册宝", "记账宝"), names(recommended, 3));
		apps.findViewById(R.id.app_found_list_id).performClick();
		assertEquals(List.of("阅读器"), names(apps.fragments.get(2).getView().findViewById(R.id.app_list), 1));

		AppActivity games = Robolectric.buildActivity(AppActivity.class, new Intent().putExtra("appType", 2)).setup().get();
		assertEquals(List.of("消消乐", "跑酷王", "象棋宝"), names(games.fragments.get(0).getView().findViewById(R.id.app_list), 3));
	}

	@Test
	public void searchShowsRecommendationsThenMatchingAppsPageByPage() {
		AppSearchActivity search = Robolectric.buildActivity(AppSearchActivity.class).setup().get();
		GridView grid = search.findViewById(R.id.changeGridview);
		Backend.pump(() -> grid.getAdapter() != null);
		// Nine recommendations fill the grid. btn_view swaps the set but keeps the count at nine.
		assertEquals(9, grid.getAdapter().getCount());
		TextView textCell = grid.getAdapter().getView(3, null, grid).findViewById(R.id.appNameView);
		// Cell 3 is checked for the first name-colour resource.
		assertEquals(search.getColor(R.color.app_grid_name_color1), textCell.getCurrentTextColor());
		search.findViewById(R.id.btn_view).performClick();
		assertEquals(9, grid.getAdapter().getCount());
		// Clicking cell 0 opens that recommendation's detail, so the started intent's appId must
		// equal the item's.
		grid.performItemClick(null, 0, 0);
		Intent detail = Backend.nextStarted(search);
		assertEquals(((RecommendItem) grid.getAdapter().getItem(0)).getAppId(), detail.getIntExtra("appId", 0));

		// Searching while the title field is still empty only shows a toast and starts nothing.
		search.findViewById(R.id.title_bar_right_btn_id).performClick();
		assertEquals("请输入您要查找的内容", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.the_title_bar_text_id)).setText("宝");
		search.findViewById(R.id.title_bar_right_btn_id).performClick();
		Intent found = Backend.nextStarted(search);
		assertEquals("宝", found.getStringExtra("searchContent"));
		// The result list is built from the very intent the search fired, which carries
		// searchContent.
		AppSearchListActivity list = Robolectric.buildActivity(AppSearchListActivity.class, found).setup().get();
		PullToRefreshListView results = list.findViewById(R.id.app_list);
		// Five matches fill the first page, and pulling up adds the sixth.
		assertEquals(5, names(results, 5).size());
		pullUp(results);
		assertEquals(List.of("天气宝", "记账宝", "地图宝", "相册宝", "音乐宝", "象棋宝"), names(results, 6));

		// A term with no match ends in a toast rather than rows.
		AppSearchListActivity none = Robolectric.buildActivity(AppSearchListActivity.class,
				new Intent().putExtra("searchContent", "无此应用")).setup().get();
		Backend.pump(() -> "没有搜索到应用".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("没有搜索到应用", ShadowToast.getTextOfLatestToast());
	}

	private static String buttonText(AppDetailActivity detail) {
		return ((TextView) detail.findViewById(R.id.app_down_txt)).getText().toString();
	}

	/**
	 * Opens the page for appId and waits until the download button reads the expected text, so
	 * each caller starts from a known state such as download, continue, install or activate.
	 */
	private static AppDetailActivity detail(int appId, String button) {
		AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, new Intent().putExtra("appId", appId)).setup().get();
		Backend.pump(() -> button.equals(buttonText(detail)));
		assertEquals(button, buttonText(detail));
		return detail;
	}

	@Test
	public void detailShowsTheAppItsScreenshotsAndStepsAndIsFavouritedAndShared() {
		// App 104 starts at the download state. Its title, bonus text, three task steps and two
		// screenshots come from the server data.
		AppDetailActivity detail = detail(104, "立即下载");
		assertEquals("地图宝", ((TextView) detail.findViewById(R.id.app_name_view)).getText().toString());
		assertEquals("安装激活得23", ((TextView) detail.findViewById(R.id.score_view)).getText().toString());
		assertEquals(3, ((LinearLayout) detail.findViewById(R.id.app_task_layout)).getChildCount());
		LinearLayout shots = detail.findViewById(R.id.pic_slide_layout);
		assertEquals(2, shots.getChildCount());
		// Tapping the second screenshot opens the picture viewer at index 1, with both image URLs
		// joined by a comma.
		shots.getChildAt(1).performClick();
		Intent pics = Backend.nextStarted(detail);
		assertEquals("activity.lldbz.picactivity", pics.getAction());
		assertEquals(1, pics.getIntExtra("index", -1));
		assertEquals(backend.server.base() + "img/shot104a.png," + backend.server.base() + "img/shot104b.png", pics.getStringExtra("pics"));
		detail.findViewById(R.id.share_view).performClick();
		assertEquals(202, Backend.nextStarted(detail).getIntExtra("sourceCode", 0));
		// The right title button favourites the app, and the server's first favourite must carry
		// its title.
		detail.findViewById(R.id.title_bar_right_btn_id).performClick();
		Backend.pump(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("地图宝", user.favorites.get(0).get("title").getAsString());

		// With no appId extra, the page finishes during setup and shows the not-found toast.
		AppDetailActivity none = Robolectric.buildActivity(AppDetailActivity.class).setup().get();
		assertTrue(none.isFinishing());
		assertEquals("抱歉~应用不存在", ShadowToast.getTextOfLatestToast());
		// Reset so the next assertion cannot be met by the toast just shown.
		ShadowToast.reset();
		AppDetailActivity unknown = Robolectric.buildActivity(AppDetailActivity.class, new Intent().putExtra("appId", 999)).setup().get();
		// The unknown appId 999 finishes only once the server has answered, hence the wait.
		Backend.pump(() -> unknown.isFinishing());
		assertEquals("抱歉~应用不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadFetchesThePackageOrResumesAPartThenInstallsAndOffersActivation() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Registers 10000 blocks of total, free and available space at the storage path, so it
		// reports space under Robolectric.
		ShadowStatFs.registerStats(StorageUtils2.getStoragePath(app), 10000, 10000, 10000);
		AppDetailActivity detail = detail(101, "立即下载");
		// Clicking the progress bar downloads the package. When it is done, the button reads
		// install and the installer intent is fired.
		detail.findViewById(R.id.app_progress).performClick();
		Backend.pump(() -> "安装".equals(buttonText(detail)));
		assertEquals("安装", buttonText(detail));
		File apk = new File(StorageUtils2.getStoragePath(app) + AppConfig.PathConfig.apkDir + "天气宝.apk");
		// The file is named after the app and must match the server's bytes exactly.
		assertArrayEquals(Files.files.get("app101.apk"), java.nio.file.Files.readAllBytes(apk.toPath()));
		Intent installer = Backend.nextStarted(detail);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
		// Marks the package installed and broadcasts PACKAGE_ADDED, after which the button moves
		// to the activate state.
		Backend.install("com.example.app101");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app101")));
		Backend.pump(() -> "激活".equals(buttonText(detail)));
		assertEquals("激活", buttonText(detail));

		File part = new File(StorageUtils2.getStoragePath(app) + AppConfig.PathConfig.apkDir + "记账宝.apk");
		// A 1000-byte file under app 102's name makes its page offer to continue the download.
		java.nio.file.Files.write(part.toPath(), new byte[1000]);
		AppDetailActivity resumed = detail(102, "继续下载");
		resumed.findViewById(R.id.app_progress).performClick();
		Backend.pump(() -> "安装".equals(buttonText(resumed)));
		byte[] whole = Files.files.get("app102.apk");
		byte[] got = java.nio.file.Files.readAllBytes(part.toPath());
		// The full length shows the rest was appended. Bytes 0–999 keep the zeros written here and
		// bytes from 1000 on match the server file, so the download resumed at offset 1000 rather
		// than starting over.
		assertEquals(whole.length, got.length);
		assertArrayEquals(new byte[1000], Arrays.copyOf(got, 1000));
		assertArrayEquals(Arrays.copyOfRange(whole, 1000, whole.length), Arrays.copyOfRange(got, 1000, got.length));
	}

	/** The usage stats the system keeps: the package was last in front at the given time. */
	public static void used(ShadowUsageStatsManager usage, String pkg, long time) {
		// One daily bucket whose last use is time, spanning the second before it.
		usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
				.setPackageName(pkg).setFirstTimeStamp(time - 1000).setLastTimeStamp(time).setLastTimeUsed(time).build());
	}

	@Test
	public void experienceInFrontPostsTheProcessAndCreditsOnceLeavingEarlyPostsNothing() {
		Application app = RuntimeEnvironment.getApplication();
		// The installed package makes app 103 open at the activate state.
		Backend.install("com.example.app103");
		AppDetailActivity detail = detail(103, "激活");
		detail.findViewById(R.id.app_progress).performClick();
		// With no usage stats recorded yet, clicking activate shows a dialog instead of launching
		// the app.
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.msg_view);
		assertTrue(message.getText().toString().startsWith("签到赚豆受到系统拦截了"));

		ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
		long now = System.currentTimeMillis();
		// App 103 was used a second before now and the launcher at now, so the launcher is the
		// latest to have been in front.
		used(usage, "com.example.app103", now - 1000);
		used(usage, "com.android.launcher", now);
		// This time the app is launched and a watch service is started. Its intent is replayed
		// below into fresh AppActService instances with start ids 1, 2 and 3.
		detail.findViewById(R.id.app_progress).performClick();
		assertEquals("com.example.app103", Backend.nextStarted(detail).getPackage());
		Intent watch = shadowOf(app).getNextStartedService();
		Robolectric.buildService(AppActService.class, watch).create().startCommand(0, 1);
		// With the launcher latest, the watch reports the experience as too short and no score is
		// credited.
		Backend.pump(() -> "抱歉~未达到体验要求，请继续体验".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("抱歉~未达到体验要求，请继续体验", ShadowToast.getTextOfLatestToast());
		assertEquals(0, user.score);

		// App 103 at now+1 is now later than the launcher, so this run counts: 22 beans, appStatus
		// 5, and the button moves on.
		used(usage, "com.example.app103", now + 1);
		Robolectric.buildService(AppActService.class, watch).create().startCommand(0, 2);
		Backend.pump(() -> "签到".equals(buttonText(detail)));
		assertEquals("恭喜~体验成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(22, user.score);
		assertEquals(Integer.valueOf(5), user.appStatus.get(103));

		// A third run for the same app is refused as already activated, and the score stays at 22.
		Robolectric.buildService(AppActService.class, watch).create().startCommand(0, 3);
		Backend.pump(() -> ShadowToast.getTextOfLatestToast().startsWith("抱歉~体验失败！"));
		assertEquals("抱歉~体验失败！该应用已激活过了", ShadowToast.getTextOfLatestToast());
		assertEquals(22, user.score);
	}
}
