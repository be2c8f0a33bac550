/*
 * Parses whether the account is flagged as pumping, plus a description, into an AccountInfo
 * payload for the stored request id. Any exception from parsing is printed and sent to the
 * listener as error 10000. Non-zero codes pass the server description to onFailure.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取是否推广用户信息
 * 
 */
public class PumpingInfoCallback extends BaseRequest {

	private ResponseListener listener;
	private int requestId;

	public PumpingInfoCallback(Context context, int requestId,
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
			} catch (Exception e) {
				e.printStackTrace();
				onError(10000);
			}

		} else {
			listener.onFailure(requestId, result.getCode(), result.getDesc());
		}
	}

	private AdResult createEntity(String content) throws JSONException {
		AdResult entity = new AdResult();

		// Blank content returns an AdResult without a payload.
		if (!TextUtils.isEmpty(content)) {
			AccountInfo info = new AccountInfo();

			JSONObject jo = new JSONObject(content);

			info.setDesc(jo.getString("desc"));
			// isPumping is read with getInt, so a missing or non-numeric value throws and the
			// reply fails as error 10000.
			info.setPumping(jo.getInt("isPumping"));

			entity.setPayload(info);
		}

		return entity;
	}

	@Override
	public void onError(int errorCode) {
		listener.onFailure(requestId, errorCode, getErrorMessage(errorCode));
	}

}
