/*
 * Parses one page of flow records, each a mobile number and a creation time, along with paging
 * totals into an AdResult for the stored request id. onResponse parses only on code 0. Any parsing
 * exception is printed and reported as error 10000 through onError.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.FlowRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取分页记录列表
 * 
 */
public class RecordPageCallback extends BaseRequest {

	private ResponseListener listener;
	private int requestId;

	public RecordPageCallback(Context context, int requestId,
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

			// Paging values are mapped to type, count, index and total. For example, pageNo 1,
			// pageSize 15, totalCount 7 and totalPages 1 give type 1, count 15, index 7 and total
			// 1.
			entity.setType(jo.getInt("pageNo"));
			entity.setCount(jo.getInt("pageSize"));
			entity.setIndex(jo.getInt("totalCount"));
			entity.setTotal(jo.getInt("totalPages"));

			// A missing elements key throws. A blank value or an empty array leaves the payload
			// unset but keeps the paging values.
			String _elements = jo.getString("elements");
			if (!TextUtils.isEmpty(_elements)) {
				JSONArray ja = new JSONArray(_elements);
				if (ja != null && ja.length() > 0) {
					ArrayList<FlowRecord> list = new ArrayList<FlowRecord>();
					for (int i = 0; i < ja.length(); i++) {
						FlowRecord info = new FlowRecord();
						// A non-object element fails this cast, and the whole reply ends as error
						// 10000.
						JSONObject _jo = (JSONObject) ja.opt(i);
						info.setMobile(_jo.getString("mobile"));
						info.setCreateTime(_jo.getString("createTime"));

						list.add(info);
					}

					entity.setPayload(list);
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
