/*
 * Parses a successful balance response into a BalanceInfo and passes it to the listener inside an
 * AdResult, keyed by the request code. Any exception while parsing, not only a JSON error, is
 * reported as failure code 10000. A non-zero server code is forwarded with the server's
 * description.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.model.BalanceInfo;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.json.JsonException;
import com.ixdera.json.JsonMap;

/**
 * 查余额
 */
public class BalanceCallback extends BaseRequest {
    private int requestCode;

    private ResponseListener listener;

    public BalanceCallback(Context context, int requestCode, ResponseListener listener) {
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
     * Reads five values through JsonMap by key. The "charge" key feeds the arrears field, and
     * "history_charge", "real_charge" and "total_balance" map to the camel-case fields. Empty data
     * returns an AdResult without a payload.
     */
    private AdResult createEntity(String result) throws JsonException {
        AdResult ret = new AdResult();
        if (!TextUtils.isEmpty(result)) {
            JsonMap jsonMap = new JsonMap(result);
            BalanceInfo entity = new BalanceInfo();
            entity.balance = jsonMap.getValue("balance");
            entity.arrears = jsonMap.getValue("charge");
            entity.historyCharge = jsonMap.getValue("history_charge");
            entity.realCharge = jsonMap.getValue("real_charge");
            entity.totalBalance = jsonMap.getValue("total_balance");
            ret.setPayload(entity);
        }
        return ret;
    }

    @Override
    public void onError(int code) {
        listener.onFailure(requestCode, code, getErrorMessage(code));
    }
}
