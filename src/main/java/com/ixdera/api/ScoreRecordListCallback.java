/*
 * Parses a paged list of score records into ScoreRecord objects inside an AdResult and passes it
 * to the listener with the request code given at construction. A zero status code leads to parsing
 * and onSuccess, and any other code goes to onFailure with the server's description. Exceptions
 * during parsing and transport errors reach the listener through onError.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.ScoreRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreRecordListCallback extends BaseRequest {

    private int requestCode;

    private ResponseListener listener;

    public ScoreRecordListCallback(Context context, int aRequestCode,
                                   ResponseListener aListener) {
        super(context);
        requestCode = aRequestCode;
        listener = aListener;
    }

    @Override
    public void onResponse(ResponseResult resultResponse) {
        // Zero is the only success code; the listener is used without a null check.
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
            // totalPages to total; all four keys are required.
            adResult.setType(dataObject.getInt("pageNo"));
            adResult.setCount(dataObject.getInt("pageSize"));
            adResult.setIndex(dataObject.getInt("totalCount"));
            adResult.setTotal(dataObject.getInt("totalPages"));

            // 初始化积分记录数据
            String elementString = dataObject.getString("elements");
            if (!TextUtils.isEmpty(elementString)) {
                JSONArray msgArrays = new JSONArray(elementString);
                if (msgArrays != null) {
                    int msgLength = msgArrays.length();
                    // An empty array leaves the payload unset.
                    if (msgLength > 0) {
                        List<ScoreRecord> items = new ArrayList<ScoreRecord>();
                        // Calls length() again, which equals msgLength because the array is not
                        // changed inside the loop.
                        for (int i = 0; i < msgArrays.length(); i++) {
                            ScoreRecord msgItem = new ScoreRecord();
                            JSONObject object = (JSONObject) msgArrays.opt(i);
                            msgItem.setId(object.getInt("id"));
                            // The reply key is read as "resion"; changing the key here would make
                            // every record fail with error 10000.
                            msgItem.setReason(object.getString("resion"));
                            msgItem.setCreateTime(object.getString("createTime"));
                            msgItem.setScore(object.getInt("score"));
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
