/*
 * Parses one page of FAQ entries from a server reply. On reply code 0, createEntity copies the
 * paging numbers onto the AdResult and turns the elements array into Faq objects set as the
 * payload. Other codes go to onFailure with the server description, and parse errors go to
 * onError(10000). The constructor's type tags each callback.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.Faq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqListHandler extends BaseRequest {
	
	/**
	 * 请求结果
	 */
	private ResponseListener callback = null;
	/**
	 * 请求类型
	 */
	private int type = 0;

	/**
	 * 构建函数
	 * @param context
	 */
	public FaqListHandler(final Context context, final int type, final ResponseListener callback) {
		super(context);
		this.type = type;
		this.callback = callback;
	}
	
	
	@Override
	public void onResponse(ResponseResult response) {
		if (response.getCode() == 0) {
			try {
				AdResult rst = createEntity(response.getData());
				callback.onSuccess(type, rst);
			} catch (Exception e) {
				e.printStackTrace();
				this.onError(10000);
			}
		} else {
			callback.onFailure(type, response.getCode(), response.getDesc());
		}
	}
	/**
	 * 创建Entity
	 * @param jsonData json串
	 * @throws JSONException
	 */
	private AdResult createEntity(final String jsonData) throws JSONException {
		AdResult result = new AdResult();
		if (!TextUtils.isEmpty(jsonData)) {
			JSONObject object = new JSONObject(jsonData);
			// The paging fields land in AdResult slots with other names: pageNo in type, pageSize
			// in count, totalCount in index and totalPages in total. Readers of the result must
			// use this mapping.
			result.setType(object.getInt("pageNo"));
			result.setCount(object.getInt("pageSize"));
			result.setIndex(object.getInt("totalCount"));
			result.setTotal(object.getInt("totalPages"));
			String mobileInfo  = object.getString("elements");
			if (!TextUtils.isEmpty(mobileInfo)) {
				JSONArray jsonArray = new JSONArray(mobileInfo);
				if (jsonArray != null) {
					int leng = jsonArray.length();
					// The paging values are kept even when elements is empty; only the payload
					// stays unset then.
					if (leng > 0) {
						List<Faq> faqs = new ArrayList<Faq>();
						for (int i = 0; i < leng; i++) {
							Faq faq = new Faq();
							JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
							// Both keys are required for each entry; one missing key fails the
							// whole page with 10000.
							faq.setFaqContent(jsonObject.getString("faqContent"));
							faq.setAnswerContent(jsonObject.getString("answerContent"));
							faqs.add(faq);
						}
						result.setPayload(faqs);
					}
				}
			}
		}
		return result;
	}

	@Override
	public void onError(int errorCode) {
		callback.onFailure(type, errorCode, getErrorMessage(errorCode));
	}

}
