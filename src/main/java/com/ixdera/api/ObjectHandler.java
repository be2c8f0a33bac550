/*
 * Handles replies whose meaning depends on the request type. On reply code 0, type 0 turns the
 * data into an OrderFlow through JsonUtils and reports it. Every other type reports success with a
 * null result and ignores the data. Non-zero reply codes go to onFailure with the server
 * description.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.OrderFlow;
import com.ixdera.util.JsonUtils;

import org.json.JSONException;

public class ObjectHandler extends BaseRequest {
	
	/**
	 * 请求结果
	 */
	private ResponseListener callback = null;
	/**
	 * 请求类型
	 */
	private int type = 0;

	/**
	 * 构建函数
	 * @param context
	 */
	public ObjectHandler(final Context context, final int type, final ResponseListener callback) {
		super(context);
		this.type = type;
		this.callback = callback;
	}
	
	
	@Override
	public void onResponse(ResponseResult response) {
		if (response.getCode() == 0) {
			if(type == 0) {
				try {
					AdResult rst = createEntity(response.getData());
					callback.onSuccess(type, rst);
				} catch (JSONException e) {
					e.printStackTrace();
					this.onError(10000);
				}
			} else {
				// Listeners must accept a null result for any non-zero type.
				callback.onSuccess(type, null);
			}
		} else {
			callback.onFailure(type, response.getCode(), response.getDesc());
		}
	}
	private AdResult createEntity(final String jsonData) throws JSONException {
		AdResult result = new AdResult();
		if (!TextUtils.isEmpty(jsonData)) {
			OrderFlow orderFlow = (OrderFlow) JsonUtils.fromJson(jsonData, OrderFlow.class);
			result.setPayload(orderFlow);
		}
		return result;
	}

	@Override
	public void onError(int errorCode) {
		callback.onFailure(type, errorCode, getErrorMessage(errorCode));
	}

}
