/*
 * Reads a list of Agio entries from a server reply and hands it to the listener. onResponse prints
 * the raw data to standard output first. On code 0 it builds the list in createEntity and reports
 * it by onSuccess, while other codes go to onFailure with the server description. Any exception
 * while parsing becomes onError(10000), and the constructor's type value tags every callback.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.Agio;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgioListHandler extends BaseRequest {
	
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
	public AgioListHandler(final Context context, final int type, final ResponseListener callback) {
		super(context);
		this.type = type;
		this.callback = callback;
	}
	
	
	@Override
	public void onResponse(ResponseResult response) {
		if (response.getCode() == 0) {
			try {
				System.out.println("数据：" + response.getData());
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
		if (!TextUtils.isEmpty(jsonData)) {
			JSONObject object = new JSONObject(jsonData);
			// agioList is read as text and then parsed again as an array; getString throws if the
			// key is absent, which ends in error 10000.
			String mobileInfo  = object.getString("agioList");
			if (!TextUtils.isEmpty(mobileInfo)) {
				JSONArray jsonArray = new JSONArray(mobileInfo);
				if (jsonArray != null) {
					int leng = jsonArray.length();
					// An empty array leaves the payload unset, so the listener gets an AdResult
					// with no list rather than an empty list.
					if (leng > 0) {
						List<Agio> agios = new ArrayList<Agio>();
						for (int i = 0; i < leng; i++) {
							Agio agio = new Agio();
							// The cast throws ClassCastException for a non-object element, which
							// the catch in onResponse also maps to 10000.
							JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
							agio.setId(jsonObject.getInt("id"));
							agio.setIconPath(jsonObject.getString("iconPath"));
							agio.setLinkUrl(jsonObject.getString("linkUrl"));
							agio.setPresent(jsonObject.getString("present"));
							agio.setTitle(jsonObject.getString("title"));
							agio.setType(jsonObject.getInt("type"));
							agio.setUsedNumber(jsonObject.getInt("usedNumber"));
							agio.setPraiseNumber(jsonObject.getInt("praiseNumber"));
							agios.add(agio);
						}
						result.setPayload(agios);
					}
				}
			}
		}
		return result;
	}

	@Override
	public void onError(int errorCode) {
		callback.onFailure(type, errorCode, getErrorMessage(errorCode));
	}

}
