/*
 * Reports a response without parsing it: on code 0 the raw data becomes the payload, and on
 * failure the listener gets the code with a message.
 */
package com.ixdera.api;

import android.content.Context;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;

public class ResultCodeRequest extends BaseRequest {
	private ResponseListener callback;
	private int requestCode;
	
	public ResultCodeRequest(Context context, int requestCode, ResponseListener callback) {
		super(context);
		
		this.requestCode = requestCode;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(ResponseResult responseResult) {
		
		if (responseResult.getCode() == 0) {
			// No try block is needed because nothing is parsed; the data is passed on as it is,
			// empty or not.
			AdResult adResult = new AdResult();
			adResult.setPayload(responseResult.getData());
			
			callback.onSuccess(requestCode, adResult);
			
		} else if (responseResult.getCode() == 3001 || responseResult.getCode() == 3002) {
			// 3001、3002 时错误信息取自 data
			callback.onFailure(requestCode, responseResult.getCode(), responseResult.getData().toString());
			
		} else {
			// Every other failure code uses the server's description.
			callback.onFailure(requestCode, responseResult.getCode(), responseResult.getDesc());
		}
	}
	
	@Override
	public void onError(int errorCode) {
		callback.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
	}
}
