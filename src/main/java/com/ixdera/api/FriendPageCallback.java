/*
 * Parses one page of a friend listing into an AdResult for the listener registered with a request
 * id. onResponse parses only when the code is 0. A JSONException from createEntity is printed and
 * reported as error 10000 through onError.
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
 * 分页获取好友列表
 * 
 */
public class FriendPageCallback extends BaseRequest {

	private ResponseListener listener;
	private int requestId;

	public FriendPageCallback(Context context, int requestId,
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

	private AdResult createEntity(String content) throws JSONException {
		AdResult entity = new AdResult();

		if (!TextUtils.isEmpty(content)) {
			JSONObject jo = new JSONObject(content);

			// Paging fields are stored under AdResult's own names: for pageNo 2, pageSize 10,
			// totalCount 35 and totalPages 4, the result has type 2, count 10, index 35 and total
			// 4.
			entity.setType(jo.getInt("pageNo"));
			entity.setCount(jo.getInt("pageSize"));
			entity.setIndex(jo.getInt("totalCount"));
			entity.setTotal(jo.getInt("totalPages"));

			// getJSONArray throws if elements is missing or is not an array. An empty array leaves
			// the payload unset, while the paging fields stay filled.
			JSONArray ja = jo.getJSONArray("elements");
			if (ja != null) {
				int J = ja.length();

				if (J > 0) {
					List<FriendInfo> list = new ArrayList<FriendInfo>();
					for (int i = 0; i < J; i++) {
						JSONObject jojo = ja.getJSONObject(i);

						FriendInfo info = new FriendInfo();

						info.setIconPath(jojo.getString("iconPath"));
						info.setMobile(jojo.getString("mobile"));
						info.setNickName(jojo.getString("nickName"));
						// Unlike the plain friend list, each page entry also needs an int score.
						info.setScore(jojo.getInt("score"));
						info.setUserId(jojo.getInt("userId"));

						list.add(info);
					}

					entity.setPayload(list);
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
