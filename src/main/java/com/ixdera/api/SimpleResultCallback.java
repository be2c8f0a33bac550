/*
 * Reports only the outcome of a request and reads no response data: onSuccess with a null entity
 * when the status code is zero, otherwise onFailure with the server's code and description.
 */
package com.ixdera.api;

import android.content.Context;

import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;

public class SimpleResultCallback extends BaseRequest {

    private int requestCode;

    private ResponseListener listener;

    public SimpleResultCallback(Context context, int aRequestCode,
                                ResponseListener aListener) {
        super(context);
        requestCode = aRequestCode;
        listener = aListener;
    }

    @Override
    public void onResponse(ResponseResult resultResponse) {
        // A null listener turns both callbacks into silent no-ops.
        if (listener != null) {
            if (resultResponse.getCode() == 0) {
                listener.onSuccess(requestCode, null);
            } else {
                listener.onFailure(requestCode, resultResponse.getCode(),
                        resultResponse.getDesc());
            }
        }
    }

    @Override
    public void onError(int errorCode) {
        if (listener != null) {
            // The message comes from the base class's getErrorMessage for the given code.
            listener.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
        }
    }

}
