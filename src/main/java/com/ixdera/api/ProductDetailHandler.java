/*
 * Parses a product detail reply, including its recommended flows and gift conditions, into a
 * ProductDetail payload. On reply code 0, createEntity builds the detail and onSuccess reports it.
 * Other codes go to onFailure with the server description, and any exception raised while parsing
 * or by the listener becomes onError(10000). The type passed to the constructor tags every
 * callback.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.FlowItem;
import com.ixdera.api.model.GiftCondition;
import com.ixdera.api.model.ProductDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailHandler extends BaseRequest {
	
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
	public ProductDetailHandler(final Context context, final int type, final ResponseListener callback) {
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
			ProductDetail detail = new ProductDetail();
			JSONObject object = new JSONObject(jsonData);
			detail.setId(object.getInt("id"));
			detail.setIconPath(object.getString("iconPath"));
			detail.setName(object.getString("name"));
			// The num field feeds both setNum here and setNumber below, so the two always hold the
			// same value.
			detail.setNum(object.getInt("num"));
			detail.setSummary(object.getString("summary"));
			detail.setScore(object.getInt("score"));
			detail.setNumber(object.getInt("num"));
			detail.setIsChange(object.getInt("isChange"));
			// result4g is optional: optInt returns 0 when it is missing, while every other
			// top-level key must be present.
			detail.setResult4g(object.optInt("result4g"));
			// Both lists are read as JSON text and parsed again later. Both are read before either
			// is parsed, so a missing conditionList fails the reply even if recommendList is fine.
			String recommendList  = object.getString("recommendList");
			String conditionList  = object.getString("conditionList");
			// The lists start empty and are always set on the detail, so an empty array gives an
			// empty list, never null.
			List<GiftCondition> conditions = new ArrayList<GiftCondition>();
			List<FlowItem> flows = new ArrayList<FlowItem>();
			if (!TextUtils.isEmpty(recommendList)) {
				JSONArray jsonArray = new JSONArray(recommendList);
				if (jsonArray != null) {
					int leng = jsonArray.length();
					if (leng > 0) {
						for (int i = 0; i < leng; i++) {
							FlowItem flow = new FlowItem();
							// A non-object entry makes the cast throw ClassCastException, which
							// ends in error 10000.
							JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
							flow.setId(jsonObject.getInt("id"));
							flow.setIsChange(jsonObject.getInt("isChange"));
							flow.setScore(jsonObject.getInt("score"));
							flow.setFlowName(jsonObject.getString("flowName"));
							flow.setFlowTypeId(jsonObject.getInt("flowTypeId"));
							flow.setIconPath(jsonObject.getString("iconPath"));
							flows.add(flow);
						}
					}
				}
			}
			if (!TextUtils.isEmpty(conditionList)) {
				JSONArray jsonArray = new JSONArray(conditionList);
				if (jsonArray != null) {
					int leng = jsonArray.length();
					if (leng > 0) {
						for (int i = 0; i < leng; i++) {
							GiftCondition condition = new GiftCondition();
							JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
							condition.setObjId(jsonObject.getInt("objId"));
							condition.setObjName(jsonObject.getString("objName"));
							conditions.add(condition);
						}
					}
				}
			}
			detail.setGiftConditions(conditions);
			detail.setRecommendList(flows);
			result.setPayload(detail);
		}
		return result;
	}

	@Override
	public void onError(int errorCode) {
		callback.onFailure(type, errorCode, getErrorMessage(errorCode));
	}

}
