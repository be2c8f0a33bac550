/*
 * Parses process details into a ProcessInfo carried as the AdResult payload for the stored request
 * id. onResponse parses only for code 0 and catches only JSONException, which it prints and
 * reports as error 10000. Other reply codes go straight to onFailure with the server description.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.ProcessInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取进程信息返回实体
 * 
 */
public class ProcessInfoCallback extends BaseRequest {

	private ResponseListener listener;
	private int requestId;

	public ProcessInfoCallback(Context context, int requestId,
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
			} catch (JSONException e) {
				e.printStackTrace();
				onError(10000);
			}

		} else {
			listener.onFailure(requestId, result.getCode(), result.getDesc());
		}
	}

	private AdResult createEntity(String content) throws JSONException {
		AdResult entity = new AdResult();

		// Blank content returns an AdResult with no payload set.
		if (!TextUtils.isEmpty(content)) {
			JSONObject jo = new JSONObject(content);

			ProcessInfo info = new ProcessInfo();
			// processName is a string and the other four fields must be ints, or getInt throws and
			// the reply fails as error 10000.
			info.setProcessName(jo.getString("processName"));
			info.setProcessTime(jo.getInt("processTime"));
			info.setScore(jo.getInt("score"));
			info.setStatus(jo.getInt("status"));
			info.setRunTime(jo.getInt("runTime"));

			entity.setPayload(info);
		}

		return entity;
	}

	@Override
	public void onError(int errorCode) {
		listener.onFailure(requestId, errorCode, getErrorMessage(errorCode));
	}

}
