/*
 * Parses one page of followed items into AttentionItem objects, plus paging totals, inside an
 * AdResult for the listener's request id. onResponse parses only for code 0. Any exception while
 * parsing is printed and reported as error 10000 through onError.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.AttentionItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取关注数据
 * 
 */
public class ItemPageCallback extends BaseRequest {

	private ResponseListener listener;
	private int requestId;

	public ItemPageCallback(Context context, int requestId,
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

			// Paging values land in AdResult fields with different names: pageNo 1, pageSize 20,
			// totalCount 45 and totalPages 3 become type 1, count 20, index 45 and total 3.
			entity.setType(jo.getInt("pageNo"));
			entity.setCount(jo.getInt("pageSize"));
			entity.setIndex(jo.getInt("totalCount"));
			entity.setTotal(jo.getInt("totalPages"));

			// elements must exist. A blank value or an empty array leaves the payload unset, but
			// the paging fields above remain filled.
			String _elements = jo.getString("elements");
			if (!TextUtils.isEmpty(_elements)) {
				JSONArray ja = new JSONArray(_elements);
				if (ja != null && ja.length() > 0) {
					ArrayList<AttentionItem> list = new ArrayList<AttentionItem>();
					for (int i = 0; i < ja.length(); i++) {
						AttentionItem info = new AttentionItem();

						// A non-object element fails this cast and, like a missing field, ends as
						// error 10000.
						JSONObject _jo = (JSONObject) ja.opt(i);

						// Every entry needs all eight fields, with id, status, type and score as
						// ints.
						info.setId(_jo.getInt("id"));
						info.setIconPath(_jo.getString("iconPath"));
						info.setName(_jo.getString("name"));
						info.setStatus(_jo.getInt("status"));
						info.setType(_jo.getInt("type"));
						info.setScore(_jo.getInt("score"));
						info.setTitle(_jo.getString("title"));
						info.setPageUrl(_jo.getString("pageUrl"));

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
