/*
 * Reads a month score and an order score from the response data into an OrderFlowScoreInfo
 * payload. Code 0 triggers parsing, other codes pass the server's description on, and any
 * exception, including one from the listener's onSuccess, becomes error 10000 via onError.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.OrderFlowScoreInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreRequest extends BaseRequest {
	private ResponseListener callback;
	private int requestCode;

	public ScoreRequest(Context context, int requestCode,
			ResponseListener callback) {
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
			callback.onFailure(requestCode, responseResult.getCode(),
					responseResult.getDesc());
		}
	}

	private AdResult createEntity(String json) throws JSONException {
		AdResult result = new AdResult();
		// With empty data no payload is set, but onSuccess is still called.
		if (!TextUtils.isEmpty(json)) {
			OrderFlowScoreInfo orderFlowScoreInfo = new OrderFlowScoreInfo();
			JSONObject jsonObject = new JSONObject(json);
			// optInt makes both scores 0 when a key is missing or not numeric, so only data that
			// is not a JSON object fails; for example the data {} gives scores 0 and 0.
			orderFlowScoreInfo.setMonthScore(jsonObject.optInt("monthScore"));
			orderFlowScoreInfo.setOrderScore(jsonObject.optInt("orderScore"));
			result.setPayload(orderFlowScoreInfo);
		}
		return result;
	}

	@Override
	public void onError(int errorCode) {
		callback.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
	}
}
