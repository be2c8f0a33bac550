/* Part of the backend stand-in (see Server): earning beans: tasks, sign-in, shares to earn, follows, new-user tasks. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class TaskCommands {

	static final int PAGE_SIZE = 5;
	static final int NEW_USER_SCORE = 100;
	/** The new-user items as the reply names them; most are profile fields of the same name. */
	static final String[] NEW_USER_ITEMS = {"headImg", "nickName", "sex", "birthday", "email", "qq", "cityId", "jobTypeId", "userTag", "bandAccount"};

	private final JsonArray tasks = new JsonArray();
	private final List<JsonObject> cards = new ArrayList<JsonObject>();
	private final List<JsonObject> follows = new ArrayList<JsonObject>();
	/** Per user: the days signed in ("yyyy-MM-dd", in order), the beans signing has earned. */
	private final Map<Integer, List<String>> signDays = new HashMap<Integer, List<String>>();
	private final Map<Integer, Integer> signScores = new HashMap<Integer, Integer>();
	/** Per user: follow account id -> status (0 unbound, 1 beans to claim, 2 bound). */
	private final Map<Integer, Map<Integer, Integer>> followStatus = new HashMap<Integer, Map<Integer, Integer>>();
	/** The users who claimed the new-user reward. */
	private final Set<Integer> rewarded = new HashSet<Integer>();

	TaskCommands(Server server) {
		String[][] ways = {{"1", "每日签到", "每天签到得豆"}, {"2", "流量加油站", "用豆换流量"}, {"3", "分享赚豆", "分享给好友得豆"},
				{"4", "绑定赚豆", "关注公众号得豆"}, {"5", "激活赚豆", "安装激活应用得豆"}, {"6", "朋友圈", "向好友求豆"},
				{"7", "短信邀请", "邀请好友注册得豆"}, {"9999", "新手任务", "完善资料得豆"}, {"8", "玩游戏赚豆", "边玩边赚"}};
		for (String[] way : ways) {
			JsonObject task = new JsonObject();
			task.addProperty("id", Integer.parseInt(way[0]));
			task.addProperty("iconPath", server.base() + "img/task" + way[0] + ".png");
			task.addProperty("isInit", "8".equals(way[0]) ? 0 : 1);
			task.addProperty("isNew", "9999".equals(way[0]) ? 1 : 0);
			task.addProperty("linkUrl", "8".equals(way[0]) ? server.base() + "page/task8" : "");
			task.addProperty("name", way[1]);
			task.addProperty("present", way[2]);
			task.addProperty("otherValue", 0);
			tasks.add(task);
		}
		Files.pages.put("task8", "玩游戏赚豆");
		for (int i = 1; i <= 7; i++) {
			JsonObject card = new JsonObject();
			card.addProperty("id", 300 + i);
			card.addProperty("title", "分享卡片" + i);
			card.addProperty("content", "流量不够用？来这里用豆换流量" + i);
			card.addProperty("imgPath", server.base() + "img/card" + i + ".png");
			cards.add(card);
		}
		String[][] accounts = {{"1", "流量大本营"}, {"2", "易信流量站"}, {"1", "每日福利"}};
		for (int i = 0; i < accounts.length; i++) {
			JsonObject follow = new JsonObject();
			follow.addProperty("id", 401 + i);
			follow.addProperty("iconPath", server.base() + "img/follow" + (401 + i) + ".png");
			follow.addProperty("name", accounts[i][1]);
			follow.addProperty("type", Integer.parseInt(accounts[i][0]));
			follow.addProperty("score", 30 + 10 * i);
			follow.addProperty("title", "关注\"" + accounts[i][1] + "\"");
			follow.addProperty("pageUrl", server.base() + "page/follow" + (401 + i));
			Files.pages.put("follow" + (401 + i), "搜索公众号“" + accounts[i][1] + "”并关注");
			follows.add(follow);
		}
		server.on("ScoreEarningWay", false, this::earningWays);
		server.on("DailySignInfo", false, this::signInfo);
		server.on("DailySignPost", false, this::signPost);
		server.on("ShareList410", false, this::shareList);
		server.on("FollowList", false, this::followList);
		server.on("FollowPost", false, this::followPost);
		server.on("CustomerNewTask", false, this::newUserTask);
	}

	Reply earningWays(Call call) {
		JsonArray list = tasks.deepCopy();
		for (int i = 0; i < list.size(); i++) {
			JsonObject task = list.get(i).getAsJsonObject();
			if (task.get("id").getAsInt() == 9999) task.addProperty("otherValue", newUserState(call.user).get("progress").getAsInt());
		}
		JsonObject data = new JsonObject();
		data.add("earnScoreTypeList", list);
		return Reply.ok(data);
	}

	private static String day(int offset) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	private List<String> days(User user) {
		if (!signDays.containsKey(user.id)) signDays.put(user.id, new ArrayList<String>());
		return signDays.get(user.id);
	}

	/** The run of days signed in a row up to the given day. */
	private int streak(List<String> days, int offset) {
		int run = 0;
		while (days.contains(day(offset - run))) run++;
		return run;
	}

	/** The beans of a sign-in that makes a run of the given length: 5, one more each day in a row, at most 10. */
	private static int reward(int run) {
		return 4 + Math.min(run, 6);
	}

	Reply signInfo(Call call) {
		List<String> days = days(call.user);
		boolean signed = days.contains(day(0));
		int run = signed ? streak(days, 0) : streak(days, -1);
		int month = 0;
		StringBuilder monthDays = new StringBuilder();
		for (String d : days) {
			if (!d.startsWith(day(0).substring(0, 8))) continue;
			month++;
			monthDays.append(monthDays.length() > 0 ? "," : "").append(Integer.parseInt(d.substring(8)));
		}
		JsonObject other = new JsonObject();
		other.addProperty("foundAppTitle", "发现好应用");
		other.addProperty("foundAppDesc", "安装激活应用，天天签到得豆");
		other.addProperty("foundAppBtnText", "去看看");
		other.addProperty("foundAppType", 1);
		other.addProperty("recommendTitle", "签到推荐");
		JsonArray recommend = new JsonArray();
		for (JsonObject app : call.state.apps.values()) {
			if (recommend.size() == 4) break;
			JsonObject item = new JsonObject();
			item.addProperty("objId", app.get("id").getAsInt());
			item.addProperty("iconPath", app.get("iconPath").getAsString());
			item.addProperty("type", 1);
			recommend.add(item);
		}
		other.add("recommendList", recommend);
		other.addProperty("adInfo", "");
		JsonObject data = new JsonObject();
		data.addProperty("continuousTimes", run);
		data.addProperty("timesPerMonth", month);
		data.addProperty("score", reward(signed ? run : run + 1));
		data.addProperty("signInDays", monthDays.toString());
		data.addProperty("signInRule", "每天签到一次可得智慧豆##连续签到每天多得1豆，最多10豆##中断后从5豆重新开始");
		data.addProperty("times", days.size());
		data.addProperty("totalScore", signScores.containsKey(call.user.id) ? signScores.get(call.user.id) : 0);
		data.addProperty("signIndex", signed ? 1 : 0);
		data.add("otherInfo", other);
		return Reply.ok(data);
	}

	Reply signPost(Call call) {
		List<String> days = days(call.user);
		if (days.contains(day(0))) return Reply.error(1, "今日已签，明天再来吧!");
		days.add(day(0));
		int run = streak(days, 0);
		int score = reward(run);
		signScores.put(call.user.id, (signScores.containsKey(call.user.id) ? signScores.get(call.user.id) : 0) + score);
		call.credit(score, "每日签到");
		JsonObject data = new JsonObject();
		data.addProperty("currScore", score);
		data.addProperty("nextScore", reward(run + 1));
		return Reply.ok(data);
	}

	/** The share cards, each with how often it was shared to earn (source 201) by anyone. */
	Reply shareList(Call call) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject card : cards) {
			int count = 0;
			for (User user : call.state.users.values())
				for (JsonObject share : user.shares)
					if (share.get("sourceCode").getAsInt() == 201 && share.get("objId").getAsInt() == card.get("id").getAsInt()) count++;
			JsonObject row = card.deepCopy();
			row.addProperty("shareCount", count);
			rows.add(row);
		}
		JsonObject data = new JsonObject();
		data.addProperty("fromGift", "100智慧豆");
		data.addProperty("toGift", "50智慧豆");
		data.add("shareInfo", Reply.page(rows, call.num("pageNo"), PAGE_SIZE));
		return Reply.ok(data);
	}

	private Map<Integer, Integer> followsOf(User user) {
		if (!followStatus.containsKey(user.id)) {
			Map<Integer, Integer> status = new HashMap<Integer, Integer>();
			// the last account counts as already followed in the client: its beans wait to be claimed
			status.put(follows.get(follows.size() - 1).get("id").getAsInt(), 1);
			followStatus.put(user.id, status);
		}
		return followStatus.get(user.id);
	}

	Reply followList(Call call) {
		Map<Integer, Integer> status = followsOf(call.user);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject follow : follows) {
			JsonObject row = follow.deepCopy();
			Integer s = status.get(follow.get("id").getAsInt());
			row.addProperty("status", s == null ? 0 : s);
			rows.add(row);
		}
		return Reply.ok(Reply.page(rows, call.num("pageNo"), PAGE_SIZE));
	}

	/** Binding (or claiming) a follow account: credited once, then it stays bound. */
	Reply followPost(Call call) {
		Map<Integer, Integer> status = followsOf(call.user);
		for (JsonObject follow : follows) {
			int id = follow.get("id").getAsInt();
			if (id != call.num("followId")) continue;
			if (status.containsKey(id) && status.get(id) == 2) return Reply.error(1, "您已绑定过了");
			status.put(id, 2);
			call.credit(follow.get("score").getAsInt(), "绑定" + follow.get("name").getAsString());
			return Reply.ok("", "绑定成功");
		}
		return Reply.error(1, "公众号不存在");
	}

	private static boolean filled(String value) {
		return value != null && !value.isEmpty() && !"0".equals(value);
	}

	/** The ten items as done (1) or not (0) from the user's profile, the progress and whether the reward was claimed. */
	private JsonObject newUserState(User user) {
		JsonObject state = new JsonObject();
		int done = 0;
		for (String item : NEW_USER_ITEMS) {
			boolean ok;
			if (item.equals("headImg")) ok = filled(user.iconPath);
			else if (item.equals("nickName")) ok = filled(user.nickName) || filled(user.profile.get(item));
			else if (item.equals("userTag")) ok = !user.tags.isEmpty();
			else if (item.equals("bandAccount")) {
				ok = false;
				for (String key : user.profile.keySet()) ok |= key.startsWith("social") && filled(user.profile.get(key));
			} else ok = filled(user.profile.get(item));
			state.addProperty(item, ok ? 1 : 0);
			if (ok) done++;
		}
		state.addProperty("progress", done * 100 / NEW_USER_ITEMS.length);
		state.addProperty("isAddScore", rewarded.contains(user.id) ? 1 : 0);
		return state;
	}

	/** processType 0 the state; 1 claims the reward, once, at 100%. */
	Reply newUserTask(Call call) {
		JsonObject state = newUserState(call.user);
		if (call.num("processType") == 0) return Reply.ok(state);
		if (state.get("progress").getAsInt() < 100) return Reply.error(1, "资料还未完善，完成全部任务后再来领豆吧");
		if (!rewarded.add(call.user.id)) return Reply.error(1, "您已领取过了");
		call.credit(NEW_USER_SCORE, "新手任务");
		return Reply.ok("", "领豆成功");
	}
}
