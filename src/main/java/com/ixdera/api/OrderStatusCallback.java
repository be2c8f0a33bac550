/*
 * Reads an order's status code from the reply and passes it as the AdResult payload for the stored
 * request id. A parse exception is printed and reported as error 10000, and non-zero reply codes
 * go to onFailure.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单状态
 * 
 */
public class OrderStatusCallback extends BaseRequest {

	private ResponseListener listener;
	private int requestId;

	public OrderStatusCallback(Context context, int requestId,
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

	public AdResult createEntity(String content) throws JSONException {
		AdResult entity = new AdResult();

		// Defaults to 0, so blank content still yields a payload of 0. A present reply must
		// include an int orderStatus, or createEntity throws.
		int status = 0;
		if (!TextUtils.isEmpty(content)) {
			JSONObject jo = new JSONObject(content);

			status = jo.getInt("orderStatus");
		}

		entity.setPayload(status);

		return entity;
	}

	@Override
	public void onError(int errorCode) {
		listener.onFailure(requestId, errorCode, getErrorMessage(errorCode));
	}

}
