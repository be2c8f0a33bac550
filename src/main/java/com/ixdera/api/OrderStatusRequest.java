/*
 * Parses the result of an order post, its create time, order code, pay way and pay type choice,
 * into an OrderPostResult payload. Only code 0 is parsed; other codes pass the server's
 * description on, and any exception, including one from the listener's onSuccess inside the try,
 * becomes error 10000.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.OrderPostResult;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatusRequest extends BaseRequest {
	private ResponseListener callback;
	private int requestCode;
	
	public OrderStatusRequest(Context context, int requestCode, ResponseListener callback) {
		super(context);
		
		this.requestCode = requestCode;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(ResponseResult responseResult) {
		if (responseResult.getCode() == 0) {
			try {
				AdResult result = createEntity(responseResult.getData());
				
				callback.onSuccess(requestCode, result);
				
			} catch (Exception e) {
				e.printStackTrace();
				onError(10000);
			}
		} else {
			callback.onFailure(requestCode, responseResult.getCode(), responseResult.getDesc());
		}
	}
	
	public AdResult createEntity(String json) throws JSONException {
		AdResult baseList = new AdResult();
		// The result object is attached even when the data is empty, so the payload is never null;
		// when there is data, all four keys are required and payWay must be an int.
		OrderPostResult orderPostResult = new OrderPostResult();
		JSONObject jsonObject = null;

		if(!TextUtils.isEmpty(json)){
			jsonObject = new JSONObject(json);
			orderPostResult.setCreateTime(jsonObject.getString("createTime"));
			orderPostResult.setOrderCode(jsonObject.getString("orderCode"));
			orderPostResult.setPayWay(jsonObject.getInt("payWay"));
			orderPostResult.setPayTypeSelect(jsonObject.getString("payTypeSelect"));
		}

		baseList.setPayload(orderPostResult);
		return baseList;
	}
	
	@Override
	public void onError(int errorCode) {
		callback.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
	}
}
