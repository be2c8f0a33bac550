/* Part of the backend stand-in (see Server): apps: lists, search, details, downloads and timed experience. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Seeds ten apps into the shared state and the catalog, then answers the app commands from them.
 * Each user's progress on an app is split three ways: the count of steps and the day of the last
 * step are kept here, and the app status is kept in the user's appStatus. status() joins all
 * three, so a sign-in becomes due (6) once the day of the last step has passed. Activation and
 * each daily sign-in both go through processPost, which credits beans and marks the app done (7)
 * after SIGN_DAYS sign-ins.
 */
class AppCommands {

	static final int PAGE_SIZE = 5;
	/** Signing days after the activation: an app is done after its activation and this many sign-ins. */
	static final int SIGN_DAYS = 2;
	private static final String[][] SEED = {
			{"天气宝", "1", "1"}, {"记账宝", "1", "1"}, {"单词王", "1", "0"}, {"地图宝", "1", "0"}, {"相册宝", "1", "1"},
			{"音乐宝", "1", "0"}, {"阅读器", "1", "0"}, {"消消乐", "2", "1"}, {"跑酷王", "2", "0"}, {"象棋宝", "2", "1"}};

	/** Per user and app ("userId:appId"): how many steps are done and the day of the last one. */
	private final Map<String, Integer> steps = new HashMap<String, Integer>();
	private final Map<String, String> lastDay = new HashMap<String, String>();

	AppCommands(Server server) {
		for (int i = 0; i < SEED.length; i++) {
			int id = 101 + i;
			String name = SEED[i][0];
			// The APK bodies are generated byte patterns, 2048 bytes plus 512 more for each later
			// app, rather than installable packages.
			byte[] apk = new byte[2048 + 512 * i];
			for (int b = 0; b < apk.length; b++) apk[b] = (byte) (b * 7 + id);
			Files.files.put("app" + id + ".apk", apk);
			JsonObject app = new JsonObject();
			app.addProperty("id", id);
			app.addProperty("appName", name);
			app.addProperty("appSize", apk.length);
			app.addProperty("apkPath", server.base() + "file/app" + id + ".apk");
			app.addProperty("downCount", 1000 * (i + 1));
			app.addProperty("iconPath", server.base() + "img/app" + id + ".png");
			app.addProperty("pkgName", "com.example.app" + id);
			app.addProperty("score", 20 + i);
			app.addProperty("status", 3);
			app.addProperty("shortDesc", name + "，好用又好玩");
			app.addProperty("processTime", 0);
			app.addProperty("processName", "激活");
			app.addProperty("runTime", 5);
			app.addProperty("sourceFlag", i % 3 == 0 ? 1 : 0);
			app.addProperty("totalScore", 20 + i + 5 * SIGN_DAYS);
			app.addProperty("type", Integer.parseInt(SEED[i][1]));
			app.addProperty("recommend", Integer.parseInt(SEED[i][2]));
			server.state.apps.put(id, app);
			JsonObject item = new JsonObject();
			item.addProperty("title", name);
			item.addProperty("iconPath", app.get("iconPath").getAsString());
			server.state.catalog.put("6:" + id, item);
		}
		server.on("AppList", false, this::appList);
		server.on("AppQuickSignList", false, this::quickSignList);
		server.on("AppSearch", false, this::search);
		server.on("AppDetail", false, this::detail);
		server.on("AppActivatableList", false, this::activatableList);
		server.on("AppProcessPost", false, this::processPost);
	}

	/** The user's status of an app: 3 until activated, then 5 while the next sign-in is not due, 6 when it is, 7 when all is done. */
	int status(User user, int appId) {
		Integer status = user.appStatus.get(appId);
		if (status == null) return 3;
		String day = lastDay.get(user.id + ":" + appId);
		if (status == 5 && day != null && day.compareTo(State.now().substring(0, 10)) < 0) return 6;
		return status;
	}

	private JsonObject listForm(User user, JsonObject app) {
		JsonObject row = app.deepCopy();
		row.addProperty("status", status(user, app.get("id").getAsInt()));
		return row;
	}

