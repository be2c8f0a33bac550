/* Part of the backend stand-in (see Server): share ways and share records. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class ShareCommands {

	/** The platforms' names by code, as ShareManager knows them. */
	static final String[] PLATFORMS = { "", "新浪微博", "腾讯微博", "短信", "微信朋友圈", "微信好友", "人人网", "", "", "QQ好友", "QQ空间",
			"易信好友", "易信朋友圈" };

	/** Per source code: the beans a share earns, the platforms offered, the title and the text ({name}, {url}, {inviteCode} filled by the app). */
	static final Object[][] SOURCES = {
			{ 201, 20, new int[] { 1, 4, 5, 10 }, "分享赚豆", "{name}，快来看看：{url}" },
			{ 202, 10, new int[] { 1, 3, 5, 6, 10 }, "好应用推荐", "我发现了一个好应用「{name}」，下载安装就送智慧豆：{url}" },
			{ 204, 10, new int[] { 1, 4, 10 }, "我中奖了", "我在智慧豆抽中了{name}，你也来试试手气：{url}" },
			{ 205, 10, new int[] { 1, 4, 10 }, "流量到账", "我用智慧豆换到了{name}，免费流量等你来拿：{url}" },
			{ 208, 0, new int[] { 1, 2, 3, 4, 5, 9, 10 }, "邀请好友", "我在用{name}赚流量，注册时填我的邀请码{inviteCode}，一起领豆：{url}" },
			{ 211, 5, new int[] { 1, 4, 5 }, "推荐给小伙伴们", "{name}订流量送智慧豆，快来：{url}" } };

	/** Every share way by its config id. */
	private final Map<Integer, JsonObject> ways = new LinkedHashMap<Integer, JsonObject>();
	private final Map<Integer, Integer> rewards = new HashMap<Integer, Integer>();

	ShareCommands(Server server) {
		for (Object[] source : SOURCES) {
			int code = (Integer) source[0];
			rewards.put(code, (Integer) source[1]);
			for (int platform : (int[]) source[2]) {
				JsonObject way = new JsonObject();
				way.addProperty("id", code * 100 + platform);
				way.addProperty("content", (String) source[4]);
				way.addProperty("shareTypeIcon", server.base() + "img/sns" + platform + ".png");
				way.addProperty("shareTypeName", PLATFORMS[platform]);
				way.addProperty("shareTypeId", platform);
				way.addProperty("url", server.base() + "page/share" + code);
				way.addProperty("title", (String) source[3]);
				way.addProperty("iconPath", server.base() + "img/share" + code + ".png");
				ways.put(code * 100 + platform, way);
			}
			Files.pages.put("share" + code, (String) source[3]);
		}
		server.on("ShareWayList", false, this::wayList);
		server.on("ShareRecordPost", false, this::recordPost);
	}

	/** The ways of a source code; a source with none gets an empty list, an app that is not there an error. */
	Reply wayList(Call call) {
		int code = call.num("sourceCode");
		if (code == 202 && !call.state.apps.containsKey(call.num("objId"))) return Reply.error(1, "分享的应用不存在");
		JsonArray list = new JsonArray();
		for (JsonObject way : ways.values())
			if (way.get("id").getAsInt() / 100 == code) list.add(way);
		JsonObject data = new JsonObject();
		data.addProperty("score", rewards.getOrDefault(code, 0));
		data.add("shareTypeList", list);
		return Reply.ok(data);
	}

	/** A share made: recorded; the first share of an object to a platform each day earns the source's beans. */
	Reply recordPost(Call call) {
		JsonObject way = ways.get(call.num("shareConfigId"));
		int code = call.num("sourceCode");
		if (way == null || way.get("id").getAsInt() / 100 != code || way.get("shareTypeId").getAsInt() != call.num("type"))
			return Reply.error(1, "分享方式不存在");
		String today = State.now().substring(0, 10);
		boolean first = true;
		for (JsonObject share : call.user.shares)
			if (share.get("sourceCode").getAsInt() == code && share.get("objId").getAsInt() == call.num("objId")
					&& share.get("type").getAsInt() == call.num("type") && share.get("createTime").getAsString().startsWith(today))
				first = false;
		JsonObject share = new JsonObject();
		for (String key : new String[] { "objId", "sourceCode", "shareConfigId", "shareTypeId", "type" })
			share.addProperty(key, call.num(key));
		share.addProperty("objName", call.str("objName"));
		share.addProperty("account", call.str("account"));
		share.addProperty("createTime", State.now());
		call.user.shares.add(0, share);
		int reward = rewards.get(code);
		JsonObject data = new JsonObject();
		if (first && reward > 0) {
			call.credit(reward, "分享" + call.str("objName") + "到" + PLATFORMS[call.num("type")]);
			data.addProperty("desc", "分享成功，获得" + reward + "个智慧豆");
		} else {
			data.addProperty("desc", "分享成功");
		}
		return Reply.ok(data);
	}
}
