/*
 * Reads the isNew flag from a response into a UserFlag wrapped in an AdResult and reports it to
 * the ResponseListener; non-zero codes and parse failures go to onFailure with the stored
 * requestCode.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.UserFlag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 用于判断用户是否是首次登陆的接口
 */
public class ConfigHandler extends BaseRequest {

	private int requestCode;
	
	private ResponseListener listener;

	public ConfigHandler(Context context, int requestCode, ResponseListener listener) {
		super(context);
		this.requestCode = requestCode;
		this.listener = listener;
	}

	@Override
	public void onResponse(ResponseResult response) {
		if (response.getCode() == 0) {
			try {
				AdResult entity = createEntity(response.getData());
				listener.onSuccess(requestCode, entity);
			} catch (Exception e) {
				e.printStackTrace();
				onError(10000);
			}
		} else {
			listener.onFailure(requestCode, response.getCode(), response.getDesc());
		}

	}
	
	/**
	 * The payload is always a UserFlag: with an empty or null response its isNew is left unset,
	 * and a present response without isNew throws JSONException, which onResponse turns into error
	 * 10000.
	 */
	public AdResult createEntity(String response) throws JSONException {
		AdResult result = new AdResult();
		UserFlag userFlag = new UserFlag();
		if (!TextUtils.isEmpty(response)) {
			JSONObject json = new JSONObject(response);
			userFlag.setIsNew(json.getString("isNew"));
		}
		result.setPayload(userFlag);
		return result;
	}

	@Override
	public void onError(int errorCode) {
		listener.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
	}

}
