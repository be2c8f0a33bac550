/* Part of the backend stand-in (see Server): friends, bean trades and invitations. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class FriendCommands {

	/** The trade limits Authc's sysConfigList gives: beans per trade, trades of a kind per day. */
	static final int TRADE_SCORE = 500;
	static final int TRADE_NUM = 5;

	private final State state;
	/** The friend graph: user id to the ids of their friends, both ways. */
	private final Map<Integer, Set<Integer>> friends = new HashMap<Integer, Set<Integer>>();
	/** Pending friend requests and bean trades by message id: {from user id, trade type, score}. */
	private final Map<Integer, int[]> pending = new HashMap<Integer, int[]>();
	/** Trades asked for today, by "userId:type:date". */
	private final Map<String, Integer> tradesToday = new HashMap<String, Integer>();
	/** Numbers each user sent an invitation SMS to. */
	private final Map<Integer, Set<String>> invited = new HashMap<Integer, Set<String>>();

	FriendCommands(Server server) {
		state = server.state;
		server.on("FriendList", false, this::friendList);
		server.on("FriendDelete", false, this::friendDelete);
		server.on("FriendRecommendList", false, this::recommendList);
		server.on("FriendPost", false, this::friendPost);
		server.on("FriendRelationPost", false, this::relationPost);
		server.on("FriendScoreTrade", false, this::scoreTrade);
		server.on("FriendScoreTradePost", false, this::scoreTradePost);
		server.on("PlaySmsSend", false, this::smsSend);
		String[] names = { "小明", "阿花", "大伟", "静静", "老王", "小鱼", "阿强", "乐乐" };
		for (int i = 0; i < names.length; i++) {
			User user = state.register("1590000010" + i);
			user.nickName = names[i];
			user.score = 100 * (i + 1);
			user.iconPath = server.base() + "img/user" + i + ".png";
		}
	}

	private Set<Integer> friendsOf(User user) {
		Set<Integer> set = friends.get(user.id);
		if (set == null) friends.put(user.id, set = new HashSet<Integer>());
		return set;
	}

	private static JsonObject row(User user) {
		JsonObject row = new JsonObject();
		row.addProperty("iconPath", user.iconPath);
		row.addProperty("mobile", user.mobile);
		row.addProperty("nickName", user.nickName.isEmpty() ? user.mobile : user.nickName);
		row.addProperty("score", user.score);
		row.addProperty("userId", user.id);
		return row;
	}

	private static String masked(User user) {
		return user.mobile.substring(0, 3) + "****" + user.mobile.substring(7);
	}

	/** Friends ranked by beans, most first. */
	Reply friendList(Call call) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (int id : friendsOf(call.user)) rows.add(row(state.byId(id)));
		rows.sort((a, b) -> b.get("score").getAsInt() - a.get("score").getAsInt());
		return Reply.ok(Reply.page(rows, call.num("pageNo"), 10));
	}

	Reply friendDelete(Call call) {
		User friend = state.byId(call.num("fid"));
		if (friend == null || !friendsOf(call.user).remove(friend.id)) return Reply.error(1202, "对方不是您的好友");
		friendsOf(friend).remove(call.user.id);
		return Reply.ok("", "删除成功");
	}

	/** Registered users who are not yet friends; the app shows six of them at random. */
	Reply recommendList(Call call) {
		JsonArray list = new JsonArray();
		for (User user : state.users.values())
			if (user != call.user && !friendsOf(call.user).contains(user.id)) list.add(row(user));
		JsonObject data = new JsonObject();
		data.add("friendList", list);
		return Reply.ok(data);
	}

	/** A friend request becomes a message (type 3) in the other user's inbox; 1009 carries the invitation SMS. */
	Reply friendPost(Call call) {
		User friend = state.byMobile(call.str("friendMobile").trim());
		if (friend == null)
			return new Reply(1009, "我在用智慧豆换流量，你也来吧！注册时填写我的邀请码{inviteCode}，我们都有智慧豆拿。", "该用户未注册");
		if (friend == call.user) return Reply.error(1203, "不可添加自己为好友");
		if (friendsOf(call.user).contains(friend.id)) return Reply.error(1204, "你们已经是好友了");
		JsonObject message = friend.receive(state, 3, "好友请求", masked(call.user) + "请求添加您为好友");
		message.addProperty("msg", call.str("message"));
		message.addProperty("sendMobile", call.user.mobile);
		message.addProperty("objId", call.user.id);
		pending.put(message.get("id").getAsInt(), new int[] { call.user.id, 0, 0 });
		return Reply.ok("", "好友请求已发送");
	}

	/** type 1 agrees (both become friends), 2 refuses; 1201 when already handled. The sender is told. */
	Reply relationPost(Call call) {
		JsonObject message = MessageCommands.find(call.user, call.num("id"));
		if (message == null || message.get("msgType").getAsInt() != 3) return Reply.error(1101, "消息不存在");
		int[] request = pending.remove(message.get("id").getAsInt());
		if (request == null) return Reply.error(1201, "该请求已处理");
		User sender = state.byId(request[0]);
		boolean agree = call.num("type") == 1;
		if (agree) {
			friendsOf(call.user).add(sender.id);
			friendsOf(sender).add(call.user.id);
		}
		message.addProperty("redirectType", agree ? 2 : 3);
		MessageCommands.setStatus(message, 1);
		tell(sender, masked(call.user) + (agree ? "同意了" : "拒绝了") + "您的好友请求");
		return Reply.ok("", "处理成功");
	}

	private void tell(User user, String text) {
		JsonObject message = user.receive(state, 1, "好友消息", text);
		message.addProperty("redirectType", 3);
	}

	/** type 1 gives, 2 asks: a message (type 4) in the friend's inbox; beans move when the friend agrees. */
	Reply scoreTrade(Call call) {
		int type = call.num("type");
		int score = call.num("score");
		User friend = state.byId(call.num("desUserId"));
		if (friend == null || !friendsOf(call.user).contains(friend.id)) return Reply.error(1202, "对方不是您的好友");
		if (score <= 0 || score % 10 != 0) return Reply.error(1205, "请填10的整数倍");
		if (score > TRADE_SCORE) return Reply.error(1206, "单次赠送、索取不能超过" + TRADE_SCORE + "智慧豆");
		if (type == 1 && call.user.score < score) return Reply.error(1207, "您的智慧豆数量不足");
		if (type == 2 && friend.score < score) return Reply.error(1208, "对方的智慧豆数量不足");
		String key = call.user.id + ":" + type + ":" + State.now().substring(0, 10);
		int count = tradesToday.containsKey(key) ? tradesToday.get(key) : 0;
		if (count >= TRADE_NUM) return Reply.error(1209, "今日" + (type == 1 ? "赠送" : "索取") + "次数已达上限");
		tradesToday.put(key, count + 1);
		JsonObject message = friend.receive(state, 4, type == 1 ? "好友赠豆" : "好友要豆",
				masked(call.user) + (type == 1 ? "赠送您" : "向您索取") + score + "个智慧豆");
		message.addProperty("msg", call.str("message"));
		message.addProperty("sendMobile", call.user.mobile);
		message.addProperty("objId", call.user.id);
		message.addProperty("score", score);
		pending.put(message.get("id").getAsInt(), new int[] { call.user.id, type, score });
		return Reply.ok("", "消息发送成功");
	}

	/** type 1 agrees: a gift moves the giver's beans to this user, a request this user's beans to the asker. */
	Reply scoreTradePost(Call call) {
		JsonObject message = MessageCommands.find(call.user, call.num("id"));
		if (message == null || message.get("msgType").getAsInt() != 4) return Reply.error(1101, "消息不存在");
		int[] trade = pending.get(message.get("id").getAsInt());
		if (trade == null) return Reply.error(1201, "该消息已处理");
		User other = state.byId(trade[0]);
		boolean agree = call.num("type") == 1;
		if (agree && trade[1] == 1) {
			if (other.score < trade[2]) return Reply.error(1208, "对方的智慧豆数量不足");
			other.move(-trade[2], "赠送好友" + masked(call.user));
			call.credit(trade[2], "好友" + masked(other) + "赠送");
		} else if (agree) {
			if (call.user.score < trade[2]) return Reply.error(1207, "您的智慧豆数量不足");
			call.credit(-trade[2], "赠送好友" + masked(other));
			other.move(trade[2], "好友" + masked(call.user) + "赠送");
		}
		pending.remove(message.get("id").getAsInt());
		message.addProperty("redirectType", agree ? 5 : 6);
		MessageCommands.setStatus(message, 1);
		tell(other, masked(call.user) + (agree ? "同意了" : "拒绝了") + "您的" + trade[2] + "智慧豆" + (trade[1] == 1 ? "赠送" : "索取"));
		return Reply.ok("", "处理成功");
	}

	/** The server sends the invitation SMS, once per number. */
	Reply smsSend(Call call) {
		String mobile = call.str("toMobile");
		if (!mobile.matches("1\\d{10}")) return Reply.error(1210, "手机号码不正确");
		Set<String> numbers = invited.get(call.user.id);
		if (numbers == null) invited.put(call.user.id, numbers = new HashSet<String>());
		if (!numbers.add(mobile)) return Reply.error(1211, "已发送过短信，请勿重复操作");
		return Reply.ok("", "短信已发送");
	}
}
