/*
 * Wraps the share code from a successful response into a ShareCodeInfo, together with a
 * six-character suffix taken from the response description, and passes it to the listener under
 * the stored request code. The data string is used as the code directly, with no JSON parsing.
 */
package com.ixdera.api;

import android.content.Context;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.model.ShareCodeInfo;
import com.ixdera.api.listener.ResponseListener;

/**
 * 获取分享码接口
 */
public class ShareCodeCallback extends BaseRequest {

    private int requestCode;

    private ResponseListener listener;

    public ShareCodeCallback(Context context, int requestCode, ResponseListener listener) {
        super(context);
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onResponse(ResponseResult result) {
        if (result.getCode() == 0) {
            try {
                AdResult ret = new AdResult();
                String suffixStr = "";
                // 描述中含有":"时取其末尾6位作为后缀
                if (result.getDesc().contains(":")) {
                    suffixStr = result.getDesc().substring(result.getDesc().length() - 6, result.getDesc().length());
                }
                String data = result.getData();
                ShareCodeInfo shareCodeInfo = new ShareCodeInfo();
                shareCodeInfo.setShareCode(data);
                shareCodeInfo.setSuffix(suffixStr);
                ret.setPayload(shareCodeInfo);
                listener.onSuccess(requestCode, ret);
            } catch (Exception e) {
                e.printStackTrace();
                onError(10000);
            }
        } else {
            listener.onFailure(requestCode, result.getCode(), result.getDesc());
        }
    }


    @Override
    public void onError(int code) {
        listener.onFailure(requestCode, code, getErrorMessage(code));
    }

}
