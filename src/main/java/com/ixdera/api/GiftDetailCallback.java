/*
 * Parses a single gift's details, with its list of conditions, into a GiftDetail carried as the
 * AdResult payload for the listener's request id. onResponse parses only for code 0. It catches
 * any exception during parsing, prints it and reports error 10000 via onError instead of success.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.GiftCondition;
import com.ixdera.api.model.GiftDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取礼品详情
 * 
 */
public class GiftDetailCallback extends BaseRequest {

	private ResponseListener listener;
	private int requestId;

	public GiftDetailCallback(Context context, int requestId,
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

	/**
	 * Empty content returns an AdResult with no payload. Otherwise every listed field is required,
	 * and a missing one throws.
	 */
	private AdResult createEntity(String content) throws JSONException {
		AdResult entity = new AdResult();

		if (!TextUtils.isEmpty(content)) {
			JSONObject jo = new JSONObject(content);

			GiftDetail gd = new GiftDetail();

			gd.setId(jo.getInt("id"));
			gd.setGiftCount(jo.getInt("giftCount"));
			gd.setGiftName(jo.getString("giftName"));
			gd.setGiftPresent(jo.getString("giftPresent"));
			gd.setIconPath(jo.getString("iconPath"));
			gd.setImgPath(jo.getString("imgPath"));
			gd.setScore(jo.getInt("score"));

			String _conditionList = jo.getString("conditionList");

			// The condition list is attached even when conditionList is blank or holds no entries,
			// in which case it is empty.
			ArrayList<GiftCondition> tList = new ArrayList<GiftCondition>();

			if (!TextUtils.isEmpty(_conditionList)) {
				JSONArray ja = new JSONArray(_conditionList);

				if (ja != null && ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						// opt returns the raw element, so an entry that is not a JSON object fails
						// the cast and ends as error 10000 through the broad catch.
						JSONObject _jo = (JSONObject) ja.opt(i);

						GiftCondition gc = new GiftCondition();

						gc.setObjId(_jo.getInt("objId"));
						gc.setObjName(_jo.getString("objName"));

						tList.add(gc);
					}
				}
			}

			gd.setConditions(tList);

			entity.setPayload(gd);
		}

		return entity;
	}

	@Override
	public void onError(int errorCode) {
		listener.onFailure(requestId, errorCode, getErrorMessage(errorCode));
	}

}
