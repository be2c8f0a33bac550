/*
 * Converts a paged reply of question-and-answer entries into FeedbackItem objects inside an
 * AdResult and delivers it to the listener with the constructor's request code. A status code of
 * zero triggers parsing and onSuccess, and other codes go to onFailure with the server's
 * description. Parse errors of any kind and transport errors are reported through onError.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.FeedbackItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListCallback extends BaseRequest {

    private int requestCode;

    private ResponseListener listener;

    public QuestionListCallback(Context context, int aRequestCode,
                                ResponseListener aListener) {
        super(context);
        requestCode = aRequestCode;
        listener = aListener;
    }

    @Override
    public void onResponse(ResponseResult resultResponse) {
        // Only zero counts as success; the listener must be non-null.
        if (resultResponse.getCode() == 0) {
            try {
                AdResult entity = createEntity(resultResponse.getData());
                listener.onSuccess(requestCode, entity);
            } catch (Exception e) {
                e.printStackTrace();
                onError(10000);
            }
        } else {
            listener.onFailure(requestCode, resultResponse.getCode(),
                    resultResponse.getDesc());
        }
    }

    private AdResult createEntity(String data) throws JSONException {
        AdResult adResult = new AdResult();
        if (!TextUtils.isEmpty(data)) {
            JSONObject dataObject = new JSONObject(data);
            // Positional mapping: pageNo to type, pageSize to count, totalCount to index,
            // totalPages to total; a missing key throws.
            adResult.setType(dataObject.getInt("pageNo"));
            adResult.setCount(dataObject.getInt("pageSize"));
            adResult.setIndex(dataObject.getInt("totalCount"));
            adResult.setTotal(dataObject.getInt("totalPages"));

            // 初始化问题信息
            String elementString = dataObject.getString("elements");
            if (!TextUtils.isEmpty(elementString)) {
                JSONArray msgArrays = new JSONArray(elementString);
                if (msgArrays != null) {
                    int msgLength = msgArrays.length();
                    // An empty array leaves the payload unset while the paging values stay filled.
                    if (msgLength > 0) {
                        List<FeedbackItem> items = new ArrayList<FeedbackItem>();
                        for (int i = 0; i < msgLength; i++) {
                            FeedbackItem msgItem = new FeedbackItem();
                            JSONObject object = (JSONObject) msgArrays.opt(i);
                            // Every entry must carry all four keys; Android's getString coerces
                            // non-string values to text, so only an absent key fails here.
                            msgItem.setAnswerContent(object.getString("answerContent"));
                            msgItem.setAnswerTime(object.getString("answerTime"));
                            msgItem.setAskContent(object.getString("askContent"));
                            msgItem.setAskTime(object.getString("askTime"));
                            items.add(msgItem);
                        }
                        adResult.setPayload(items);
                    }
                }
            }
        }
        return adResult;
    }

    @Override
    public void onError(int errorCode) {
        listener.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
    }

}
