/*
 * Part of the backend stand-in (see Server): the SMS code, the new-user check and its touch-check page, logging in
 * and the version check.
 */
package backend;

import com.google.gson.JsonObject;
import java.util.Random;

class LoginCommands {

	/** The token the touch-check page hands the app once passed; a new phone's Authc must bring it. */
	private final String touchToken = "tv" + Long.toHexString(new Random().nextLong());

	static void register(Server server) {
		LoginCommands login = new LoginCommands();
		server.on("SmsVcode", true, LoginCommands::smsVcode);
		server.on("NewUserJudge", true, LoginCommands::newUserJudge);
		server.on("Authc", true, login::authc);
		server.on("VersionCheck", true, LoginCommands::versionCheck);
		Files.files.put("update.apk", new byte[4096]);
		Files.pages.put("touchverify.html", "<p>请点击完成验证</p><button onclick=\"window.androidShare.jsMethod('"
				+ login.touchToken + "')\">点击验证</button>");
	}

	/** A fresh 6-digit code for the phone, remembered until used; data is the SMS senders, respDesc ends with the code. */
	static Reply smsVcode(Call call) {
		String mobile = call.str("mobile");
		if (!mobile.matches("1\\d{10}"))
			return Reply.error(1001, "手机号码格式不正确");
		String code = String.format("%06d", new Random().nextInt(1000000));
		call.state.smsCodes.put(mobile, code);
		return Reply.ok("106,955", "验证码已发送:" + code);
	}

	/** isNew "0" for a registered phone (no touch check), "1" for a new one. */
	static Reply newUserJudge(Call call) {
		JsonObject data = new JsonObject();
		data.addProperty("isNew", call.state.byMobile(call.str("mobile")) == null ? "1" : "0");
		return Reply.ok(data);
	}

	/**
	 * With a secret: the silent re-login of a stored user; with a phone and an SMS code: logging in, a new phone
	 * only with the touch-check token.
	 */
	Reply authc(Call call) {
		State state = call.state;
		String mobile = call.str("mobile");
		User user;
		if (!call.str("secret").isEmpty()) {
			user = state.byMobile(mobile);
			if (user == null || !user.secret.equals(call.str("secret")))
				return Reply.error(1007, "登录信息已失效，请重新登录");
		} else {
			String code = state.smsCodes.get(mobile);
			if (code == null || !code.equals(call.str("vcode")))
				return Reply.error(1003, "验证码错误，请重新输入");
			if (state.byMobile(mobile) == null && !touchToken.equals(call.str("touchverify")))
				return Reply.error(1005, "人机识别验证失败，请重新验证");
			state.smsCodes.remove(mobile);
			user = state.register(mobile);
		}
		JsonObject info = new JsonObject();
		info.addProperty("mobile", user.mobile);
		info.addProperty("score", user.score);
		info.addProperty("nickName", user.nickName);
		info.addProperty("iconPath", user.iconPath);
		info.addProperty("secret", user.secret);
		JsonObject config = new JsonObject();
		config.addProperty("flow_remind_threshold", 20);
		config.addProperty("invitation_score", 100);
		config.addProperty("friend_trade_score", 500);
		config.addProperty("friend_trade_num", 5);
		JsonObject data = new JsonObject();
		data.addProperty("accessToken", state.login(user));
		data.addProperty("inviteCode", user.inviteCode);
		data.addProperty("isNew", user.isNew);
		data.add("userInfo", info);
		data.add("sysConfigList", config);
		data.addProperty("mobiPrefix", "134,135,136,137,138,139,147,150,151,152,157,158,159,182,183,187,188");
		data.addProperty("unicPrefix", "130,131,132,145,155,156,185,186");
		data.addProperty("cdmaPrefix", "133,153,180,181,189");
		data.addProperty("ipPrefix", "17951,12593,17911");
		user.isNew = 0;
		return Reply.ok(data);
	}

	static Reply versionCheck(Call call) {
		State state = call.state;
		JsonObject data = new JsonObject();
		data.addProperty("versionCode", state.latestVersion);
		data.addProperty("isForce", state.mustUpgrade);
		data.addProperty("downPath", call.server.base() + "file/update.apk");
		data.addProperty("versionName", state.versionName);
		data.addProperty("versionText", state.versionText);
		data.addProperty("downSizeStr", Files.files.get("update.apk").length / 1024 + "K");
		return Reply.ok(data);
	}
}
