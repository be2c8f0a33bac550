/*
 * Parses an account reply into AccountInfo and also stamps the account with a type. A reply code
 * of 0 leads to parsing and onSuccess. Any other code is passed to onFailure with the server
 * description, and a parsing exception becomes onError(10000). The request type from the
 * constructor is echoed on each callback.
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

public class AccountTypeHandler extends BaseRequest {
	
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
	public AccountTypeHandler(final Context context, final int type, final ResponseListener callback) {
		super(context);
		this.type = type;
		this.callback = callback;
	}
	
	
	@Override
	public void onResponse(ResponseResult response) {
		// The account type is taken from the reply code, so on the parsing path it is always 0.
		int accoutType = response.getCode();
		if (accoutType == 0) {
			try {
				AdResult rst = parseAccountWithType(response.getData(), accoutType);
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
	private AdResult parseAccountWithType(final String jsonData, int accountType) throws JSONException {
		AdResult result = new AdResult();
		// With empty data the AdResult goes out with no payload, and no account type is set
		// anywhere.
		if (!TextUtils.isEmpty(jsonData)) {
			AccountInfo accountInfo = new AccountInfo();
			JSONObject object = new JSONObject(jsonData);
			accountInfo.setNumber(object.getString("number"));
			accountInfo.setPassword(object.getString("password"));
			accountInfo.setDesc(object.getString("desc"));
			accountInfo.setType(accountType);
			result.setPayload(accountInfo);
		}
		return result;
	}

	@Override
	public void onError(int errorCode) {
		callback.onFailure(type, errorCode, getErrorMessage(errorCode));
	}

}
