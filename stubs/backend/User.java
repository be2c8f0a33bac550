/* Part of the backend stand-in (see Server): one registered user and what the jobs keep for them. */
package backend;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class User {

	public final int id;
	public final String mobile;
	public final String secret;
	public final String inviteCode;
	public String accessToken;
	public String nickName = "";
	public String iconPath = "";
	public int score;
	/** 1 until the user has been home once (the dialog ad shows at once for a new user). */
	public int isNew = 1;
	/** This month's data in MB as realFlowInfo sends it (Home, FlowBar): used, and the package total. */
	public int usedFlow = 150;
	public int totalFlow = 500;
	/** The phone bill in fen (NewBillRealQuery): money left and money owed. */
	public int billBalance = 3650;
	public int billOwed = 0;
	/** Profile fields by the names CustomerInfoPost sends. */
	public final Map<String, String> profile = new LinkedHashMap<String, String>();
	/** Messages as MessageList sends them, newest first. */
	public final List<JsonObject> inbox = new ArrayList<JsonObject>();
	/** Every bean change as CustomerScoreHistory sends it, newest first. */
	public final List<JsonObject> ledger = new ArrayList<JsonObject>();
	/** Favourites as FavoriteList sends them, newest first. */
	public final List<JsonObject> favorites = new ArrayList<JsonObject>();
	/** Prizes won in the lottery as CustomerPrizeHistory sends them, newest first (MallCommands fills it). */
	public final List<JsonObject> prizes = new ArrayList<JsonObject>();
	/** Shares recorded by ShareRecordPost, each {objId, sourceCode, shareConfigId} as sent (ShareList410 counts them). */
	public final List<JsonObject> shares = new ArrayList<JsonObject>();
	/** The tag ids the user bound with TagBindPost (CustomerNewTask counts them as the tag item). */
	public final Set<Integer> tags = new LinkedHashSet<Integer>();
	/** This user's status of each app by app id (AppCommands moves it: download, install, activate, sign). */
	public final Map<Integer, Integer> appStatus = new HashMap<Integer, Integer>();
	/** Traffic tickets as TicketListNew sends them, newest first (FlowCommands puts exchanged flow here; TicketCommands uses, gives, deletes). */
	public final List<JsonObject> tickets = new ArrayList<JsonObject>();

	User(int id, String mobile) {
		this.id = id;
		this.mobile = mobile;
		this.secret = "s" + Long.toHexString(Double.doubleToLongBits(Math.random()));
		this.inviteCode = "i" + id;
	}

	/** Moves beans: the balance and a ledger row as CustomerScoreHistory sends it. */
	public void move(int score, String reason) {
		this.score += score;
		JsonObject row = new JsonObject();
		row.addProperty("id", ledger.size() + 1);
		row.addProperty("resion", reason);
		row.addProperty("createTime", State.now());
		row.addProperty("score", score);
		ledger.add(0, row);
	}

	/** Unread messages: status bit 0 clear. */
	public int unreadCount() {
		int count = 0;
		for (JsonObject message : inbox)
			if ((message.get("status").getAsInt() & 1) == 0) count++;
		return count;
	}

	/** Marks the message of that id read, as opening it from the message box does. */
	public void read(int msgId) {
		for (JsonObject message : inbox)
			if (message.get("id").getAsInt() == msgId) message.addProperty("status", message.get("status").getAsInt() | 1);
	}

	/** Puts a message in this user's inbox with a fresh id, unread. */
	public JsonObject receive(State state, int msgType, String title, String content) {
		JsonObject message = new JsonObject();
		message.addProperty("id", state.nextId());
		message.addProperty("title", title);
		message.addProperty("content", content);
		message.addProperty("createTime", State.now());
		message.addProperty("msgType", msgType);
		message.addProperty("objId", 0);
		message.addProperty("sendMobile", "");
		message.addProperty("redirectType", 0);
		message.addProperty("url", "");
		message.addProperty("status", 0);
		message.addProperty("sendType", 1);
		message.addProperty("msg", "");
		message.addProperty("score", 0);
		inbox.add(0, message);
		return message;
	}
}
