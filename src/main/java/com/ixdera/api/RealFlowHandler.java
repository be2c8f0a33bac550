/*
 * Stores the user's current data-flow figures from a server reply in FlowPreference instead of
 * returning them. On reply code 0, createEntity writes each field under its FlowKey name.
 * onSuccess is then called with a null result, so listeners read the values back from preferences.
 * Other codes go to onFailure with the server description, and any exception becomes
 * onError(10000). createEntity opens the preferences with the context kept by the constructor.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.preference.FlowPreference;
import com.ixdera.util.MiscUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RealFlowHandler extends BaseRequest {
	
	/**
	 * 请求结果
	 */
	private ResponseListener callback;
	/**
	 * 请求类型
	 */
	private int type;

	/**
	 * 构建函数
	 * @param context
	 */
	public RealFlowHandler(final Context context, final int type, final ResponseListener callback) {
		super(context);
		this.context = context;
		this.type = type;
		this.callback = callback;
	}
	
	
	@Override
	public void onResponse(ResponseResult response) {
		if (response.getCode() == 0) {
			try {
				createEntity(response.getData());
				// onSuccess runs only after all writes finish. It also runs when the data or
				// realFlowInfo is empty and nothing was written.
				callback.onSuccess(type, null);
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
	private void createEntity(final String jsonData) throws JSONException {
		if (!TextUtils.isEmpty(jsonData)) {
			JSONObject object = new JSONObject(jsonData);
			String flowInfo  = object.getString("realFlowInfo");
			if (!TextUtils.isEmpty(flowInfo)) {
				JSONObject jsonObject = new JSONObject(flowInfo);
				FlowPreference flowPref = new FlowPreference(context);
				flowPref.putString2(FlowPreference.FlowKey.FLOW_TOTAL_VALUE.name(), jsonObject.getString("totalFlow"));
				// Keys are written one at a time, so a missing key throws after the earlier values
				// were already saved.
				flowPref.putString2(FlowPreference.FlowKey.FLOW_USED_VALUE.name(), jsonObject.getString("usedFlow"));
				flowPref.putString2(FlowPreference.FlowKey.FLOW_SURPLUS_VALUE.name(), jsonObject.getString("surplusFlow"));
				flowPref.putString2(FlowPreference.FlowKey.FLOW_OVER_VALUE.name(), jsonObject.getString("exceedFlow"));
				flowPref.putInt2(FlowPreference.FlowKey.UPDATE_PERIOD.name(), jsonObject.getInt("updateCycle"));
				// The update date is the device's local time at parsing, not a value taken from
				// the reply.
				flowPref.putString2(FlowPreference.FlowKey.FLOW_UPDATE_DATE.name(), MiscUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss"));
				flowPref.putString2(FlowPreference.FlowKey.FLOW_DESC.name(), jsonObject.getString("desc"));
				flowPref.putString2(FlowPreference.FlowKey.FLOW_USER_DESC.name(), jsonObject.getString("down"));
				flowPref.putString2(FlowPreference.FlowKey.CRM_TIME.name(), jsonObject.getString("crmTime"));
			}
		}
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
