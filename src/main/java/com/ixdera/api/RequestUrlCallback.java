/*
 * Extracts a request URL from the reply into a PayUrlResult payload and passes it to the listener
 * with the stored request id. Parsing runs only for code 0, and any exception there is printed and
 * reported as error 10000. Other codes go to onFailure with the server description.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.PayUrlResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取请求URL
 * 
 */
public class RequestUrlCallback extends BaseRequest {

	private ResponseListener listener;
	private int requestId;

	public RequestUrlCallback(Context context, int requestId,
			ResponseListener listener) {
		super(context);
		this.requestId = requestId;
		this.listener = listener;
	}

	@Override
	public void onResponse(ResponseResult result) {
		if (result.getCode() == 0) {
			try {
				AdResult entity = createEntity(result.getData());
				listener.onSuccess(requestId, entity);
			} catch (Exception e) {
				e.printStackTrace();
				onError(10000);
			}

		} else {
			listener.onFailure(requestId, result.getCode(), result.getDesc());
		}
	}

	public AdResult createEntity(String content) throws JSONException {
		AdResult entity = new AdResult();

		// Blank content returns an AdResult with no payload. Otherwise reqUrl must be present, or
		// getString throws.
		if (!TextUtils.isEmpty(content)) {
			PayUrlResult p = new PayUrlResult();

			JSONObject jo = new JSONObject(content);
			p.setReqUrl(jo.getString("reqUrl"));

			entity.setPayload(p);
		}

		return entity;
	}

	@Override
	public void onError(int errorCode) {
		listener.onFailure(requestId, errorCode, getErrorMessage(errorCode));
	}

}
