/* Part of the backend stand-in (see Server): the users, sessions and settings it keeps in memory. */
package backend;

import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {

	public final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, User> tokens = new HashMap<String, User>();
	/** SMS login codes sent, by phone number. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	final Set<String> openCommands = new HashSet<String>();
	/** What a favourite or a record may name, by "processType:id" (5 gift, 6 app, 7 flow order, 8 flow exchange): {title, iconPath}. */
	public final Map<String, JsonObject> catalog = new HashMap<String, JsonObject>();
	/** The app catalogue by id, in AppInfo's list form (AppCommands fills it; conditions elsewhere read it). */
	public final Map<Integer, JsonObject> apps = new LinkedHashMap<Integer, JsonObject>();
	/** Play-money binds by relation id (PlayCommands adds them); a command given a relationId sets "status" 1 when its task is done. */
	public final Map<Integer, JsonObject> plays = new LinkedHashMap<Integer, JsonObject>();
	/** Who ordered, exchanged or won what, as FlowTradingHistory sends it ({mobile, createTime}, newest first), by "optType:id" (6 gift: MallCommands fills it). */
	public final Map<String, List<JsonObject>> trades = new HashMap<String, List<JsonObject>>();
	/** Clicks per ad id (AdClickRecord, sent by the ads of every area). */
	public final Map<Integer, Integer> adClicks = new HashMap<Integer, Integer>();
	private int ids = 1000;

	/** The latest version code; a higher one than the app's is offered as an upgrade. */
	public int latestVersion = 1;
	public int mustUpgrade = 0;
	public String versionName = "1.0";
	public String versionText = "";
	/** The splash images, as a JSON array text of {url, time}; "" for none. */
	public String loadBg = "";
	public int xcode = 1;
	public int pcode = 0;
	/** Whether Home sends the "购流量" link, which sends home's "加流量" to that web page instead of the flow station. */
	public boolean buyFlowLink = false;
	/** When set, the carrier's SMS gateway is down: FlowSmsVcode fails. */
	public boolean smsDown;

	public synchronized int nextId() {
		return ++ids;
	}

	/** The user of a phone number, registered on first use; registering completes the invitations to that number. */
	public synchronized User register(String mobile) {
		User user = users.get(mobile);
		if (user == null) {
			user = new User(nextId(), mobile);
			users.put(mobile, user);
			for (JsonObject bind : plays.values())
				if (bind.get("doType").getAsInt() == 1 && bind.get("toMobile").getAsString().equals(mobile)) PlayCommands.complete(this, bind);
		}
		return user;
	}

	public User byMobile(String mobile) {
		return users.get(mobile);
	}

	public User byId(int id) {
		for (User user : users.values())
			if (user.id == id) return user;
		return null;
	}

	public synchronized User byToken(String token) {
		return token == null ? null : tokens.get(token);
	}

	/** A fresh access token for the user; the old one stops working. */
	public synchronized String login(User user) {
		if (user.accessToken != null) tokens.remove(user.accessToken);
		user.accessToken = Long.toHexString(Double.doubleToLongBits(Math.random())).substring(0, 12);
		tokens.put(user.accessToken, user);
		return user.accessToken;
	}

	public synchronized void logout(User user) {
		tokens.remove(user.accessToken);
		user.accessToken = null;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
