/*
 * Parses a list of gifts into GiftItem objects wrapped in an AdResult and passes it to the
 * listener with the stored request id. Only code 0 is parsed, and any exception while parsing is
 * printed and reported as error 10000. Other codes go to onFailure with the server description.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.GiftItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取礼品数据
 * 
 */
public class GiftListCallback extends BaseRequest {

	private ResponseListener listener;
	private int requestId;

	public GiftListCallback(Context context, int requestId,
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

	private AdResult createEntity(String content) throws JSONException {
		AdResult entity = new AdResult();

		if (!TextUtils.isEmpty(content)) {
			JSONObject jo = new JSONObject(content);

			// A missing giftList key throws. A blank value or an empty array returns the AdResult
			// with no payload set.
			String _giftList = jo.getString("giftList");
			if (!TextUtils.isEmpty(_giftList)) {
				JSONArray ja = new JSONArray(_giftList);
				if (ja != null) {
					int J = ja.length();

					if (J > 0) {
						ArrayList<GiftItem> list = new ArrayList<GiftItem>();

						for (int i = 0; i < J; i++) {
							GiftItem info = new GiftItem();
							// Each element is cast to JSONObject, so a non-object element raises
							// ClassCastException, which the catch in onResponse also turns into
							// error 10000.
							JSONObject _jo = (JSONObject) ja.opt(i);

							info.setId(_jo.getInt("id"));
							info.setGiftName(_jo.getString("giftName"));
							info.setIconPath(_jo.getString("iconPath"));
							info.setScore(_jo.getInt("score"));

							list.add(info);
						}

						entity.setPayload(list);
					}
				}
			}
		}

		return entity;
	}

	@Override
	public void onError(int errorCode) {
		listener.onFailure(requestId, errorCode, getErrorMessage(errorCode));
	}

}
