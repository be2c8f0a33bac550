/*
 * Parses an image verification reply into an ImageVerify payload. A reply code of 0 leads to
 * createEntity and onSuccess. Other codes go to onFailure with the server description, and any
 * exception during parsing or in onSuccess becomes onError(10000). The constructor's type tags
 * each callback.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.ImageVerify;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageVerifyHandler extends BaseRequest {
	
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
	public ImageVerifyHandler(final Context context, final int type, final ResponseListener callback) {
		super(context);
		this.type = type;
		this.callback = callback;
	}
	
	
	@Override
	public void onResponse(ResponseResult response) {
		if (response.getCode() == 0) {
			try {
				AdResult rst = createEntity(response.getData());
				callback.onSuccess(type, rst);
			} catch (final Exception e) {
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
		// Empty data gives an AdResult with no payload, still reported as success.
		if (!TextUtils.isEmpty(jsonData)) {
			JSONObject object = new JSONObject(jsonData);
			ImageVerify verify = new ImageVerify();
			// imageData is kept as the raw string. isDisplay and verifyType must be integers, and
			// any missing key throws.
			verify.setImageData(object.getString("imageData"));
			verify.setIsDisplay(object.getInt("isDisplay"));
			verify.setVerifyType(object.getInt("verifyType"));
			result.setPayload(verify);
		}
		return result;
	}

	@Override
	public void onError(int errorCode) {
		callback.onFailure(type, errorCode, getErrorMessage(errorCode));
	}

}
