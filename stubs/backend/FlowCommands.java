/* Part of the backend stand-in (see Server): flow packages, orders, exchanges, the order-bean store and the flow bar. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Builds four ordered packages and four exchange packages in memory, and serves the flow commands
 * from them and from the per-user maps held here. Ordering checks the image or SMS code, then adds
 * an order for the current month. Order beans come from orderBeans until OrderFlowScorePost marks
 * every order claimed. Renewal beans come from orders of earlier months, once a month, and only
 * with the receiveId that FlowOrderStore gave out last. Exchanging spends beans, lowers the quota
 * and puts a ticket in the user's wallet.
 */
class FlowCommands {

	/** The phone of a user who ordered before the stand-in started (the renewal beans need an order of an earlier month). */
	private static final String KEPT_MOBILE = "13900000009";

	/**
	 * Packages by id. Category 1 and 3 are ordered from the carrier (score: beans on order, continueScore: beans each
	 * month it is kept, verify: 0 none, 1 image code, 2 SMS code); category 2 are exchanged for beans (score: the
	 * cost, num: the quota left, only4g, apps: ids to activate first, money: yuan it is worth).
	 */
	private final Map<Integer, JsonObject> packages = new LinkedHashMap<Integer, JsonObject>();
	/** Each user's orders by user id: {flowId, month, claimed (order beans taken)}. */
	private final Map<Integer, List<JsonObject>> orders = new HashMap<Integer, List<JsonObject>>();
	/** The month each user last took the renewal beans of the store, and the receiveId the store last gave, by user id. */
	private final Map<Integer, String> renewTaken = new HashMap<Integer, String>();
	private final Map<Integer, Integer> receiveIds = new HashMap<Integer, Integer>();
	/** The month of each exchange, by "userId:flowId" (one a month). */
	private final Map<String, String> exchanged = new HashMap<String, String>();
	/** Image codes shown, by "userId:flowId". */
	private final Map<String, String> imageCodes = new HashMap<String, String>();
	private final State state;

	FlowCommands(Server server) {
		state = server.state;
		String order = "流量包当月生效##订购后次月起每月可领续订智慧豆##退订请发短信TD至10086";
		pack(server, 1, 1, "全国流量包", "月包", "10元100M全国流量包", "10元", 100, 100, 20, 2, order);
		pack(server, 2, 1, "全国流量包", "月包", "20元300M全国流量包", "20元", 300, 200, 40, 0, order);
		pack(server, 3, 1, "省内流量包", "闲时", "5元200M省内闲时包", "5元", 200, 50, 10, 1, "<p>仅限省内<b>23:00-7:00</b>使用</p>");
		pack(server, 4, 3, "加油包", "", "3元30M加油包", "3元", 30, 30, 0, 0, order);
		exchange(server, 11, "30M全国流量", 300, 30, 5, 0, 3);
		exchange(server, 12, "100M全国流量", 900, 100, 1, 0, 10);
		exchange(server, 13, "500M 4G流量", 2000, 500, 10, 1, 30);
		exchange(server, 14, "50M全国流量", 500, 50, 10, 0, 5).add("apps", array(101, 102));
		// The online top-up link leads only to a one-line page served by Files, with no payment
		// step behind it.
		Files.pages.put("flowpay", "线上充值：运营商的页面");
		server.on("FlowList", false, this::flowList);
		server.on("FlowOrderDetail", false, this::orderDetail);
		server.on("FlowTradingHistory", false, this::tradingHistory);
		server.on("FlowOrderValidate", false, this::orderValidate);
		server.on("FlowSmsVcode", false, this::smsVcode);
		server.on("FlowOrderPost", false, this::orderPost);
		server.on("OrderFlowScore", false, this::orderScore);
		server.on("OrderFlowScorePost", false, this::orderScorePost);
		server.on("FlowOrderStore", false, this::store);
		server.on("FlowOrderStorePost", false, this::storePost);
		server.on("FlowExchangeDetail", false, this::exchangeDetail);
		server.on("FlowExchangePost", false, this::exchangePost);
		server.on("FlowBill", false, this::bill);
		server.on("FlowPay", false, this::pay);
		server.on("FlowBar", true, this::flowBar);
	}

	private JsonObject pack(Server server, int id, int category, String group, String groupDesc, String name, String price,
			int size, int score, int continueScore, int verify, String present) {
		JsonObject pack = item(server, id, category, group, groupDesc, name, score);
		pack.addProperty("price", price);
		pack.addProperty("size", size);
		pack.addProperty("continueScore", continueScore);
		pack.addProperty("verify", verify);
		pack.addProperty("present", present);
		state.catalog.put("7:" + id, catalogItem(pack));
		return pack;
	}

