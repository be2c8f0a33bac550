/*
 * Parses a page of award items from a successful response and reports it, with the request code,
 * to the listener. Code 0 triggers parsing, other codes go to onFailure with the server's
 * description, and any exception during parsing becomes error 10000 via onError. The paging fields
 * are read strictly, but each award's own fields use opt getters, so a missing field becomes an
 * empty string or 0 instead of failing.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.AwardItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AwardListRequest extends BaseRequest {
	private ResponseListener callback;
	private int requestCode;

	public AwardListRequest(Context context, int requestCode,
			ResponseListener callback) {
		super(context);

		this.requestCode = requestCode;
		this.callback = callback;
	}

	@Override
	public void onResponse(ResponseResult responseResult) {
		if (responseResult.getCode() == 0) {
			try {
				AdResult result = createEntity(responseResult.getData());

				// This call sits inside the try that catches every Exception, so a runtime
				// exception thrown by the listener's onSuccess is also reported as error 10000
				// through onFailure.
				callback.onSuccess(requestCode, result);

			} catch (Exception e) {
				e.printStackTrace();
				onError(10000);
			}
		} else {
			callback.onFailure(requestCode, responseResult.getCode(),
					responseResult.getDesc());

		}
	}

	private AdResult createEntity(String json) throws JSONException {
		AdResult adResult = new AdResult();

		if (!TextUtils.isEmpty(json)) {
			JSONObject object = new JSONObject(json);
			// pageNo, pageSize, totalCount and totalPages go into type, count, index and total;
			// these four and elements must exist or a JSONException is thrown.
			adResult.setType(object.getInt("pageNo"));
			adResult.setCount(object.getInt("pageSize"));
			adResult.setIndex(object.getInt("totalCount"));
			adResult.setTotal(object.getInt("totalPages"));
			String elements = object.getString("elements");

			if (!TextUtils.isEmpty(elements)) {
				JSONArray array = new JSONArray(elements);
				if (array != null) {
					int size = array.length();
					if (size > 0) {
						ArrayList<AwardItem> awardItems = new ArrayList<AwardItem>();
						for (int i = 0; i < size; i++) {

							AwardItem awardItem = new AwardItem();
							// opt does not throw for an index in range, but an element that is not
							// a JSON object fails the cast, and onResponse reports that as error
							// 10000.
							JSONObject item = (JSONObject) array.opt(i);
							awardItem.setAwardTitle(item
									.optString("awardTitle"));
							// Keys are matched exactly, case included, so setDoQr reads doQR.
							awardItem.setDoQr(item.optString("doQR"));
							awardItem.setDoType(item.optInt("doType"));
							awardItem.setId(item.optInt("id"));
							awardItem.setRemark(item.optString("remark"));
							awardItem.setTargetIcon(item
									.optString("targetIcon"));
							awardItem.setTargetId(item.optInt("targetId"));
							awardItem.setTargetName(item
									.optString("targetName"));
							awardItems.add(awardItem);
						}
						// The payload is an ArrayList of AwardItem and is set only when elements
						// holds at least one entry.
						adResult.setPayload(awardItems);
					}
				}
			}
		}

		return adResult;
	}

	@Override
	public void onError(int errorCode) {
		callback.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
	}
}
