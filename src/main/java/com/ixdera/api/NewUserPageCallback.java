/*
 * Parses one page of newly joined users into InviteItem objects with paging totals, wrapped in an
 * AdResult for the stored request id. Only code 0 is parsed, and an exception during parsing is
 * printed and becomes error 10000 via onError. Other codes pass the server description to
 * onFailure.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.InviteItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取新用户列表
 * 
 */
public class NewUserPageCallback extends BaseRequest {

	private ResponseListener listener;
	private int requestId;

	public NewUserPageCallback(Context context, int requestId,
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

			// pageNo, pageSize, totalCount and totalPages go to type, count, index and total in
			// that order. For example, page 3 of 5 with 10 per page and 42 users yields type 3,
			// count 10, index 42 and total 5.
			entity.setType(jo.getInt("pageNo"));
			entity.setCount(jo.getInt("pageSize"));
			entity.setIndex(jo.getInt("totalCount"));
			entity.setTotal(jo.getInt("totalPages"));

			String _elements = jo.getString("elements");
			if (!TextUtils.isEmpty(_elements)) {
				JSONArray ja = new JSONArray(_elements);
				if (ja != null) {
					int J = ja.length();

					if (J > 0) {
						ArrayList<InviteItem> list = new ArrayList<InviteItem>();

						for (int i = 0; i < J; i++) {
							InviteItem info = new InviteItem();
							// Each element is cast to JSONObject and must carry four string
							// fields; createTime stays a string here.
							JSONObject _jo = (JSONObject) ja.opt(i);

							info.setNewMobile(_jo.getString("newMobile"));
							info.setCreateTime(_jo.getString("createTime"));
							info.setNewUserIcon(_jo.getString("newUserIcon"));
							info.setNewNick(_jo.getString("newNick"));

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
