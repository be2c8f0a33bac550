/* Part of the backend stand-in (see Server): traffic tickets and discounts. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TicketCommands {

	/** The groups of the wallet, by the status their tickets show (1, processing or failed, stays with the unused). */
	private static final String[] GROUPS = {"未使用", "已使用", "已过期"};

	/** Discount products by id: AgioListHandler's fields plus agioType (1 淘流量, 0 享福利). */
	private final Map<Integer, JsonObject> agios = new LinkedHashMap<Integer, JsonObject>();
	/** Who liked what, as "userId:agioId". */
	private final Set<String> praised = new HashSet<String>();
	private final State state;

	TicketCommands(Server server) {
		state = server.state;
		agio(server, 1, 1, "流量半价购", "全国流量包五折", 1, 120, 8);
		agio(server, 2, 1, "夜猫流量包", "夜间流量1元1G", 1, 45, 3);
		agio(server, 3, 0, "话费满减", "充100减5元", 1, 300, 20);
		agio(server, 4, 0, "到店有礼", "到营业厅领取小礼品", 2, 12, 1);
		Files.pages.put("addticket", "添加流量券：输入券密添加");
		server.on("TicketListNew", false, this::list);
		server.on("TicketDelete", false, this::delete);
		server.on("TicketUse", false, this::use);
		server.on("DiscountProductList", false, this::discounts);
		server.on("DiscountAccessNum", false, this::access);
		server.on("AgioPraise", false, this::praise);
	}

	private void agio(Server server, int id, int agioType, String title, String present, int type, int used, int praise) {
		JsonObject agio = new JsonObject();
		agio.addProperty("id", id);
		agio.addProperty("agioType", agioType);
		agio.addProperty("iconPath", server.base() + "img/agio" + id + ".png");
		agio.addProperty("linkUrl", server.base() + "page/agio" + id);
		agio.addProperty("present", present);
		agio.addProperty("title", title);
		agio.addProperty("type", type);
		agio.addProperty("usedNumber", used);
		agio.addProperty("praiseNumber", praise);
		agios.put(id, agio);
		Files.pages.put("agio" + id, title + "：" + present);
	}

	/** A new unused ticket, good for 30 days (status 0 unused, 1 processing or failed when isRetry is 1, 2 used, 3 expired). */
	public static JsonObject ticket(State state, String remark, int size, int ticketType, int status) {
		JsonObject ticket = new JsonObject();
		ticket.addProperty("id", state.nextId());
		ticket.addProperty("ticket", String.valueOf((long) (Math.random() * 9e11) + 100000000000L));
		ticket.addProperty("effectDate", LocalDate.now().toString());
		ticket.addProperty("overDate", LocalDate.now().plusDays(30).toString());
		ticket.addProperty("ticketType", ticketType);
		ticket.addProperty("size", size);
		ticket.addProperty("remark", remark);
		ticket.addProperty("isRetry", 0);
		ticket.addProperty("status", status);
		return ticket;
	}

	/** An unused ticket past its date has expired. */
	private static int status(JsonObject ticket) {
		int status = ticket.get("status").getAsInt();
		return status == 0 && ticket.get("overDate").getAsString().compareTo(LocalDate.now().toString()) < 0 ? 3 : status;
	}

	private static int group(JsonObject ticket) {
		return Math.max(status(ticket) - 1, 0);
	}

	Reply list(Call call) {
		JsonArray[] lists = {new JsonArray(), new JsonArray(), new JsonArray()};
		for (JsonObject ticket : call.user.tickets) {
			JsonObject row = ticket.deepCopy();
			row.addProperty("status", status(ticket));
			lists[group(ticket)].add(row);
		}
		JsonArray groups = new JsonArray();
		for (int i = 0; i < GROUPS.length; i++) {
			if (lists[i].size() == 0) continue;
			JsonObject group = new JsonObject();
			group.addProperty("groupName", GROUPS[i]);
			group.add("ticketList", lists[i]);
			groups.add(group);
		}
		JsonObject data = new JsonObject();
		data.addProperty("wapUrl", call.server.base() + "page/addticket");
		data.addProperty("notUseCount", lists[0].size());
		data.addProperty("usedCount", lists[1].size());
		data.addProperty("overCount", lists[2].size());
		data.add("groupList", groups);
		return Reply.ok(data);
	}

	private JsonObject find(User user, int id) {
		for (JsonObject ticket : user.tickets)
			if (ticket.get("id").getAsInt() == id) return ticket;
		return null;
	}

	Reply delete(Call call) {
		JsonObject ticket = find(call.user, call.num("ticketId"));
		if (ticket == null) return Reply.error(1, "流量券不存在");
		if (status(ticket) < 2) return Reply.error(1, "未使用的流量券不能删除");
		call.user.tickets.remove(ticket);
		return Reply.ok("", "删除成功");
	}

	/** useType 0 uses an unused ticket, 2 retries a failed one (both then wait on the carrier), 1 gives an unused one to sendMobile. */
	Reply use(Call call) {
		JsonObject ticket = find(call.user, call.num("ticketId"));
		if (ticket == null) return Reply.error(1, "流量券不存在");
		int useType = call.num("useType");
		int status = status(ticket);
		boolean retry = ticket.get("isRetry").getAsInt() == 1;
		if (useType == 2 ? status != 1 || !retry : status != 0) return Reply.error(2001, "流量券状态已变更，请刷新后再试");
		if (useType == 1) {
			User to = state.byMobile(call.str("sendMobile").trim());
			if (to == call.user) return Reply.error(1, "不可赠送自己流量");
			if (to == null) return Reply.error(1, "该号码还未注册，无法赠送");
			call.user.tickets.remove(ticket);
			to.tickets.add(0, ticket);
			to.receive(state, 1, "好友赠送流量券", call.user.mobile.substring(0, 3) + "****" + call.user.mobile.substring(7) + "赠送给您一张" + ticket.get("remark").getAsString() + "流量券");
			return Reply.ok("", "赠送成功");
		}
		ticket.addProperty("status", 1);
		ticket.addProperty("isRetry", 0);
		return Reply.ok("", "流量券兑换请求已收到");
	}

	Reply discounts(Call call) {
		JsonArray list = new JsonArray();
		for (JsonObject agio : agios.values())
			if (agio.get("agioType").getAsInt() == call.num("agioType")) list.add(agio);
		JsonObject data = new JsonObject();
		data.add("agioList", list);
		return Reply.ok(data);
	}

	private JsonObject agio(Call call, String key) {
		return agios.get(call.num(key));
	}

	Reply access(Call call) {
		JsonObject agio = agio(call, "id");
		if (agio == null) return Reply.error(1, "该优惠已结束");
		agio.addProperty("usedNumber", agio.get("usedNumber").getAsInt() + 1);
		return Reply.ok("", "成功");
	}

	Reply praise(Call call) {
		JsonObject agio = agio(call, "agioId");
		if (agio == null) return Reply.error(1, "该优惠已结束");
		if (!praised.add(call.user.id + ":" + agio.get("id").getAsInt())) return Reply.error(1, "您已经赞过了");
		agio.addProperty("praiseNumber", agio.get("praiseNumber").getAsInt() + 1);
		return Reply.ok("", "点赞成功");
	}
}
