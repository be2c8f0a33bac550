/*
 * Extracts a single description string from a successful response and delivers it as the AdResult
 * payload to the listener under the stored request code. A parsing error of any kind becomes
 * failure code 10000, and a non-zero server code is forwarded with its description.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务描述信息查询
 */
public class DescCallback extends BaseRequest {
    private int requestCode;

    private ResponseListener listener;

    public DescCallback(Context context, int requestCode, ResponseListener listener) {
        super(context);
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onResponse(ResponseResult result) {
        if (result.getCode() == 0) {
            try {
                AdResult ret = createEntity(result.getData());
                listener.onSuccess(requestCode, ret);
            } catch (Exception e) {
                e.printStackTrace();
                onError(10000);
            }
        } else {
            listener.onFailure(requestCode, result.getCode(), result.getDesc());
        }
    }

    /**
     * The payload is a plain String, not a model object. A missing "desc" key makes getString
     * throw, which onResponse turns into code 10000. Empty data gives an AdResult with no payload.
     */
    private AdResult createEntity(String result) throws JSONException {
        AdResult ret = new AdResult();
        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = new JSONObject(result);
            ret.setPayload(jsonObject.getString("desc"));
        }
        return ret;
    }

    @Override
    public void onError(int code) {
        listener.onFailure(requestCode, code, getErrorMessage(code));
    }


}
