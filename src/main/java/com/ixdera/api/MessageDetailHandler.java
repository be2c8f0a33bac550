/*
 * Parses a single message's detail into a MessageItem carried as the AdResult payload and reports
 * it to the ResponseListener with the stored requestCode; non-zero codes and parse failures become
 * onFailure calls.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.MessageItem;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailHandler extends BaseRequest {
	
	private int requestCode;
	
	private ResponseListener listener;

	public MessageDetailHandler(Context context, int requestCode, ResponseListener listener) {
		super(context);
		this.requestCode = requestCode;
		this.listener = listener;
	}

	@Override
	public void onResponse(ResponseResult response) {
		if (response.getCode() == 0) {
			try {
				AdResult entity = createEntity(response.getData());
				listener.onSuccess(requestCode, entity);
			} catch (Exception e) {
				e.printStackTrace();
				onError(10000);
			}
		} else {
			listener.onFailure(requestCode, response.getCode(), response.getDesc());
		}

	}
	
	/**
	 * Every listed field is required, and a missing one throws JSONException, which onResponse
	 * turns into error 10000; an empty or null response gives an AdResult with no payload.
	 */
	private AdResult createEntity(String response) throws JSONException {
		AdResult result = new AdResult();
		if (!TextUtils.isEmpty(response)) {
			JSONObject json = new JSONObject(response);
			MessageItem item = new MessageItem();
			item.setId(json.getInt("id"));
			item.setTitle(json.getString("title"));
			item.setContent(json.getString("content"));
			item.setCreateTime(json.getString("createTime"));
			item.setMsgType(json.getInt("msgType"));
			item.setObjId(json.getInt("objId"));
			item.setSendMobile(json.getString("sendMobile"));
			item.setRedirectType(json.getInt("redirectType"));
			item.setUrl(json.getString("url"));
			// Both flags are bits of one status value: readFlag gets 0 or 1 and rewardFlag gets 0
			// or 2, not 0 or 1. For status 3, readFlag is 1 and rewardFlag is 2; for status 2 they
			// are 0 and 2.
			int statusInteger = json.getInt("status");
			item.setReadFlag(statusInteger & 1); // 1表示已读
			item.setRewardFlag(statusInteger & 2);// 2表示领取过奖励
			item.setSendType(json.getInt("sendType"));
			item.setScore(json.getInt("score"));
			item.setMsg(json.getString("msg"));
			result.setPayload(item);
		}
		return result;
	}

	@Override
	public void onError(int errorCode) {
		listener.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
	}
}
