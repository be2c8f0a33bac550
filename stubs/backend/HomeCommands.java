/* Part of the backend stand-in (see Server): home, its ads and web links, the bill and ad clicks. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class HomeCommands {

	/** Left data (MB) at or below which Home asks the app to remind the user, as Authc's flow_remind_threshold. */
	static final int REMIND_MB = 20;

	private final JsonArray banners = new JsonArray();
	private final JsonArray grid = new JsonArray();
	/** The web links the app takes by title; "签到", "赚豆安卓" and "流量查询" are left to the app's own screens. */
	private final JsonArray links = new JsonArray();
	/** The "购流量" link, sent only while State.buyFlowLink is on. */
	private final JsonObject buyFlow;
	private final JsonObject dialogAd;

	HomeCommands(Server server) {
		String base = server.base();
		banners.add(ad(1, 1, 202, 101, "天气宝", base + "img/banner1.png", ""));
		banners.add(ad(2, 2, 0, 0, "流量狂欢节", base + "img/banner2.png", page(base, "festival", "流量狂欢节：签到赚豆，豆换流量")));
		grid.add(ad(11, 1, 203, 0, "应用推荐", base + "img/grid11.png", ""));
		grid.add(ad(12, 1, 3200, 0, "淘流量", base + "img/grid12.png", ""));
		grid.add(ad(13, 2, 0, 0, "话费红包", base + "img/grid13.png", page(base, "redpacket", "话费红包天天抢")));
		grid.add(ad(14, 3, 0, 0, "运营商网上营业厅", base + "img/grid14.png", page(base, "hall", "网上营业厅")));
		buyFlow = ad(31, 2, 0, 0, "购流量", "", page(base, "buyflow", "流量包：30M 5元，100M 10元"));
		links.add(ad(32, 2, 0, 0, "话费查询", "", page(base, "billquery", "本月话费明细")));
		links.add(ad(33, 2, 0, 0, "缴费充值", "", page(base, "payment", "话费充值：30元 50元 100元")));
		dialogAd = ad(21, 1, 2100, 0, "智慧豆商城上新", base + "img/dialog21.png", "");
		page(base, "invite", "拉新有礼：邀请好友注册，双方各得100智慧豆");
		page(base, "flowmenu", "流量加油站：<button onclick=\"dbz.addScore(5, 1)\">领5个智慧豆</button>");
		server.on("Home", false, this::home);
		server.on("NewBillRealQuery", false, this::bill);
		server.on("AdClickRecord", false, this::adClick);
	}

	private static JsonObject ad(int id, int openType, int clientRedirect, int objId, String title, String image, String url) {
		JsonObject ad = new JsonObject();
		ad.addProperty("id", id);
		ad.addProperty("openType", openType);
		ad.addProperty("clientRedirect", clientRedirect);
		ad.addProperty("objId", objId);
		ad.addProperty("title", title);
		ad.addProperty("image", image);
		ad.addProperty("url", url);
		return ad;
	}

	/** Puts a web page and returns its link. */
	private static String page(String base, String name, String body) {
		Files.pages.put(name, body);
		return base + "page/" + name;
	}

	/** The user's home: ads, links, the flow bar from their data use; isNew as the user stands. */
	Reply home(Call call) {
		User user = call.user;
		String base = call.server.base();
		JsonObject adInfo = new JsonObject();
		adInfo.addProperty("confId", "home");
		adInfo.addProperty("placeType", 1);
		adInfo.addProperty("token", "");
		adInfo.add("adInfoList", banners);
		int surplus = Math.max(user.totalFlow - user.usedFlow, 0);
		JsonObject flow = new JsonObject();
		flow.addProperty("usedFlow", user.usedFlow);
		flow.addProperty("surplusFlow", surplus);
		flow.addProperty("exceedFlow", Math.max(user.usedFlow - user.totalFlow, 0));
		flow.addProperty("totalFlow", user.totalFlow);
		flow.addProperty("down", "0");
		flow.addProperty("freeTime", 0);
		flow.addProperty("flowRemindThreshold", surplus <= REMIND_MB ? REMIND_MB : 0);
		flow.addProperty("flowRemindContent", surplus <= REMIND_MB ? "您的流量仅剩" + surplus + "M，请及时购买流量包" : "");
		flow.addProperty("noLimit", "false");
		JsonObject data = new JsonObject();
		data.add("adInfo", adInfo);
		data.addProperty("rate", "100");
		data.addProperty("redUrl", base + "page/flowmenu?from=menu");
		data.addProperty("isNew", user.isNew);
		data.addProperty("giftUrl", base + "page/invite");
		data.add("bottomAd", grid);
		JsonArray menu = links.deepCopy();
		if (call.state.buyFlowLink) menu.add(buyFlow);
		data.add("menuAd", menu);
		data.add("dlgAd", dialogAd);
		data.add("realFlowInfo", flow);
		return Reply.ok(data);
	}

	/** The phone bill in fen: what is left, what is owed. */
	Reply bill(Call call) {
		User user = call.user;
		JsonObject data = new JsonObject();
		data.addProperty("balance", user.billBalance);
		data.addProperty("charge", user.billOwed);
		data.addProperty("history_charge", 0);
		data.addProperty("real_charge", user.billOwed);
		data.addProperty("total_balance", user.billBalance - user.billOwed);
		return Reply.ok(data);
	}

	Reply adClick(Call call) {
		call.state.adClicks.merge(call.num("adId"), 1, Integer::sum);
		return Reply.ok("", "成功");
	}
}
