/*
 * Parses a paged order list into an AdResult whose payload is a List of OrderItem and reports it
 * to the ResponseListener with the stored requestCode. onResponse sends code-0 data through
 * createEntity to onSuccess; other codes, and exceptions from parsing or from onSuccess, go to
 * onFailure, the latter as 10000.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.OrderItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListHandler extends BaseRequest {
	private int requestCode;
	private ResponseListener listener;

	public OrderListHandler(Context context, int requestCode, ResponseListener listener) {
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
	 * Reads pageNo into type, pageSize into count and totalPages into total; totalCount is not
	 * read, so index stays unset.
	 */
	public AdResult createEntity(String response) throws JSONException {
		AdResult result = new AdResult();
		// Created up front but attached only when elements has at least one entry, so an empty
		// page has no payload rather than an empty list.
		List<OrderItem> items = new ArrayList<OrderItem>();
		if (!TextUtils.isEmpty(response)) {
			JSONObject json = new JSONObject(response);
			result.setType(json.getInt("pageNo"));
			result.setCount(json.getInt("pageSize"));
			result.setTotal(json.getInt("totalPages"));
			String elements = json.getString("elements");
			if (!TextUtils.isEmpty(elements)) {
				JSONArray array = new JSONArray(elements);
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						OrderItem orderItem = new OrderItem();
						// Every element must be a JSON object with all eight fields. A non-object
						// fails the cast, a missing field throws, and either one fails the whole
						// page.
						JSONObject subJson = (JSONObject) array.opt(i);
						orderItem.setCreateTime(subJson.getString("createTime"));
						orderItem.setPriceFlag(subJson.getInt("priceFlag"));
						orderItem.setGoodsName(subJson.getString("goodsName"));
						orderItem.setIconPath(subJson.getString("iconPath"));
						orderItem.setId(subJson.getInt("id"));
						orderItem.setOrderCode(subJson.getString("orderCode"));
						orderItem.setOrderStatus(subJson.getInt("orderStatus"));
						orderItem.setPrice(subJson.getString("price"));
						items.add(orderItem);
					}
					result.setPayload(items);
				}
			}

		}
		return result;
	}

	@Override
	public void onError(int errorCode) {
		listener.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
	}
}
