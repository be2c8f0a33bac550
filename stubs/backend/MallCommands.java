/*
 * Part of the backend stand-in (see Server): gifts, the lottery, goods, orders and payment. Cash is paid on a payment
 * platform's page the app cannot reach: its stand-in, the billing, answers unpaid until a test's markPaid.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MallCommands {

	/** Gifts by id: their GiftDetail fields, plus "every" (each every-th draw of the gift wins), "draws" and "apps" (ids to activate first). */
	private final Map<Integer, JsonObject> gifts = new LinkedHashMap<Integer, JsonObject>();
	/** Goods by id, in GoodsDetail's goodsInfo form. */
	private final Map<Integer, JsonObject> goods = new LinkedHashMap<Integer, JsonObject>();
	/** Each user's orders, newest first, by user id: the orderInfo fields plus goodsId and dummyBuyer. */
	private final Map<Integer, List<JsonObject>> orders = new HashMap<Integer, List<JsonObject>>();
	private final State state;

	MallCommands(Server server) {
		state = server.state;
		gift(server, 1, "充电宝", 100, 5, 2, "<p>10000毫安移动电源</p>");
		gift(server, 2, "蓝牙耳机", 300, 0, 3, "<p>无线蓝牙耳机</p>");
		gift(server, 3, "电影票", 50, 10, 4, "<p>全国通用电影票一张</p>").add("apps", array(101));
		goods(server, 1, "保温杯", "200", 1, 1, 3, null);
		goods(server, 2, "10元话费", "9.8", 2, 2, 50, dummy(2, "话费", "10"));
		goods(server, 3, "10个Q币", "800", 1, 2, 20, dummy(4, "Q币", "10"));
		goods(server, 4, "蓝牙音箱", "59", 2, 1, 0, null);
		Files.pages.put("pay", "收银台：支付平台的页面，在此无法付款");
		server.on("GiftList", false, this::giftList);
		server.on("GiftDetail", false, this::giftDetail);
		server.on("GiftLottery", false, this::giftLottery);
		server.on("GoodsList", false, this::goodsList);
		server.on("GoodsDetail", false, this::goodsDetail);
		server.on("GoodsOrderPost", false, this::goodsOrderPost);
		server.on("GoodsOrderDetail", false, this::goodsOrderDetail);
		server.on("GoodsOrderPayment", false, this::goodsOrderPayment);
		server.on("GoodsOrderPaymentParam", false, this::goodsOrderPaymentParam);
		server.on("GoodsOrderValid", false, this::goodsOrderValid);
		server.on("MyOrder", false, this::myOrder);
	}

	private JsonObject gift(Server server, int id, String name, int score, int count, int every, String present) {
		JsonObject gift = new JsonObject();
		gift.addProperty("id", id);
		gift.addProperty("giftName", name);
		gift.addProperty("iconPath", server.base() + "img/gift" + id + ".png");
		gift.addProperty("score", score);
		gift.addProperty("giftCount", count);
		gift.addProperty("giftPresent", present);
		gift.addProperty("imgPath", server.base() + "img/gift" + id + "a.png," + server.base() + "img/gift" + id + "b.png");
		gift.addProperty("every", every);
		gift.addProperty("draws", 0);
		gift.add("apps", new JsonArray());
		gifts.put(id, gift);
		JsonObject item = new JsonObject();
		item.addProperty("title", name);
		item.addProperty("iconPath", gift.get("iconPath").getAsString());
		state.catalog.put("5:" + id, item);
		return gift;
	}

	private void goods(Server server, int id, String name, String price, int priceFlag, int goodsType, int stock, JsonObject dummy) {
		JsonObject item = new JsonObject();
		item.addProperty("id", id);
		item.addProperty("goodsName", name);
		item.addProperty("iconPath", server.base() + "img/goods" + id + ".png");
		item.addProperty("imagePath", server.base() + "img/goods" + id + "a.png," + server.base() + "img/goods" + id + "b.png");
		item.addProperty("description", "<p>" + name + "</p>");
		item.addProperty("createTime", State.now());
		item.addProperty("price", price);
		item.addProperty("realPrice", price);
		item.addProperty("priceFlag", priceFlag);
		item.addProperty("goodsType", goodsType);
		item.addProperty("goodsNum", stock);
		item.addProperty("paymentNum", 0);
		if (dummy == null) item.addProperty("dummyInfo", "");
		else item.add("dummyInfo", dummy);
		goods.put(id, item);
	}

	private static JsonObject dummy(int type, String name, String value) {
		JsonObject dummy = new JsonObject();
		dummy.addProperty("dummyTypeId", type);
		dummy.addProperty("dummyName", name);
		dummy.addProperty("dummyValue", value);
		return dummy;
	}

	private static JsonArray array(int... ids) {
		JsonArray array = new JsonArray();
		for (int id : ids) array.add(id);
		return array;
	}

	private static JsonObject pick(JsonObject from, String... keys) {
		JsonObject out = new JsonObject();
		for (String key : keys) out.add(key, from.get(key));
		return out;
	}

	Reply giftList(Call call) {
		JsonArray list = new JsonArray();
		for (JsonObject gift : gifts.values()) list.add(pick(gift, "id", "giftName", "iconPath", "score"));
		JsonObject data = new JsonObject();
		data.add("giftList", list);
		return Reply.ok(data);
	}

	/** The apps of the gift's conditions this user has not activated yet (app status 5, 6 or 7 is activated). */
	private JsonArray openConditions(JsonObject gift, User user) {
		JsonArray open = new JsonArray();
		for (int i = 0; i < gift.getAsJsonArray("apps").size(); i++) {
			int appId = gift.getAsJsonArray("apps").get(i).getAsInt();
			JsonObject app = state.apps.get(appId);
			int status = user.appStatus.containsKey(appId) ? user.appStatus.get(appId) : 1;
			if (app == null || (status >= 5 && status <= 7)) continue;
			JsonObject condition = new JsonObject();
			condition.addProperty("objId", appId);
			condition.addProperty("objName", app.get("appName").getAsString());
			open.add(condition);
		}
		return open;
	}

	Reply giftDetail(Call call) {
		call.user.read(call.num("msgId"));
		JsonObject gift = gifts.get(call.num("giftId"));
		if (gift == null) return Reply.error(2001, "该礼品已下架");
		JsonObject data = pick(gift, "id", "giftName", "iconPath", "score", "giftCount", "giftPresent", "imgPath");
		data.add("conditionList", openConditions(gift, call.user));
		return Reply.ok(data);
	}

	/** A draw costs the gift's beans; the stand-in decides the outcome: each every-th draw of a gift in stock wins it. */
	Reply giftLottery(Call call) {
		JsonObject gift = gifts.get(call.num("giftId"));
		if (gift == null) return Reply.error(2001, "该礼品已下架");
		int score = gift.get("score").getAsInt();
		if (gift.get("giftCount").getAsInt() <= 0) return Reply.error(2002, "已被抢完,请晚点再来");
		if (call.user.score < score) return Reply.error(2003, "您的智慧豆余额不足,先去赚点豆吧!");
		if (openConditions(gift, call.user).size() > 0) return Reply.error(2004, "请先完成任务再试手气吧");
		String name = gift.get("giftName").getAsString();
		call.credit(-score, "抽奖:" + name);
		int draws = gift.get("draws").getAsInt() + 1;
		gift.addProperty("draws", draws);
		JsonObject data = new JsonObject();
		if (draws % gift.get("every").getAsInt() != 0) {
			data.addProperty("desc", "很遗憾,没有抽中" + name + ",再试一次吧!");
			data.addProperty("isPumping", 0);
			return Reply.ok(data);
		}
		gift.addProperty("giftCount", gift.get("giftCount").getAsInt() - 1);
		JsonObject prize = new JsonObject();
		prize.addProperty("id", state.nextId());
		prize.addProperty("createTime", State.now());
		prize.addProperty("iconPath", gift.get("iconPath").getAsString());
		prize.addProperty("title", name);
		call.user.prizes.add(0, prize);
		JsonObject winner = new JsonObject();
		winner.addProperty("mobile", call.user.mobile.substring(0, 3) + "****" + call.user.mobile.substring(7));
		winner.addProperty("createTime", State.now());
		state.trades.computeIfAbsent("6:" + gift.get("id").getAsInt(), k -> new ArrayList<JsonObject>()).add(0, winner);
		data.addProperty("desc", "您抽中了" + name + ",我们会尽快为您寄出");
		data.addProperty("isPumping", 1);
		return Reply.ok(data);
	}

	Reply goodsList(Call call) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject item : goods.values()) rows.add(pick(item, "id", "goodsName", "iconPath", "price", "paymentNum", "priceFlag"));
		return Reply.ok(Reply.page(rows, call.num("pageNo"), 10));
	}

	Reply goodsDetail(Call call) {
		JsonObject item = goods.get(call.num("id"));
		if (item == null) return Reply.error(2101, "该商品已下架");
		JsonObject data = new JsonObject();
		data.add("goodsInfo", item);
		return Reply.ok(data);
	}

	private List<JsonObject> ordersOf(User user) {
		return orders.computeIfAbsent(user.id, k -> new ArrayList<JsonObject>());
	}

	private JsonObject order(User user, String key, String value) {
		for (JsonObject order : ordersOf(user))
			if (order.get(key).getAsString().equals(value)) return order;
		return null;
	}

	/** A new order waits for payment (status 0) and holds one piece of the stock. */
	Reply goodsOrderPost(Call call) {
		JsonObject item = goods.get(call.num("goodsId"));
		if (item == null) return Reply.error(2101, "该商品已下架");
		if (item.get("goodsNum").getAsInt() <= 0) return Reply.error(2102, "对不起，库存没有了哦");
		item.addProperty("goodsNum", item.get("goodsNum").getAsInt() - 1);
		int id = state.nextId();
		JsonObject order = new JsonObject();
		order.addProperty("id", id);
		order.addProperty("orderCode", "DD" + id);
		order.addProperty("goodsId", item.get("id").getAsInt());
		order.addProperty("priceFlag", item.get("priceFlag").getAsInt());
		order.addProperty("price", item.get("price").getAsString());
		order.addProperty("orderStatus", 0);
		order.addProperty("payType", item.get("priceFlag").getAsInt() == 1 ? 1 : 4);
		order.addProperty("createTime", State.now());
		for (String key : new String[] { "cancelTime", "cancleResion", "fastMailCode", "finshTime", "sendTime" })
			order.addProperty(key, "");
		for (String key : new String[] { "receiveName", "receivePhone", "receiveAddress", "dummyBuyer" })
			order.addProperty(key, call.str(key));
		ordersOf(call.user).add(0, order);
		JsonObject data = new JsonObject();
		data.addProperty("createTime", order.get("createTime").getAsString());
		data.addProperty("orderCode", order.get("orderCode").getAsString());
		data.addProperty("payWay", order.get("payType").getAsInt());
		data.addProperty("payTypeSelect", "4");
		return Reply.ok(data);
	}

	Reply goodsOrderDetail(Call call) {
		JsonObject order = order(call.user, "id", call.str("orderId"));
		if (order == null) return Reply.error(2103, "订单不存在");
		JsonObject item = goods.get(order.get("goodsId").getAsInt());
		JsonObject goodsInfo = pick(item, "goodsName", "iconPath", "id", "price", "goodsType");
		goodsInfo.addProperty("dummyTypeId", item.get("dummyInfo").isJsonObject() ? item.getAsJsonObject("dummyInfo").get("dummyTypeId").getAsInt() : 0);
		goodsInfo.add("dummyBuyer", order.get("dummyBuyer"));
		JsonObject data = new JsonObject();
		data.add("orderInfo", pick(order, "priceFlag", "cancelTime", "cancleResion", "createTime", "fastMailCode", "finshTime", "id",
				"orderCode", "orderStatus", "payType", "price", "receiveAddress", "receiveName", "receivePhone", "sendTime"));
		data.addProperty("processNotice", item.get("goodsName").getAsString() + "，" + item.get("price").getAsString()
				+ (item.get("priceFlag").getAsInt() == 1 ? "智慧豆" : "元"));
		data.add("goodsInfo", goodsInfo);
		data.addProperty("payTypeSelect", "4");
		return Reply.ok(data);
	}

	private void paid(JsonObject order) {
		order.addProperty("orderStatus", 1);
		order.addProperty("finshTime", State.now());
		JsonObject item = goods.get(order.get("goodsId").getAsInt());
		item.addProperty("paymentNum", item.get("paymentNum").getAsInt() + 1);
	}

	/** A bean order is paid from the balance. */
	Reply goodsOrderPayment(Call call) {
		JsonObject order = order(call.user, "orderCode", call.str("orderCode"));
		if (order == null || order.get("orderStatus").getAsInt() != 0 || order.get("priceFlag").getAsInt() != 1)
			return Reply.error(2103, "订单不存在");
		int price = (int) Double.parseDouble(order.get("price").getAsString());
		if (call.user.score < price) return Reply.error(2104, "啊哦~，你的智慧豆不够呢！");
		call.credit(-price, "兑换:" + goods.get(order.get("goodsId").getAsInt()).get("goodsName").getAsString());
		paid(order);
		return Reply.ok("", "兑换成功");
	}

	/** A cash order is paid on the payment platform's page. */
	Reply goodsOrderPaymentParam(Call call) {
		JsonObject order = order(call.user, "orderCode", call.str("orderCode"));
		if (order == null || order.get("orderStatus").getAsInt() != 0) return Reply.error(2103, "订单不存在");
		order.addProperty("payType", call.num("payType"));
		JsonObject data = new JsonObject();
		data.addProperty("reqUrl", call.server.base() + "page/pay?orderCode=" + order.get("orderCode").getAsString());
		return Reply.ok(data);
	}

	/** The billing stand-in: an order is paid once markPaid says so, until then it is under review. */
	Reply goodsOrderValid(Call call) {
		JsonObject order = order(call.user, "orderCode", call.str("orderCode"));
		if (order == null) return Reply.error(2103, "订单不存在");
		JsonObject data = new JsonObject();
		data.addProperty("orderStatus", order.get("orderStatus").getAsInt() > 0 ? 1 : 0);
		return Reply.ok(data.toString(), order.get("orderStatus").getAsInt() > 0 ? "成功" : "审核中");
	}

	/** For tests only: the payment platform reports the cash order of this code paid. */
	public void markPaid(String orderCode) {
		for (List<JsonObject> list : orders.values())
			for (JsonObject order : list)
				if (order.get("orderCode").getAsString().equals(orderCode) && order.get("orderStatus").getAsInt() == 0) paid(order);
	}

	/** searchType 0: orders waiting for payment; 1: paid or shipped. */
	Reply myOrder(Call call) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject order : ordersOf(call.user)) {
			if ((order.get("orderStatus").getAsInt() == 0) != (call.num("searchType") == 0)) continue;
			JsonObject row = pick(order, "createTime", "priceFlag", "id", "orderCode", "orderStatus", "price");
			JsonObject item = goods.get(order.get("goodsId").getAsInt());
			row.add("goodsName", item.get("goodsName"));
			row.add("iconPath", item.get("iconPath"));
			rows.add(row);
		}
		return Reply.ok(Reply.page(rows, call.num("pageNo"), 10));
	}
}
