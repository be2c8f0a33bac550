/*
 * Parses a version-check reply into a VersionInfo payload on an AdResult and reports it to the
 * listener with the request code given at construction. Non-zero status codes go to onFailure with
 * the server's description, and JSON errors or transport errors go through onError.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.VersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdateCallback extends BaseRequest {

    private int requestCode;
    private ResponseListener listener;

    public VersionUpdateCallback(Context context, int aRequestCode,
                                 ResponseListener aListener) {
        super(context);
        requestCode = aRequestCode;
        listener = aListener;
    }

    @Override
    public void onResponse(ResponseResult resultResponse) {
        // Zero is the only success code; the listener is called without a null check.
        if (resultResponse.getCode() == 0) {
            try {
                AdResult entity = createEntity(resultResponse.getData());
                listener.onSuccess(requestCode, entity);
            } catch (JSONException e) {
                // Only JSONException is caught; other runtime exceptions propagate out of
                // onResponse.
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
        // Empty or null data still counts as success and gives an AdResult with no payload.
        if (!TextUtils.isEmpty(data)) {
            JSONObject dataObject = new JSONObject(data);
            VersionInfo info = new VersionInfo();
            // All six keys are required; a reply lacking, for example, downSizeStr throws, and the
            // listener gets error 10000 instead of a partial VersionInfo.
            info.setVersionCode(dataObject.getInt("versionCode"));
            info.setForce(dataObject.getInt("isForce"));
            info.setDownPath(dataObject.getString("downPath"));
            info.setVersionName(dataObject.getString("versionName"));
            info.setVersionText(dataObject.getString("versionText"));
            info.setDownSizeStr(dataObject.getString("downSizeStr"));
            adResult.setPayload(info);
        }
        return adResult;
    }

    @Override
    public void onError(int errorCode) {
        listener.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
    }
}
