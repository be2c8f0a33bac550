/*
 * Turns a paged banner response into an AdResult and hands it to the ResponseListener under the
 * requestCode given at construction. onResponse sends code-0 data through createEntity to
 * onSuccess; any other code, and any exception from parsing or from onSuccess, becomes an
 * onFailure call.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.BannerItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerListHandler extends BaseRequest {

	private int requestCode;
	
	private ResponseListener listener;

	public BannerListHandler(Context context, int requestCode, ResponseListener listener) {
		super(context);
		this.requestCode = requestCode;
		this.listener = listener;
	}

	@Override
	public void onResponse(ResponseResult response) {
		// Exceptions thrown inside listener.onSuccess land in the same catch, so an error in the
		// listener comes back to it as failure code 10000.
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
	 * Maps pageNo to type, pageSize to count, totalCount to index and totalPages to total; an
	 * empty or null string yields an AdResult with nothing set.
	 */
	private AdResult createEntity(String response) throws JSONException {
		AdResult result = new AdResult();
		if (!TextUtils.isEmpty(response)) {
			JSONObject json = new JSONObject(response);
			result.setType(json.getInt("pageNo"));
			result.setCount(json.getInt("pageSize"));
			result.setIndex(json.getInt("totalCount"));
			result.setTotal(json.getInt("totalPages"));
			String elements = json.getString("elements");
			if (!TextUtils.isEmpty(elements)) {
				JSONArray array = new JSONArray(elements);
				if (array != null) {
					int len = array.length();
					if (len > 0) {
						List<BannerItem> items = new ArrayList<BannerItem>();
						for (int i = 0; i < len; i++) {
							BannerItem ad = new BannerItem();
							// A non-object element fails this cast with ClassCastException, which
							// onResponse catches like a JSON error.
							JSONObject json2 = (JSONObject) array.opt(i);
							ad.setImgPath(json2.getString("imgPath"));
							ad.setTitle(json2.getString("title"));
							ad.setContent(json2.getString("content"));
							items.add(ad);
						}
						// The payload is set only when elements holds at least one item, so an
						// empty array leaves it unset.
						result.setPayload(items);
					}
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
