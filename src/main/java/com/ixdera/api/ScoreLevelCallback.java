/*
 * Parses a reply of two integers, the current and the next score, into a ScoreLevel payload on an
 * AdResult and reports it with the request code fixed at construction. Non-zero status codes go to
 * onFailure, and JSON errors or transport errors go through onError.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.ScoreLevel;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreLevelCallback extends BaseRequest {

    private int requestCode;

    private ResponseListener listener;

    public ScoreLevelCallback(Context context, int aRequestCode,
                              ResponseListener aListener) {
        super(context);
        requestCode = aRequestCode;
        listener = aListener;
    }

    @Override
    public void onResponse(ResponseResult resultResponse) {
        if (resultResponse.getCode() == 0) {
            try {
                AdResult entity = createEntity(resultResponse.getData());
                listener.onSuccess(requestCode, entity);
            } catch (JSONException e) {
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
        // Empty or null data still counts as success and yields an AdResult with no payload.
        if (!TextUtils.isEmpty(data)) {
            JSONObject dataObject = new JSONObject(data);
            ScoreLevel info = new ScoreLevel();
            // Both keys are required; if either is missing or not numeric, getInt throws and the
            // listener gets error 10000.
            info.setCurrScore(dataObject.getInt("currScore"));
            info.setNextScore(dataObject.getInt("nextScore"));
            adResult.setPayload(info);
        }
        return adResult;
    }

    @Override
    public void onError(int errorCode) {
        listener.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
    }

}
