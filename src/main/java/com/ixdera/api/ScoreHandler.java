/*
 * Parses a score summary reply into a ScoreInfo payload. A reply code of 0 leads to createEntity
 * and onSuccess; other codes go to onFailure with the server description. Only JSONException is
 * turned into onError(10000), so other exceptions, such as one thrown by the listener, leave
 * onResponse.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.ScoreInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreHandler extends BaseRequest {
	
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
	public ScoreHandler(final Context context, final int type, final ResponseListener callback) {
		super(context);
		this.context = context;
		this.type = type;
		this.callback = callback;
	}
	
	
	@Override
	public void onResponse(ResponseResult response) {
		if (response.getCode() == 0) {
			try {
				AdResult result = createEntity(response.getData());
				callback.onSuccess(type, result);
			} catch (JSONException e) {
				e.printStackTrace();
				this.onError(10000);
			}
		} else {
			callback.onFailure(type, response.getCode(), response.getDesc());
		}
	}
	private AdResult createEntity(final String jsonData) throws JSONException {
		AdResult result = new AdResult();
		// Empty data yields an AdResult with no payload, which is still sent as a success.
		if (!TextUtils.isEmpty(jsonData)) {
			JSONObject object = new JSONObject(jsonData);
			ScoreInfo score = new ScoreInfo();
			// All five fields are required integers; getInt throws on a missing key or a
			// non-numeric value.
			score.setTotalFlow(object.getInt("totalFlow"));
			score.setLastScore(object.getInt("lastScore"));
			score.setActCount(object.getInt("actCount"));
			score.setDayupCount(object.getInt("dayupCount"));
			score.setSaveMoney(object.getInt("saveMoney"));
			result.setPayload(score);
		}
		return result;
	}

	/**
	 * 上下文
	 */
	private Context context;

	@Override
	public void onError(int errorCode) {
		callback.onFailure(type, errorCode, getErrorMessage(errorCode));
	}

}