	/** typeId 3 all apps, 4 all games, 1 recommended apps, 2 recommended games. */
	Reply appList(Call call) {
		int typeId = call.num("typeId");
		int type = typeId == 1 || typeId == 3 ? 1 : 2;
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject app : call.state.apps.values())
			if (app.get("type").getAsInt() == type && (typeId > 2 || app.get("recommend").getAsInt() == 1))
				rows.add(listForm(call.user, app));
		JsonObject data = new JsonObject();
		data.add("adInfo", typeId > 2 ? adInfo(call, type) : new JsonPrimitive(""));
		data.add("appInfo", Reply.page(rows, call.num("pageNo"), PAGE_SIZE));
		return Reply.ok(data);
	}

	private JsonObject adInfo(Call call, int type) {
		JsonArray ads = new JsonArray();
		for (JsonObject app : call.state.apps.values()) {
			if (app.get("type").getAsInt() != type || app.get("recommend").getAsInt() != 1) continue;
			JsonObject ad = new JsonObject();
			ad.addProperty("id", ads.size() + 1);
			ad.addProperty("clientRedirect", 0);
			ad.addProperty("image", call.server.base() + "img/ad" + app.get("id").getAsInt() + ".png");
			ad.addProperty("objId", app.get("id").getAsInt());
			ad.addProperty("openType", 1);
			ad.addProperty("title", app.get("appName").getAsString());
			ad.addProperty("url", call.server.base() + "page/app" + app.get("id").getAsInt());
			ads.add(ad);
		}
		JsonObject config = new JsonObject();
		config.addProperty("confId", "app" + type);
		config.addProperty("placeType", 1);
		config.addProperty("token", "ad" + type);
		config.add("adInfoList", ads);
		return config;
	}

	/** The apps of a type the user has activated, with their status (the app keeps those due for signing). */
	Reply quickSignList(Call call) {
		JsonArray list = new JsonArray();
		for (JsonObject app : call.state.apps.values())
			if (app.get("type").getAsInt() == call.num("type") && call.user.appStatus.containsKey(app.get("id").getAsInt()))
				list.add(listForm(call.user, app));
		JsonObject data = new JsonObject();
		data.add("appList", list);
		return Reply.ok(data);
	}

	/** Without searchContent the recommendations of the search screen, with it a page of the apps whose name holds it. */
	Reply search(Call call) {
		JsonObject data = new JsonObject();
		if (!call.params.has("searchContent")) {
			JsonArray list = new JsonArray();
			for (JsonObject app : call.state.apps.values()) {
				JsonObject item = new JsonObject();
				item.addProperty("objId", app.get("id").getAsInt());
				item.addProperty("iconPath", app.get("iconPath").getAsString());
				item.addProperty("type", 1);
				item.addProperty("objName", app.get("appName").getAsString());
				list.add(item);
			}
			data.add("recommendList", list);
			return Reply.ok(data);
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject app : call.state.apps.values())
			if (app.get("appName").getAsString().contains(call.str("searchContent")))
				rows.add(listForm(call.user, app));
		data.add("appInfo", Reply.page(rows, call.num("pageNo"), PAGE_SIZE));
		return Reply.ok(data);
	}

	Reply detail(Call call) {
		call.user.read(call.num("msgId"));
		JsonObject app = call.state.apps.get(call.num("id"));
		if (app == null) return Reply.error(1, "抱歉~应用不存在");
		int id = app.get("id").getAsInt();
		JsonObject data = listForm(call.user, app);
		// Author and upload date are the same fixed text for every app.
		data.addProperty("author", "示例工作室");
		data.addProperty("imgPath", call.server.base() + "img/shot" + id + "a.png," + call.server.base() + "img/shot" + id + "b.png");
		data.addProperty("present", "<p>" + app.get("shortDesc").getAsString() + "</p>");
		data.addProperty("uploadTime", "2015-06-01");
		data.addProperty("versionName", "1." + id % 10);
		Integer done = steps.get(call.user.id + ":" + id);
		JsonArray dayregs = new JsonArray();
		for (int i = 0; i <= SIGN_DAYS; i++) {
			JsonObject step = new JsonObject();
			step.addProperty("configName", i == 0 ? "安装激活" : "第" + (i + 1) + "天签到");
			step.addProperty("isComplete", done != null && i < done ? 1 : 0);
			step.addProperty("score", i == 0 ? app.get("score").getAsInt() : 5);
			dayregs.add(step);
		}
		data.addProperty("dayregs", dayregs.toString());
		return Reply.ok(data);
	}

	/** The apps the user has not activated yet, as a flat page. */
	Reply activatableList(Call call) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject app : call.state.apps.values()) {
			if (status(call.user, app.get("id").getAsInt()) != 3) continue;
			JsonObject row = new JsonObject();
			for (String key : new String[] {"id", "appName", "pkgName", "iconPath", "score", "status", "processTime", "processName", "runTime"})
				row.add(key, app.get(key));
			rows.add(row);
		}
		return Reply.ok(Reply.page(rows, call.num("pageNo"), PAGE_SIZE));
	}

	/**
	 * The app stayed in front long enough: processType 1 activates it, 2 is the day's sign-in; each step is credited
	 * once. The reply's status is what the app reads: 5 after an activation, 1 after a sign-in.
	 */
	Reply processPost(Call call) {
		JsonObject app = call.state.apps.get(call.num("id"));
		if (app == null) return Reply.error(1, "抱歉~应用不存在");
		int id = app.get("id").getAsInt();
		String key = call.user.id + ":" + id;
		int status = status(call.user, id);
		int done = steps.containsKey(key) ? steps.get(key) : 0;
		boolean activate = call.num("processType") == 1;
		int score;
		if (activate) {
			if (status != 3) return Reply.error(1, "该应用已激活过了");
			score = app.get("score").getAsInt();
		} else {
			if (status != 6) return Reply.error(1, "今天已签到过了，明天再来吧");
			score = 5;
		}
		steps.put(key, ++done);
		lastDay.put(key, State.now().substring(0, 10));
		call.user.appStatus.put(id, done > SIGN_DAYS ? 7 : 5);
		call.credit(score, (activate ? "激活" : "签到") + app.get("appName").getAsString());
		JsonObject play = call.state.plays.get(call.num("relationId"));
		if (activate && play != null && play.get("doType").getAsInt() == 2 && play.get("targetId").getAsInt() == id
				&& play.get("toMobile").getAsString().equals(call.user.mobile))
			PlayCommands.complete(call.state, play);
		JsonObject data = new JsonObject();
		data.addProperty("processName", activate ? "激活" : "签到");
		data.addProperty("processTime", done);
		data.addProperty("score", score);
		data.addProperty("status", activate ? 5 : 1);
		data.addProperty("runTime", app.get("runTime").getAsInt());
		return Reply.ok(data);
	}
}