	private JsonObject exchange(Server server, int id, String name, int score, int size, int num, int only4g, int money) {
		JsonObject pack = item(server, id, 2, "兑换流量", "", name, score);
		pack.addProperty("size", size);
		pack.addProperty("num", num);
		pack.addProperty("only4g", only4g);
		pack.addProperty("money", money);
		pack.addProperty("summary", "兑换后24小时内到账##每月限兑一次##" + size + "M当月有效");
		pack.add("apps", new JsonArray());
		state.catalog.put("8:" + id, catalogItem(pack));
		return pack;
	}

	private JsonObject item(Server server, int id, int category, String group, String groupDesc, String name, int score) {
		JsonObject pack = new JsonObject();
		pack.addProperty("id", id);
		pack.addProperty("category", category);
		pack.addProperty("typeName", group);
		pack.addProperty("typeDesc", groupDesc);
		pack.addProperty("flowName", name);
		pack.addProperty("iconPath", server.base() + "img/flow" + id + ".png");
		pack.addProperty("score", score);
		packages.put(id, pack);
		return pack;
	}

	private static JsonObject catalogItem(JsonObject pack) {
		JsonObject item = new JsonObject();
		item.addProperty("title", pack.get("flowName").getAsString());
		item.addProperty("iconPath", pack.get("iconPath").getAsString());
		return item;
	}

	private static JsonArray array(int... values) {
		JsonArray array = new JsonArray();
		for (int value : values) array.add(value);
		return array;
	}

	private static JsonObject order(int flowId, String date, boolean claimed) {
		JsonObject order = new JsonObject();
		order.addProperty("flowId", flowId);
		order.addProperty("month", date.substring(0, 7));
		order.addProperty("claimed", claimed);
		return order;
	}

	private static String month() {
		return State.now().substring(0, 7);
	}

