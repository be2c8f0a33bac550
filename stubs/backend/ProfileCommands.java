/* Part of the backend stand-in (see Server): the personal centre: profile, tags, histories, favourites, help, feedback, logout. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ProfileCommands {

	/** The profile fields CustomerInfoPost (and the address screen) send. */
	static final String[] FIELDS = { "nickName", "realName", "sex", "birthday", "zodiacId", "qq", "email", "school",
			"userLike", "constellId", "jobTypeId", "provinceId", "cityId", "address", "contactNumber" };
	/** VIP levels: the experience each starts at, and its name. */
	static final int[] LEVELS = { 0, 100, 500, 2000, 10000 };
	static final String[] LEVEL_NAMES = { "普通会员", "白银会员", "黄金会员", "钻石会员" };

	private final Map<Integer, String> tags = new LinkedHashMap<Integer, String>();
	private final List<JsonObject> helps = new ArrayList<JsonObject>();
	private final List<JsonObject> faqs = new ArrayList<JsonObject>();
	private final Map<Integer, List<JsonObject>> feedbacks = new HashMap<Integer, List<JsonObject>>();

	ProfileCommands(Server server) {
		String[] names = { "电影", "音乐", "旅游", "美食", "数码", "游戏", "运动", "阅读" };
		for (int i = 0; i < names.length; i++) tags.put(i + 1, names[i]);
		String[][] help = { { "如何赚取智慧豆", "签到、分享、安装应用和邀请好友都可以赚豆。" },
				{ "如何兑换流量", "在流量页选择流量包，用智慧豆兑换。" }, { "奖品如何领取", "在奖品记录中查看卡密或收货信息。" } };
		for (String[] h : help) {
			JsonObject row = new JsonObject();
			row.addProperty("imgPath", server.base() + "img/help" + helps.size() + ".png");
			row.addProperty("title", h[0]);
			row.addProperty("content", h[1]);
			helps.add(row);
		}
		String[][] faq = { { "为什么收不到验证码？", "请检查手机号是否正确，稍后再试。" }, { "兑换的流量多久到账？", "一般24小时内到账。" },
				{ "智慧豆会过期吗？", "智慧豆长期有效。" } };
		for (String[] f : faq) {
			JsonObject row = new JsonObject();
			row.addProperty("faqContent", f[0]);
			row.addProperty("answerContent", f[1]);
			faqs.add(row);
		}
		server.on("CustomerDetail", false, this::detail);
		server.on("CustomerInfoPost", false, ProfileCommands::infoPost);
		server.on("TagList", false, this::tagList);
		server.on("TagBindPost", false, this::tagBind);
		server.on("CustomerSocialPost", false, call -> {
			call.user.profile.put("social" + call.num("type"), call.str("account"));
			return Reply.ok("", "绑定成功");
		});
		server.on("CustomerScoreHistory", false, call -> Reply.ok(Reply.page(call.user.ledger, call.num("pageNo"), 10)));
		server.on("CustomerPrizeHistory", false, call -> Reply.ok(Reply.page(call.user.prizes, call.num("pageNo"), 10)));
		server.on("FavoritePost", false, ProfileCommands::favoritePost);
		server.on("FavoriteList", false, call -> Reply.ok(Reply.page(call.user.favorites, call.num("pageNo"), 10)));
		server.on("FavoriteDelete", false, ProfileCommands::favoriteDelete);
		server.on("HelpList", false, call -> Reply.ok(Reply.page(helps, call.num("pageNo"), 10)));
		server.on("FaqList", false, call -> Reply.ok(Reply.page(faqs, call.num("pageNo"), 10)));
		server.on("CustomerFeedbackList", false, call -> Reply.ok(Reply.page(feedbacksOf(call.user), call.num("pageNo"), 10)));
		server.on("CustomerFeedbackPost", false, this::feedbackPost);
		server.on("Logout", false, call -> {
			call.state.logout(call.user);
			return Reply.ok("", "注销成功");
		});
	}

	private Reply detail(Call call) {
		User user = call.user;
		JsonObject info = new JsonObject();
		for (String field : FIELDS) info.addProperty(field, user.profile.getOrDefault(field, ""));
		for (String field : new String[] { "sex", "zodiacId", "constellId", "jobTypeId", "provinceId", "cityId" }) {
			String value = user.profile.getOrDefault(field, "");
			info.addProperty(field, value.isEmpty() ? 0 : Integer.parseInt(value));
		}
		info.addProperty("nickName", user.nickName);
		info.addProperty("iconPath", user.iconPath);
		info.addProperty("userId", user.id);
		info.addProperty("age", age(user.profile.get("birthday")));
		JsonArray tagList = new JsonArray();
		for (int id : user.tags) tagList.add(tag(id));
		int experience = 0;
		for (JsonObject row : user.ledger) experience += Math.max(0, row.get("score").getAsInt());
		int level = 0;
		while (level < LEVEL_NAMES.length - 1 && experience >= LEVELS[level + 1]) level++;
		JsonObject vip = new JsonObject();
		vip.addProperty("experience", experience);
		vip.addProperty("levelName", LEVEL_NAMES[level]);
		vip.addProperty("maxValue", LEVELS[level + 1]);
		JsonObject data = new JsonObject();
		data.add("userInfo", info);
		data.add("tagList", tagList);
		data.add("vipInfo", vip);
		return Reply.ok(data);
	}

	private static int age(String birthday) {
		if (birthday == null || birthday.isEmpty()) return 0;
		return Math.max(0, Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
	}

	static Reply infoPost(Call call) {
		for (String field : FIELDS)
			if (call.params.has(field)) call.user.profile.put(field, call.str(field));
		if (call.params.has("nickName")) call.user.nickName = call.str("nickName");
		return Reply.ok("", "保存成功");
	}

	private JsonObject tag(int id) {
		JsonObject tag = new JsonObject();
		tag.addProperty("id", id);
		tag.addProperty("tagName", tags.get(id));
		return tag;
	}

	private Reply tagList(Call call) {
		JsonArray list = new JsonArray();
		for (int id : tags.keySet()) list.add(tag(id));
		JsonObject data = new JsonObject();
		data.addProperty("tagId", 1);
		data.addProperty("tagName", "兴趣爱好");
		data.add("tagList", list);
		return Reply.ok(data);
	}

	private Reply tagBind(Call call) {
		Set<Integer> mine = call.user.tags;
		for (String id : call.str("delTagIds").split(","))
			if (!id.isEmpty()) mine.remove(Integer.valueOf(id));
		for (String id : call.str("addTagIds").split(","))
			if (!id.isEmpty() && tags.containsKey(Integer.valueOf(id))) mine.add(Integer.valueOf(id));
		return Reply.ok("", "保存成功");
	}

	/** favoriteId is the item's id, processType its kind (5 gift, 6 app, 7 flow order, 8 flow exchange). */
	static Reply favoritePost(Call call) {
		int objId = call.num("favoriteId");
		int type = call.num("processType");
		JsonObject item = call.state.catalog.get(type + ":" + objId);
		if (item == null) return Reply.error(1, "收藏的内容不存在");
		for (JsonObject row : call.user.favorites)
			if (row.get("type").getAsInt() == type && row.get("objId").getAsInt() == objId)
				return Reply.error(2, "您已经收藏过了");
		JsonObject row = new JsonObject();
		row.addProperty("id", call.state.nextId());
		row.addProperty("createTime", State.now());
		row.addProperty("title", item.get("title").getAsString());
		row.addProperty("type", type);
		row.addProperty("objId", objId);
		row.addProperty("iconPath", item.get("iconPath").getAsString());
		row.addProperty("clientType", call.num("clientType"));
		call.user.favorites.add(0, row);
		return Reply.ok("", "收藏成功");
	}

	/** favoriteId "0" clears them all. */
	static Reply favoriteDelete(Call call) {
		int id = call.num("favoriteId");
		if (id == 0) call.user.favorites.clear();
		else if (!call.user.favorites.removeIf(row -> row.get("id").getAsInt() == id))
			return Reply.error(1, "收藏不存在");
		return Reply.ok("", "删除成功");
	}

	private List<JsonObject> feedbacksOf(User user) {
		return feedbacks.computeIfAbsent(user.id, id -> new ArrayList<JsonObject>());
	}

	private Reply feedbackPost(Call call) {
		if (call.str("askContent").trim().isEmpty()) return Reply.error(1, "建议的内容不可为空");
		JsonObject row = new JsonObject();
		row.addProperty("askContent", call.str("askContent"));
		row.addProperty("askTime", State.now());
		row.addProperty("answerContent", "");
		row.addProperty("answerTime", "");
		feedbacksOf(call.user).add(0, row);
		return Reply.ok("", "提交成功");
	}
}
