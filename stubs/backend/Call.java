/* Part of the backend stand-in (see Server): one request, its parameters, its user and the beans it moves. */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Call {

	public final Server server;
	public final State state;
	public final String cmd;
	public final JsonObject params;
	/** The user whose access token came with the request, or null. */
	public final User user;
	/** The beans this request added (or took), sent as respScore. */
	int respScore;

	Call(Server server, String cmd, JsonObject params) {
		this.server = server;
		this.state = server.state;
		this.cmd = cmd;
		this.params = params;
		this.user = state.byToken(str("accessToken"));
	}

	/** A parameter as text, "" when absent. */
	public String str(String key) {
		JsonElement value = params.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	/** A parameter as a number (the app sends some as text), 0 when absent or empty. */
	public int num(String key) {
		String value = str(key);
		return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
	}

	/** Moves beans for this user: recorded in the ledger and sent back as respScore. */
	public void credit(int score, String reason) {
		user.move(score, reason);
		respScore += score;
	}
}
