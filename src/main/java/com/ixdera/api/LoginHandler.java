/*
 * Logs a user in: buildRequestParams adds channel fields to the caller's map and posts it, and
 * onResponse copies the returned account data into UserSession. Success is reported with a null
 * entity, so listeners read the results from UserSession and not from the callback. A code-0
 * response that cannot be parsed is reported as failure 10000.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.preference.InfoPreference.InfoKey;
import com.ixdera.common.UserSession;
import com.ixdera.util.ChannelInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHandler extends BaseRequest {

	private Context context;
	private int requestCode;
	private ResponseListener listener;

	public LoginHandler(Context context, int requestCode, ResponseListener listener) {
		super(context);
		this.context = context;
		this.requestCode = requestCode;
		this.listener = listener;
	}

	/**
	 * Mutates the map passed in, overwriting any existing accessToken, channelCode or channelName
	 * entries, and posts it with the requestCode argument; the field is used only for the
	 * callbacks.
	 */
	public void buildRequestParams(String url, int requestCode, Map<String, Object> params) {
		params.put("accessToken", "000000000"); // 上传一个默认的accessToken
		params.put("channelCode", ChannelInfo.getInstance(context).getChannelCode());
		params.put("channelName", ChannelInfo.getInstance(context).getChannelName());
		this.post(url, requestCode, params);
	}

	@Override
	public void onResponse(ResponseResult response) {
		if (response.getCode() == 0) {
			boolean flag = createEntity(response.getData());
			if (flag) {
				listener.onSuccess(requestCode, null);
			} else {
				onError(10000);
			}
		} else {
			listener.onFailure(requestCode, response.getCode(), response.getDesc());
		}

	}

	/**
	 * Returns true only when every required key parses, and false for an empty or null response or
	 * a JSONException. Session writes are not undone on failure: if, for example, mobiPrefix is
	 * missing, the token, user info and logged-in flag set earlier stay in place while onResponse
	 * reports 10000.
	 */
	private boolean createEntity(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				UserSession session = UserSession.getInstance(context);
				boolean flag = true;
				JSONObject json = new JSONObject(response);
				session.setAccessToken(json.getString("accessToken"));
				session.setInviteCode(json.getString("inviteCode"));
				int newUserFlag = json.getInt("isNew");
				session.setNewUserFlag(newUserFlag);
				JSONObject json2 = json.getJSONObject("userInfo");
				session.setPhoneNumber(json2.getString("mobile"));
				session.setScoreCount(json2.getInt("score"));
				session.setNickName(json2.getString("nickName"));
				session.setIconPath(json2.getString("iconPath"));
				session.setSecret(json2.getString("secret"));
				session.setLoggedIn(true);
				// getString throws if sysConfigList is absent, so the key is required even though
				// an empty value skips the four threshold settings.
				if (!TextUtils.isEmpty(json.getString("sysConfigList"))) {
					JSONObject json3 = json.getJSONObject("sysConfigList");
					session.setThresholdValue(json3.getInt("flow_remind_threshold"));
					session.setLevel(json3.getInt("invitation_score"));
					session.setFriendTradeScore(json3.getInt("friend_trade_score"));
					session.setFriendTradeNum(json3.getInt("friend_trade_num"));
				}
				session.saveValue(InfoKey.MOBILE_PREFIX.name(), json.getString("mobiPrefix"));
				session.saveValue(InfoKey.UNIC_PREFIX.name(), json.getString("unicPrefix"));
				session.saveValue(InfoKey.CDMA_PREFIX.name(), json.getString("cdmaPrefix"));
				session.saveValue(InfoKey.IP_PREFIX.name(), json.getString("ipPrefix"));
				return flag;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public void onError(int errorCode) {
		listener.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
	}
}
