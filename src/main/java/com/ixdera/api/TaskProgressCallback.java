/*
 * Parses a reply of profile-completion flags into a TaskListResult, holding an add-score flag, a
 * progress value and a map of per-field integers, and passes it inside an AdResult to the
 * listener. Parsing happens only for request code 0; other codes receive a bare success. Non-zero
 * status codes go to onFailure, and JSON errors or transport errors go through onError.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.TaskListResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskProgressCallback extends BaseRequest {

    private int requestCode;

    private ResponseListener listener;

    public TaskProgressCallback(Context context, int aRequestCode,
                                ResponseListener aListener) {
        super(context);
        requestCode = aRequestCode;
        listener = aListener;
    }

    @Override
    public void onResponse(ResponseResult resultResponse) {
        if (resultResponse.getCode() == 0) {
            try {
                AdResult entity = null;
                // For any request code other than 0, onSuccess receives null even when data is
                // present, so those callers get only the success signal.
                if (requestCode == 0) {
                    entity = createEntity(resultResponse.getData());
                }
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
        // Empty data still succeeds, returning an AdResult without a payload.
        if (!TextUtils.isEmpty(data)) {
            JSONObject dataObject = new JSONObject(data);
            TaskListResult listResult = new TaskListResult();

            listResult.setIsAddScore(dataObject.getInt("isAddScore"));
            listResult.setProgress(dataObject.getInt("progress"));

            // Map keys mirror the reply keys one for one, and all ten must be present as ints; for
            // example, a reply lacking "qq" throws here and the listener gets error 10000.
            Map<String, Integer> taskMap = new HashMap<String, Integer>();
            taskMap.put("headImg", dataObject.getInt("headImg"));
            taskMap.put("nickName", dataObject.getInt("nickName"));
            taskMap.put("sex", dataObject.getInt("sex"));
            taskMap.put("birthday", dataObject.getInt("birthday"));
            taskMap.put("email", dataObject.getInt("email"));
            taskMap.put("jobTypeId", dataObject.getInt("jobTypeId"));
            taskMap.put("qq", dataObject.getInt("qq"));
            taskMap.put("cityId", dataObject.getInt("cityId"));
            taskMap.put("userTag", dataObject.getInt("userTag"));
            taskMap.put("bandAccount", dataObject.getInt("bandAccount"));
            listResult.setTaskMap(taskMap);
            adResult.setPayload(listResult);
        }
        return adResult;
    }

    @Override
    public void onError(int errorCode) {
        listener.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
    }

}
