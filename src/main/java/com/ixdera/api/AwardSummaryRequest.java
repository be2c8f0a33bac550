/*
 * Parses a play summary, three top-level counts plus an optional page of award records, into a
 * PlayRecordData payload. onResponse parses only on code 0, forwards other codes with the server's
 * description, and turns any exception, including one thrown by the listener's onSuccess inside
 * the try, into error 10000 via onError. Whenever the data is non-empty the payload is set and its
 * record list is never null, though it may be empty.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.AwardRecord;
import com.ixdera.api.model.PlayRecordData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AwardSummaryRequest extends BaseRequest {
	private ResponseListener callback;
	private int requestCode;

	public AwardSummaryRequest(Context context, int requestCode,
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
			JSONObject jsonObject = new JSONObject(json);
			PlayRecordData playRecord = new PlayRecordData();
			// The list is created before parsing and attached at the end regardless, so a response
			// without playInfo or without elements still yields an empty list.
			List<AwardRecord> awardList = new ArrayList<AwardRecord>();
			// optInt returns 0 for a missing or non-numeric count, so these three never fail the
			// parse.
			playRecord.setAllCount(jsonObject.optInt("allCount"));
			playRecord.setMonthCount(jsonObject.optInt("monthCount"));
			playRecord.setWeekCount(jsonObject.optInt("weekCount"));
			// optString gives an empty string when playInfo is absent, and then the paging fields
			// are not set at all. When playInfo is present, its four paging keys and elements are
			// required and a missing one throws.
			String jsonData = jsonObject.optString("playInfo");
			if (!TextUtils.isEmpty(jsonData)) {
				JSONObject object = new JSONObject(jsonData);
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
							for (int i = 0; i < size; i++) {
								AwardRecord awardRecord = new AwardRecord();
								// A non-object element fails the cast and is reported as error
								// 10000; the record's own fields use opt getters and default to
								// empty text or 0.
								JSONObject record = (JSONObject) array.opt(i);
								awardRecord.setAwardDesc(record
										.optString("awardDesc"));
								awardRecord.setCreateTime(record
										.optString("createTime"));
								awardRecord.setId(record.optInt("id"));
								awardRecord.setStatus(record.optInt("status"));
								awardRecord.setTargetIcon(record
										.optString("targetIcon"));
								awardRecord.setTargetId(record
										.optInt("targetId"));
								awardRecord.setTargetName(record
										.optString("targetName"));
								awardRecord.setToMobile(record
										.optString("toMobile"));
								awardList.add(awardRecord);
							}
						}
					}
				}
			}
			playRecord.setList(awardList);
			adResult.setPayload(playRecord);
		}

		return adResult;
	}

	@Override
	public void onError(int errorCode) {
		callback.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
	}
}
