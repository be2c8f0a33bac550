/* Part of the backend stand-in (see Server): messages and push records. */
package backend;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class MessageCommands {

	/** Each user's push address as CustomerPushAccountPost gave it: channel and machine. */
	private final Map<Integer, String[]> pushAccounts = new HashMap<Integer, String[]>();
	/** The push messages each user reported received. */
	private final Map<Integer, Set<Integer>> pushRecords = new HashMap<Integer, Set<Integer>>();

	MessageCommands(Server server) {
		server.on("MessageList", false, this::messageList);
		server.on("MessageReadAllPost", false, this::readAll);
		server.on("MessageDelete", false, this::delete);
		server.on("MessageDetail", false, this::detail);
		server.on("MessagePushScore", false, this::pushScore);
		server.on("CustomerPushAccountPost", false, this::pushAccount);
		server.on("PushRecord", false, this::pushRecord);
	}

	/** The message of that id in the user's inbox, or null. */
	static JsonObject find(User user, int id) {
		for (JsonObject message : user.inbox)
			if (message.get("id").getAsInt() == id) return message;
		return null;
	}

	static void setStatus(JsonObject message, int bits) {
		message.addProperty("status", message.get("status").getAsInt() | bits);
	}

	/** A page of ten messages. */
	Reply messageList(Call call) {
		int unread = call.user.unreadCount();
		JsonObject page = Reply.page(call.user.inbox, call.num("pageNo"), 10);
		page.addProperty("isDisplay", unread > 0 ? 1 : 0);
		page.addProperty("msgWarning", unread > 0 ? "您有" + unread + "条未读消息" : "");
		return Reply.ok(page);
	}

	/** id 0 marks every message read. */
	Reply readAll(Call call) {
		int id = call.num("id");
		for (JsonObject message : call.user.inbox)
			if (id == 0 || message.get("id").getAsInt() == id) setStatus(message, 1);
		return Reply.ok("", "成功");
	}

	/** msgId 0 deletes every message. */
	Reply delete(Call call) {
		int id = call.num("msgId");
		if (id == 0) {
			call.user.inbox.clear();
			return Reply.ok("", "清空成功");
		}
		JsonObject message = find(call.user, id);
		if (message == null) return Reply.error(1101, "消息不存在");
		call.user.inbox.remove(message);
		return Reply.ok("", "删除成功");
	}

	/** The message as it was before this opening, which reads it. */
	Reply detail(Call call) {
		JsonObject message = find(call.user, call.num("msgId"));
		if (message == null) return Reply.error(1101, "消息不存在");
		JsonObject shown = message.deepCopy();
		setStatus(message, 1);
		return Reply.ok(shown);
	}

	/** Credits the beans a message carries, once. */
	Reply pushScore(Call call) {
		JsonObject message = find(call.user, call.num("msgId"));
		if (message == null) return Reply.error(1101, "消息不存在");
		int score = message.get("score").getAsInt();
		if ((message.get("status").getAsInt() & 2) != 0) return Reply.error(1102, "您已领取过该奖励");
		if (score <= 0) return Reply.error(1103, "该消息没有可领取的智慧豆");
		setStatus(message, 3);
		call.credit(score, "消息奖励:" + message.get("title").getAsString());
		return Reply.ok("", "领取成功，获得" + score + "个智慧豆");
	}

	Reply pushAccount(Call call) {
		pushAccounts.put(call.user.id, new String[] { call.str("channel"), call.str("machine") });
		return Reply.ok("", "成功");
	}

	Reply pushRecord(Call call) {
		Set<Integer> records = pushRecords.get(call.user.id);
		if (records == null) pushRecords.put(call.user.id, records = new HashSet<Integer>());
		records.add(call.num("msgId"));
		return Reply.ok("", "成功");
	}
}
