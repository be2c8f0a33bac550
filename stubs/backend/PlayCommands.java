/* Part of the backend stand-in (see Server): play-money: recommending for reward. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class PlayCommands {

	/** The recommender's award in beans by doType: 1 a friend registered, 2 an app activated, 3 a flow package ordered (follows, 4, have none here). */
	private static final int[] AWARDS = {0, 100, 50, 200, 0};
	private final State state;
	/** Public accounts (doType 4) to recommend, by play id; apps (2) and flow packages (3) are those of State.catalog. */
	private final Map<Integer, JsonObject> accounts = new LinkedHashMap<Integer, JsonObject>();

	PlayCommands(Server server) {
		state = server.state;
		account(server, 1, "流量助手", "好友关注可得50智慧豆", "扫码关注后回复“流量”即可");
		account(server, 2, "省钱生活", "好友关注可得30智慧豆", "扫码关注即可");
		Files.pages.put("playrule", "邀请好友注册成功，每位可得" + AWARDS[1] + "智慧豆；推荐的应用、流量包、公众号被好友激活、订购、关注后可得相应奖励。");
		server.on("PlayHome", false, this::playHome);
		server.on("PlayList", false, this::playList);
		server.on("PlayBind", false, this::playBind);
		server.on("PlayFromList", false, this::playFromList);
		server.on("PlayToList", false, this::playToList);
		server.on("FriendInvitedList", false, this::invitedList);
	}

	private void account(Server server, int targetId, String name, String award, String remark) {
		JsonObject task = task(state.nextId(), 4, targetId, name, server.base() + "img/account" + targetId + ".png", award);
		task.addProperty("remark", remark);
		task.addProperty("doQR", server.base() + "img/qr_account" + targetId + ".png");
		accounts.put(task.get("id").getAsInt(), task);
	}

	private static JsonObject task(int id, int doType, int targetId, String name, String icon, String award) {
		JsonObject task = new JsonObject();
		task.addProperty("id", id);
		task.addProperty("doType", doType);
		task.addProperty("targetId", targetId);
		task.addProperty("targetName", name);
		task.addProperty("targetIcon", icon);
		task.addProperty("awardTitle", award);
		task.addProperty("remark", "");
		task.addProperty("doQR", "");
		return task;
	}

	/** The tasks of a type by id; an app's or a flow package's task has its id ("6:id", "7:id" in State.catalog). */
	private List<JsonObject> tasks(int doType) {
		if (doType == 4) return new ArrayList<JsonObject>(accounts.values());
		Map<Integer, JsonObject> list = new TreeMap<Integer, JsonObject>();
		for (Map.Entry<String, JsonObject> item : state.catalog.entrySet()) {
			if (!item.getKey().startsWith((doType == 2 ? 6 : 7) + ":")) continue;
			int id = Integer.parseInt(item.getKey().substring(2));
			list.put(id, task(id, doType, id, item.getValue().get("title").getAsString(), item.getValue().get("iconPath").getAsString(),
					(doType == 2 ? "好友激活可得" : "好友订购可得") + AWARDS[doType] + "智慧豆"));
		}
		return new ArrayList<JsonObject>(list.values());
	}

	Reply playHome(Call call) {
		JsonObject data = new JsonObject();
		data.addProperty("awardTxt", AWARDS[1] + "智慧豆");
		data.addProperty("ruleUrl", call.server.base() + "page/playrule");
		String[] keys = {"appList", "flowList", "followList"};
		for (int doType = 2; doType <= 4; doType++) {
			JsonArray list = new JsonArray();
			for (JsonObject task : tasks(doType))
				if (list.size() < 3) list.add(task);
			data.add(keys[doType - 2], list);
		}
		return Reply.ok(data);
	}

	Reply playList(Call call) {
		return Reply.ok(Reply.page(tasks(call.num("doType")), call.num("pageNo"), 10));
	}

	/** doType 1 invites toMobile; 2..4 recommend the tasks of playId (comma ids) to the user of toMobile. */
	Reply playBind(Call call) {
		User from = call.user;
		String mobile = call.str("toMobile");
		int doType = call.num("doType");
		String sms = "我在这里赚流量，注册时填写我的邀请码" + from.inviteCode + "，你我都得智慧豆：" + call.server.base() + "file/update.apk";
		if (doType == 1) {
			if (state.byMobile(mobile) != null || bound(1, 0, mobile))
				return new Reply(3001, sms, "该用户已被邀请");
			bind(from, mobile, 1, task(0, 1, 0, "", "", "邀请好友注册可得" + AWARDS[1] + "智慧豆"));
			return Reply.ok(sms, "邀请成功");
		}
		User to = state.byMobile(mobile);
		if (to == null)
			return new Reply(3002, "你的好友{mobile}邀请你一起赚流量，注册时填写邀请码{inviteCode}可得智慧豆：" + call.server.base() + "file/update.apk", "该用户还未注册");
		List<JsonObject> chosen = new ArrayList<JsonObject>();
		int found = 0;
		for (String id : call.str("playId").split(",")) {
			for (JsonObject task : tasks(doType)) {
				if (!task.get("id").getAsString().equals(id.trim())) continue;
				found++;
				if (!bound(doType, task.get("id").getAsInt(), mobile)) chosen.add(task);
			}
		}
		if (found == 0) return Reply.error(3003, "请选择要推荐的任务");
		if (chosen.isEmpty()) return new Reply(3001, sms, "已推荐过");
		for (JsonObject task : chosen) bind(from, mobile, doType, task);
		String[] verbs = {"激活", "订购", "关注"};
		to.receive(state, 1, "好友推荐", from.mobile + "推荐你" + verbs[doType - 2] + chosen.get(0).get("targetName").getAsString()
				+ (chosen.size() > 1 ? "等" + chosen.size() + "项" : "") + "，完成后你们都有奖励").addProperty("redirectType", 9);
		return Reply.ok(sms, "推荐成功");
	}

	private boolean bound(int doType, int playId, String mobile) {
		for (JsonObject bind : state.plays.values())
			if (bind.get("doType").getAsInt() == doType && bind.get("playId").getAsInt() == playId && bind.get("toMobile").getAsString().equals(mobile))
				return true;
		return false;
	}

	/** A bind record in the form PlayFromList and PlayToList send it; its id is the relation id. */
	private void bind(User from, String mobile, int doType, JsonObject task) {
		JsonObject bind = new JsonObject();
		bind.addProperty("id", state.nextId());
		bind.addProperty("fromId", from.id);
		bind.addProperty("toMobile", mobile);
		bind.addProperty("doType", doType);
		bind.addProperty("playId", task.get("id").getAsInt());
		bind.addProperty("targetId", task.get("targetId").getAsInt());
		bind.addProperty("targetName", task.get("targetName").getAsString());
		bind.addProperty("targetIcon", task.get("targetIcon").getAsString());
		bind.addProperty("awardDesc", task.get("awardTitle").getAsString());
		bind.addProperty("createTime", State.now());
		bind.addProperty("status", 0);
		state.plays.put(bind.get("id").getAsInt(), bind);
	}

	/**
	 * Marks a bind done when its friend has done the task (registered, activated the app, ordered the package) and
	 * credits the recommender its award, once.
	 */
	static void complete(State state, JsonObject bind) {
		if (bind.get("status").getAsInt() == 1) return;
		int doType = bind.get("doType").getAsInt();
		bind.addProperty("status", 1);
		bind.addProperty("doneTime", State.now());
		String[] tasks = {"", "邀请好友注册", "推荐好友激活", "推荐好友订购"};
		state.byId(bind.get("fromId").getAsInt()).move(AWARDS[doType], tasks[doType] + bind.get(doType == 1 ? "toMobile" : "targetName").getAsString());
	}

	/** The caller's records of a type, newest first, with counts in all, this month and this week. */
	Reply playFromList(Call call) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		String month = LocalDate.now().toString().substring(0, 7);
		String week = LocalDate.now().with(DayOfWeek.MONDAY).toString();
		int monthCount = 0;
		int weekCount = 0;
		for (JsonObject bind : state.plays.values()) {
			if (bind.get("fromId").getAsInt() != call.user.id || bind.get("doType").getAsInt() != call.num("doType")) continue;
			String time = bind.get("createTime").getAsString();
			if (time.startsWith(month)) monthCount++;
			if (time.compareTo(week) >= 0) weekCount++;
			rows.add(0, bind);
		}
		JsonObject data = new JsonObject();
		data.addProperty("allCount", rows.size());
		data.addProperty("monthCount", monthCount);
		data.addProperty("weekCount", weekCount);
		data.add("playInfo", Reply.page(rows, call.num("pageNo"), 10));
		return Reply.ok(data);
	}

	/** The tasks recommended to the caller, newest first; opened from a message, that message is read. */
	Reply playToList(Call call) {
		call.user.read(call.num("msgId"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject bind : state.plays.values())
			if (bind.get("doType").getAsInt() > 1 && bind.get("toMobile").getAsString().equals(call.user.mobile)) rows.add(0, bind);
		return Reply.ok(Reply.page(rows, call.num("pageNo"), 10));
	}

	/** The friends who registered after the caller invited their number, newest first. */
	Reply invitedList(Call call) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject bind : state.plays.values()) {
			if (bind.get("fromId").getAsInt() != call.user.id || bind.get("doType").getAsInt() != 1 || bind.get("status").getAsInt() != 1) continue;
			User friend = state.byMobile(bind.get("toMobile").getAsString());
			JsonObject row = new JsonObject();
			row.addProperty("newMobile", friend.mobile);
			row.addProperty("createTime", bind.get("doneTime").getAsString());
			row.addProperty("newUserIcon", friend.iconPath);
			row.addProperty("newNick", friend.nickName);
			rows.add(0, row);
		}
		rows.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
		return Reply.ok(Reply.page(rows, call.num("pageNo"), 10));
	}
}
