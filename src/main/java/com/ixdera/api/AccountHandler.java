/*
 * Turns a server reply into account details for a ResponseListener. On reply code 0 the data goes
 * through createEntity and the AdResult goes to onSuccess. Any other code goes to onFailure with
 * the server's code and description, and a parsing exception becomes onError(10000). The
 * constructor's type tags every callback.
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

public class AccountHandler extends BaseRequest {
	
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
	public AccountHandler(final Context context, final int type, final ResponseListener callback) {
		super(context);
		this.type = type;
		this.callback = callback;
	}
	
	
	@Override
	public void onResponse(ResponseResult response) {
		if (response.getCode() == 0) {
			try {
				// The try block also wraps callback.onSuccess, so an exception thrown by the
				// listener is reported as error 10000 as well.
				AdResult rst = createEntity(response.getData());
				callback.onSuccess(type, rst);
			} catch (Exception e) {
				e.printStackTrace();
				this.onError(10000);
			}
		} else {
			callback.onFailure(type, response.getCode(), response.getDesc());
		}
	}
	/**
	 * 创建Entity
	 * @param jsonData json串
	 * @throws JSONException
	 */
	private AdResult createEntity(final String jsonData) throws JSONException {
		AdResult result = new AdResult();
		// Empty or null data yields an AdResult with no payload, which is still delivered as a
		// success.
		if (!TextUtils.isEmpty(jsonData)) {
			AccountInfo accountInfo = new AccountInfo();
			JSONObject object = new JSONObject(jsonData);
			// getString throws if number, password or desc is missing, which ends in
			// onError(10000).
			accountInfo.setNumber(object.getString("number"));
			accountInfo.setPassword(object.getString("password"));
			accountInfo.setDesc(object.getString("desc"));
			result.setPayload(accountInfo);
		}
		return result;
	}

	@Override
	public void onError(int errorCode) {
		callback.onFailure(type, errorCode, getErrorMessage(errorCode));
	}

}