	/** A user's orders; the user of KEPT_MOBILE comes with a package ordered last month and kept. */
	private List<JsonObject> orders(User user) {
		return orders.computeIfAbsent(user.id, k -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			if (user.mobile.equals(KEPT_MOBILE)) list.add(order(2, LocalDate.now().minusMonths(1).toString(), true));
			return list;
		});
	}

	private static int num(JsonObject object, String key) {
		return object.get(key).getAsInt();
	}

	/** 0 can exchange, 1 exchanged this month. */
	private int isChange(User user, int flowId) {
		return month().equals(exchanged.get(user.id + ":" + flowId)) ? 1 : 0;
	}

	/** A package in the list form FlowTypeListHandler and the recommendations read. */
	private JsonObject flowItem(JsonObject pack, User user) {
		JsonObject item = new JsonObject();
		for (String key : new String[] {"id", "flowName", "iconPath", "score"}) item.add(key, pack.get(key));
		item.addProperty("flowTypeId", num(pack, "category"));
		item.addProperty("isChange", num(pack, "category") == 2 ? isChange(user, num(pack, "id")) : 0);
		if (pack.has("continueScore")) item.add("continueScore", pack.get("continueScore"));
		return item;
	}

	private JsonArray recommend(JsonObject pack, User user) {
		JsonArray list = new JsonArray();
		for (JsonObject other : packages.values())
			if (num(other, "category") == num(pack, "category") && other != pack) list.add(flowItem(other, user));
		return list;
	}

	/** Category 1 carries an ad for the first exchange package. */
	private JsonObject adInfo(Server server) {
		JsonObject ad = new JsonObject();
		ad.addProperty("id", 1);
		ad.addProperty("clientRedirect", 206);
		ad.addProperty("title", "智慧豆换流量");
		ad.addProperty("image", server.base() + "img/flow_ad.png");
		ad.addProperty("objId", 11);
		ad.addProperty("openType", 1);
		ad.addProperty("url", "");
		JsonArray ads = new JsonArray();
		ads.add(ad);
		JsonObject config = new JsonObject();
		config.addProperty("confId", "flow");
		config.addProperty("placeType", 1);
		config.addProperty("token", "");
		config.add("adInfoList", ads);
		return config;
	}

	Reply flowList(Call call) {
		Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
		for (JsonObject pack : packages.values()) {
			if (num(pack, "category") != call.num("categoryId")) continue;
			JsonObject group = groups.get(pack.get("typeName").getAsString());
			if (group == null) {
				group = new JsonObject();
				group.add("typeName", pack.get("typeName"));
				group.add("typeDesc", pack.get("typeDesc"));
				group.add("flowList", new JsonArray());
				groups.put(pack.get("typeName").getAsString(), group);
			}
			group.getAsJsonArray("flowList").add(flowItem(pack, call.user));
		}
		JsonArray list = new JsonArray();
		for (JsonObject group : groups.values()) list.add(group);
		JsonObject data = new JsonObject();
		if (call.num("categoryId") == 1) data.add("adInfo", adInfo(call.server));
		else data.addProperty("adInfo", "");
		data.add("flowTypeList", list);
		return Reply.ok(data);
	}

	private JsonObject find(Call call, String key, int category) {
		JsonObject pack = packages.get(call.num(key));
		return pack == null || (num(pack, "category") == 2) != (category == 2) ? null : pack;
	}

	Reply orderDetail(Call call) {
		call.user.read(call.num("msgId"));
		JsonObject pack = find(call, "id", 1);
		if (pack == null) return Reply.error(1, "该流量包已下架");
		JsonObject data = new JsonObject();
		data.add("id", pack.get("id"));
		data.add("name", pack.get("flowName"));
		for (String key : new String[] {"present", "price", "size", "iconPath", "score"}) data.add(key, pack.get(key));
		data.add("recommendList", recommend(pack, call.user));
		return Reply.ok(data);
	}

	Reply tradingHistory(Call call) {
		List<JsonObject> rows = state.trades.getOrDefault(call.num("optType") + ":" + call.num("id"), new ArrayList<JsonObject>());
		return Reply.ok(Reply.page(rows, call.num("pageNo"), 10));
	}

	Reply orderValidate(Call call) throws Exception {
		JsonObject pack = find(call, "flowId", 1);
		if (pack == null) return Reply.error(1, "该流量包已下架");
		int verify = num(pack, "verify");
		JsonObject data = new JsonObject();
		data.addProperty("isDisplay", verify == 0 ? 0 : 1);
		data.addProperty("verifyType", verify);
		data.addProperty("imageData", "");
		if (verify == 1) {
			String code = code();
			imageCodes.put(call.user.id + ":" + num(pack, "id"), code);
			data.addProperty("imageData", picture(code));
		}
		return Reply.ok(data);
	}

	/** The code drawn on a small PNG, in Base64. */
	private static String picture(String code) throws Exception {
		BufferedImage image = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.drawString(code, 10, 15);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	private static String code() {
		return String.valueOf(1000 + (int) (Math.random() * 9000));
	}

	/** The code goes by SMS to the user's phone: State.smsCodes keeps it under "mobile:flowId". */
	Reply smsVcode(Call call) {
		// No message is sent here. The code is only stored in smsCodes, unlike a real SMS
		// verification service, which delivers it to the phone.
		JsonObject pack = find(call, "flowId", 1);
		if (pack == null) return Reply.error(1, "该流量包已下架");
		if (state.smsDown) return Reply.error(1, "短信发送失败，请稍后重试");
		state.smsCodes.put(call.user.mobile + ":" + num(pack, "id"), code());
		return Reply.ok("", "验证码已发送");
	}

	Reply orderPost(Call call) {
		JsonObject pack = find(call, "flowId", 1);
		if (pack == null) return Reply.error(1, "该流量包已下架");
		int id = num(pack, "id");
		int verify = num(pack, "verify");
		if (verify > 0) {
			String code = verify == 1 ? imageCodes.get(call.user.id + ":" + id) : state.smsCodes.get(call.user.mobile + ":" + id);
			if (code == null) return Reply.error(9006, "请先获取验证码");
			if (!code.equals(call.str("authCode"))) return Reply.error(9003, "验证码错误，请重新输入");
		}
		for (JsonObject order : orders(call.user))
			if (num(order, "flowId") == id && order.get("month").getAsString().equals(month()))
				return Reply.error(9001, "您本月已订购过该流量包");
		imageCodes.remove(call.user.id + ":" + id);
		state.smsCodes.remove(call.user.mobile + ":" + id);
		orders(call.user).add(order(id, State.now(), false));
		call.user.totalFlow += num(pack, "size");
		trade(call.user, 1, id);
		JsonObject play = state.plays.get(call.num("relationId"));
		if (play != null && num(play, "doType") == 3 && num(play, "targetId") == id
				&& play.get("toMobile").getAsString().equals(call.user.mobile))
			PlayCommands.complete(state, play);
		JsonObject data = new JsonObject();
		data.addProperty("number", call.user.mobile);
		data.addProperty("password", "");
		data.addProperty("desc", pack.get("flowName").getAsString() + "订购成功后可领" + num(pack, "score") + "智慧豆");
		return Reply.ok(data);
	}

	private void trade(User user, int optType, int id) {
		JsonObject row = new JsonObject();
		row.addProperty("mobile", user.mobile.substring(0, 3) + "****" + user.mobile.substring(7));
		row.addProperty("createTime", State.now());
		state.trades.computeIfAbsent(optType + ":" + id, k -> new ArrayList<JsonObject>()).add(0, row);
	}

	/** Beans for orders not yet taken. */
	private int orderBeans(User user) {
		int score = 0;
		for (JsonObject order : orders(user))
			if (!order.get("claimed").getAsBoolean()) score += num(packages.get(num(order, "flowId")), "score");
		return score;
	}

	/** This month's renewal beans: each package ordered in an earlier month and kept, until taken this month. */
	private int renewBeans(User user) {
		if (month().equals(renewTaken.get(user.id))) return 0;
		int score = 0;
		for (JsonObject order : orders(user))
			if (order.get("month").getAsString().compareTo(month()) < 0) score += num(packages.get(num(order, "flowId")), "continueScore");
		return score;
	}

	Reply orderScore(Call call) {
		JsonObject data = new JsonObject();
		data.addProperty("orderScore", orderBeans(call.user));
		data.addProperty("monthScore", renewBeans(call.user));
		return Reply.ok(data);
	}

	Reply orderScorePost(Call call) {
		int score = orderBeans(call.user);
		if (score == 0) return Reply.error(1, "暂无智慧豆可领哦");
		for (JsonObject order : orders(call.user)) order.addProperty("claimed", true);
		call.credit(score, "订购流量领豆");
		return Reply.ok("", "领取成功");
	}

	Reply store(Call call) {
		int score = renewBeans(call.user);
		boolean taken = month().equals(renewTaken.get(call.user.id));
		JsonArray rows = new JsonArray();
		for (JsonObject order : orders(call.user)) {
			JsonObject pack = packages.get(num(order, "flowId"));
			JsonObject row = new JsonObject();
			row.add("flowName", pack.get("flowName"));
			boolean earlier = order.get("month").getAsString().compareTo(month()) < 0;
			row.addProperty("currReceive", !earlier ? "次月可领" : taken ? "已领取" : pack.get("continueScore").getAsString());
			row.add("nextReceive", pack.get("continueScore"));
			rows.add(row);
		}
		JsonArray recommend = new JsonArray();
		for (JsonObject pack : packages.values()) {
			if (num(pack, "category") != 1) continue;
			JsonObject item = new JsonObject();
			item.add("iconPath", pack.get("iconPath"));
			item.addProperty("type", 2);
			item.add("objId", pack.get("id"));
			recommend.add(item);
		}
		JsonObject data = new JsonObject();
		data.addProperty("score", score);
		receiveIds.put(call.user.id, state.nextId());
		data.addProperty("receiveId", receiveIds.get(call.user.id));
		data.addProperty("readme", "订购流量包后次月起每月可领续订智慧豆##每月领取一次##退订后不可再领");
		data.add("storeList", rows);
		data.add("recommendList", recommend);
		return Reply.ok(data);
	}

	Reply storePost(Call call) {
		if (!Integer.valueOf(call.num("receiveId")).equals(receiveIds.get(call.user.id))) return Reply.error(1, "领取信息已失效，请刷新后再试");
		int score = renewBeans(call.user);
		if (score == 0) return Reply.error(1, "抱歉~暂时没有智慧豆可领!");
		renewTaken.put(call.user.id, month());
		call.credit(score, "续订流量领豆");
		return Reply.ok("", "领取成功");
	}

	/** The apps of the package's conditions the user has not activated yet (app status 5 to 7 is activated). */
	private JsonArray openConditions(JsonObject pack, User user) {
		JsonArray open = new JsonArray();
		for (int i = 0; i < pack.getAsJsonArray("apps").size(); i++) {
			int appId = pack.getAsJsonArray("apps").get(i).getAsInt();
			JsonObject app = state.apps.get(appId);
			Integer status = user.appStatus.get(appId);
			if (app == null || status != null && status >= 5 && status <= 7) continue;
			JsonObject condition = new JsonObject();
			condition.addProperty("objId", appId);
			condition.add("objName", app.get("appName"));
			open.add(condition);
		}
		return open;
	}

	Reply exchangeDetail(Call call) {
		call.user.read(call.num("msgId"));
		JsonObject pack = find(call, "id", 2);
		if (pack == null) return Reply.error(1, "此流量缺货，请兑换别的流量吧!");
		JsonObject data = new JsonObject();
		for (String key : new String[] {"id", "iconPath", "num", "summary", "score"}) data.add(key, pack.get(key));
		data.add("name", pack.get("flowName"));
		data.addProperty("isChange", isChange(call.user, num(pack, "id")));
		data.addProperty("result4g", 1 - num(pack, "only4g"));
		data.add("recommendList", recommend(pack, call.user));
		data.add("conditionList", openConditions(pack, call.user));
		return Reply.ok(data);
	}

	/** Exchanging takes the beans and one of the quota, and puts the flow as a ticket in the user's wallet. */
	Reply exchangePost(Call call) {
		JsonObject pack = find(call, "flowId", 2);
		if (pack == null) return Reply.error(1, "此流量缺货，请兑换别的流量吧!");
		int id = num(pack, "id");
		if (isChange(call.user, id) == 1) return Reply.error(1, "已达到兑换上限，请下月再来");
		if (num(pack, "num") == 0) return Reply.error(1, "已被抢完,请晚点再来");
		if (num(pack, "only4g") == 1) return Reply.error(1, "当前流量包仅限4G用户可兑");
		if (call.user.score < num(pack, "score")) return Reply.error(1, "智慧豆数量不足");
		if (openConditions(pack, call.user).size() > 0) return Reply.error(1, "请先完成任务再兑换");
		pack.addProperty("num", num(pack, "num") - 1);
		exchanged.put(call.user.id + ":" + id, month());
		trade(call.user, 2, id);
		call.credit(-num(pack, "score"), "兑换:" + pack.get("flowName").getAsString());
		JsonObject ticket = TicketCommands.ticket(state, pack.get("flowName").getAsString(), num(pack, "size"), 2, 0);
		call.user.tickets.add(0, ticket);
		JsonObject data = new JsonObject();
		data.addProperty("number", ticket.get("ticket").getAsString());
		data.addProperty("password", "");
		data.addProperty("desc", pack.get("flowName").getAsString() + "已放入您的流量券，券密" + ticket.get("ticket").getAsString());
		return Reply.ok(data);
	}

	/** Flow earned by exchanges, beans, apps activated, sign-ins and yuan saved, all from the user's records. */
	Reply bill(Call call) {
		int flow = 0;
		int money = 0;
		for (JsonObject pack : packages.values())
			if (isChange(call.user, num(pack, "id")) == 1) {
				flow += num(pack, "size");
				money += num(pack, "money");
			}
		int acts = 0;
		for (int status : call.user.appStatus.values()) if (status >= 5) acts++;
		int signs = 0;
		for (JsonObject row : call.user.ledger) if (row.get("resion").getAsString().equals("每日签到")) signs++;
		JsonObject data = new JsonObject();
		data.addProperty("totalFlow", flow);
		data.addProperty("lastScore", call.user.score);
		data.addProperty("actCount", acts);
		data.addProperty("dayupCount", signs);
		data.addProperty("saveMoney", money);
		return Reply.ok(data);
	}

	Reply pay(Call call) {
		JsonObject data = new JsonObject();
		data.add("adInfo", adInfo(call.server));
		data.addProperty("flowUrl", call.server.base() + "page/flowpay");
		return Reply.ok(data);
	}

	/** The user's flow this month, the figures Home sends too. Signed by md5(mobile + inviteCode). */
	Reply flowBar(Call call) throws Exception {
		User user = state.byMobile(call.str("mobile"));
		if (user == null || !md5(user.mobile + user.inviteCode).equals(call.str("signTxt"))) return Reply.error(1, "签名错误");
		int total = user.totalFlow;
		int usedFlow = user.usedFlow;
		JsonObject info = new JsonObject();
		info.addProperty("totalFlow", String.valueOf(total));
		info.addProperty("usedFlow", String.valueOf(usedFlow));
		info.addProperty("surplusFlow", String.valueOf(Math.max(total - usedFlow, 0)));
		info.addProperty("exceedFlow", String.valueOf(Math.max(usedFlow - total, 0)));
		info.addProperty("updateCycle", 60);
		info.addProperty("desc", usedFlow > total ? "超出" + (usedFlow - total) + "M" : "剩余" + (total - usedFlow) + "M");
		info.addProperty("down", "已用" + usedFlow + "M/共" + total + "M");
		info.addProperty("crmTime", State.now().substring(11, 16));
		JsonObject data = new JsonObject();
		data.add("realFlowInfo", info);
		return Reply.ok(data);
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
		return hex.toString();
	}
}
