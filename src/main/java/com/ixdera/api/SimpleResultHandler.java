/*
 * Reports a response without parsing its data: code 0 delivers an AdResult whose payload is the
 * description string, and any other code goes to onFailure with the server's code and description.
 */
package com.ixdera.api;

import android.content.Context;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;

/**
 * 该类不解析参数，也不显示UI
 */

public class SimpleResultHandler extends BaseRequest {
	private int requestCode;
	private ResponseListener listener;

	public SimpleResultHandler(Context context, int requestCode, ResponseListener listener) {
		super(context);
		this.requestCode = requestCode;
		this.listener = listener;
	}

	@Override
	public void onResponse(ResponseResult response) {
		if (response.getCode() == 0) {
			try {
				AdResult result = new AdResult();
				// The data field is ignored; only getDesc reaches the listener on success.
				result.setPayload(response.getDesc());
				listener.onSuccess(requestCode, result);
			} catch (Exception e) {
				e.printStackTrace();
				onError(10000);
			}
		} else {
			listener.onFailure(requestCode, response.getCode(), response.getDesc());
		}
	}

	@Override
	public void onError(int errorCode) {
		listener.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
	}

}
