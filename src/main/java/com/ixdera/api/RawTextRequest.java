/*
 * Passes the response data on as plain text, with no JSON parsing.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;

/**
 * 请求数据为文本
 * */
public class RawTextRequest extends BaseRequest {
	private ResponseListener callback;
	private int requestCode;
	
	public RawTextRequest(Context context, int requestCode, ResponseListener callback) {
		super(context);
		this.requestCode = requestCode;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(ResponseResult responseResult) {
		// This request treats code 10, not 0, as success; any other code, 0 included, is reported
		// as a failure with the server's description.
		if(responseResult.getCode() == 10){
			AdResult result = createEntity(responseResult.getData());
			
			callback.onSuccess(requestCode, result);
		}else {
			callback.onFailure(requestCode, responseResult.getCode(), responseResult.getDesc());
		}
		
	}
	
	private AdResult createEntity(String json) {
		AdResult result = new AdResult();
		
		// Empty or null data leaves the payload unset, yet onSuccess is still called.
		if (!TextUtils.isEmpty(json)) {
			
			result.setPayload(json);
		}
		
		return result;
	}

	@Override
	public void onError(int errorCode) {
		callback.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
	}
}
