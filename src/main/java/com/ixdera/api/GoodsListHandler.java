/*
 * Parses a paged goods list into an AdResult whose payload is a List of GoodsInfo, then reports it
 * through the ResponseListener with the requestCode fixed at construction. onResponse hands code-0
 * data to createEntity, which passes the elements array to parseGoodsList; other codes, and any
 * exception raised by parsing or by onSuccess, become onFailure calls.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListHandler extends BaseRequest {
	private int requestCode;
	private ResponseListener listener;

	public GoodsListHandler(Context context, int requestCode, ResponseListener listener) {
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

	@Override
	public void onError(int errorCode) {
		listener.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
	}

	/**
	 * totalCount is not read, so index stays unset. The payload is set whenever the response is
	 * non-empty, even when it is an empty list.
	 */
	public AdResult createEntity(String response) throws JSONException {
		AdResult result = new AdResult();
		if (!TextUtils.isEmpty(response)) {
			JSONObject json = new JSONObject(response);
			result.setType(json.getInt("pageNo"));
			result.setCount(json.getInt("pageSize"));
			result.setTotal(json.getInt("totalPages"));
			result.setPayload(parseGoodsList(json, "elements"));
		}
		return result;
	}

	/**
	 * Always returns a list, empty when the key holds an empty string or an empty array. A missing
	 * key, or a missing field in any element, throws JSONException, so one bad element fails the
	 * whole page.
	 */
	private List<GoodsInfo> parseGoodsList(JSONObject data, String key) throws JSONException {
		List<GoodsInfo> goodsInfoList = new ArrayList<GoodsInfo>();
		String goodsElements = data.getString(key);
		if (!TextUtils.isEmpty(goodsElements)) {
			JSONArray array = new JSONArray(goodsElements);
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					GoodsInfo goodsInfo = new GoodsInfo();
					goodsInfo.setId(json.getInt("id"));
					goodsInfo.setGoodsName(json.getString("goodsName"));
					goodsInfo.setIconPath(json.getString("iconPath"));
					goodsInfo.setPrice(json.getString("price"));
					goodsInfo.setPaymentNum(json.getInt("paymentNum"));
					goodsInfo.setPriceFlag(json.getInt("priceFlag"));
					goodsInfoList.add(goodsInfo);
				}
			}
		}
		return goodsInfoList;
	}

}
