/*
 * Parses a friend list reply into an AdResult and hands it to the listener under the request id
 * given at construction. onResponse calls createEntity only for code 0. A JSONException while
 * parsing is printed and rerouted through onError as code 10000, so the listener still gets
 * exactly one callback.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.FriendInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取好友列表
 * 
 */
public class FriendListCallback extends BaseRequest {

	private ResponseListener listener;
	private int requestId;

	public FriendListCallback(Context context, int requestId,
			ResponseListener listener) {
		super(context);
		this.requestId = requestId;
		this.listener = listener;
	}

	@Override
	public void onResponse(ResponseResult result) {
		if (result.getCode() == 0) {
			try {
				AdResult entity = createEntity(result.getData());
				listener.onSuccess(requestId, entity);
			} catch (JSONException e) {
				e.printStackTrace();
				onError(10000);
			}

		} else {
			listener.onFailure(requestId, result.getCode(), result.getDesc());
		}
	}

	/**
	 * Builds the result from the data text. Empty content, an empty friendList or an array with no
	 * entries all return an AdResult with no payload set.
	 */
	private AdResult createEntity(String content) throws JSONException {
		AdResult entity = new AdResult();

		if (!TextUtils.isEmpty(content)) {
			JSONObject jo = new JSONObject(content);

			// A missing friendList key throws JSONException, which onResponse reports as error
			// 10000.
			String _friendList = jo.getString("friendList");
			if (!TextUtils.isEmpty(_friendList)) {
				JSONArray ja = new JSONArray(_friendList);

				if (ja != null) {
					int J = ja.length();

					if (J > 0) {
						List<FriendInfo> list = new ArrayList<FriendInfo>();
						// Each entry must have iconPath, mobile, nickName and an int userId, or
						// the whole reply fails.
						for (int i = 0; i < J; i++) {
							JSONObject jojo = ja.getJSONObject(i);

							FriendInfo info = new FriendInfo();

							info.setIconPath(jojo.getString("iconPath"));
							info.setMobile(jojo.getString("mobile"));
							info.setNickName(jojo.getString("nickName"));
							info.setUserId(jojo.getInt("userId"));

							list.add(info);
						}

						entity.setPayload(list);
					}
				}
			}
		}

		return entity;
	}

	@Override
	public void onError(int errorCode) {
		listener.onFailure(requestId, errorCode, getErrorMessage(errorCode));
	}

}
