/*
 * Turns a server reply that carries no payload into listener calls for one request id: code 0
 * reports success with a null result, and any other code or a transport error reports failure.
 */
package com.ixdera.api;

import android.content.Context;

import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;

/**
 * 回调空参数
 * 
 */
public class ActionCallback extends BaseRequest {

	private ResponseListener listener;
	private int requestId;

	public ActionCallback(Context context, int requestId,
			ResponseListener listener) {
		super(context);
		this.requestId = requestId;
		this.listener = listener;
	}

	@Override
	public void onResponse(ResponseResult result) {
		if (result.getCode() == 0) {
			listener.onSuccess(requestId, null);
		} else {

			// For code 1009 the failure text is taken from the reply's data rather than its
			// description.
			if (result.getCode() == 1009) {
				listener.onFailure(requestId, result.getCode(), result
						.getData().toString());
			} else {
				listener.onFailure(requestId, result.getCode(),
						result.getDesc());
			}

		}
	}

	@Override
	public void onError(int errorCode) {
		listener.onFailure(requestId, errorCode, getErrorMessage(errorCode));
	}

}
