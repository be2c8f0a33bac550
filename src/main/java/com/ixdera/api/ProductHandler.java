/*
 * Parses a product reply into a FlowDetail with its recommended flow items. On reply code 0,
 * createEntity builds the detail and onSuccess reports it. Other codes go to onFailure with the
 * server description, and any exception raised during parsing or by the listener becomes
 * onError(10000). The constructor's type tags each callback.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.FlowDetail;
import com.ixdera.api.model.FlowItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductHandler extends BaseRequest {
	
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
	public ProductHandler(final Context context, final int type, final ResponseListener callback) {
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
			FlowDetail flow = new FlowDetail();
			flow.setId(object.getInt("id"));
			flow.setName(object.getString("name"));
			flow.setPresent(object.getString("present"));
			// price and present are kept as strings, while id, size and score must parse as
			// integers.
			flow.setPrice(object.getString("price"));
			flow.setSize(object.getInt("size"));
			flow.setIconPath(object.getString("iconPath"));
			flow.setScore(object.getInt("score"));
			// recommendList is required; getString throws if it is absent.
			String recommendList  = object.getString("recommendList");
			// The list always reaches setRecommendList, so an empty recommendList gives an empty
			// list rather than null.
			List<FlowItem> flows = new ArrayList<FlowItem>();
			if (!TextUtils.isEmpty(recommendList)) {
				JSONArray jsonArray = new JSONArray(recommendList);
				if (jsonArray != null) {
					int leng = jsonArray.length();
					if (leng > 0) {
						for (int i = 0; i < leng; i++) {
							// A non-object entry makes the cast throw, which is reported as error
							// 10000.
							JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
							FlowItem item = new FlowItem();
							item.setId(jsonObject.getInt("id"));
							item.setIsChange(jsonObject.getInt("isChange"));
							item.setScore(jsonObject.getInt("score"));
							item.setFlowName(jsonObject.getString("flowName"));
							item.setFlowTypeId(jsonObject.getInt("flowTypeId"));
							item.setIconPath(jsonObject.getString("iconPath"));
							flows.add(item);
						}
					}
				}
			}
			flow.setRecommendList(flows);
			result.setPayload(flow);
		}
		return result;
	}

	@Override
	public void onError(int errorCode) {
		callback.onFailure(type, errorCode, getErrorMessage(errorCode));
	}

}
