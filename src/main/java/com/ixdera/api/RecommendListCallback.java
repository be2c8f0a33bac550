/*
 * Turns a successful recommendation-list response into RecommendItem objects and delivers them as
 * the AdResult payload to the listener under the stored request code. Any exception while parsing
 * is reported as code 10000, and a non-zero server code is forwarded with the server's
 * description.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.model.RecommendItem;
import com.ixdera.api.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询推荐列表接口
 */
public class RecommendListCallback extends BaseRequest {
    private int requestCode;

    private ResponseListener listener;

    public RecommendListCallback(Context context, int requestCode, ResponseListener listener) {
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
     * The payload is set only for a non-empty array. Empty data, an empty recommendList string or
     * an empty array all return an AdResult with no payload.
     */
    private AdResult createEntity(String result) throws JSONException {
        AdResult ret = new AdResult();
        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = new JSONObject(result);
            // The list is read as text with getString and then parsed a second time into a
            // JSONArray. A missing key throws and ends in code 10000.
            String recommendList = jsonObject.getString("recommendList");
            if (!TextUtils.isEmpty(recommendList)) {
                JSONArray array = new JSONArray(recommendList);
                if (array != null && array.length() > 0) {
                    List<RecommendItem> recommendItemList = new ArrayList<RecommendItem>();
                    for (int i = 0; i < array.length(); i++) {
                        RecommendItem recommendItem = new RecommendItem();
                        // A non-object element fails this cast and is reported as code 10000
                        // through the broad catch.
                        JSONObject o = (JSONObject) array.opt(i);
                        // Every element needs objId, iconPath, type and objName, so one missing
                        // field fails the whole list with code 10000.
                        recommendItem.setObjId(o.getInt("objId"));
                        recommendItem.setIconPath(o.getString("iconPath"));
                        recommendItem.setType(o.getInt("type"));
                        recommendItem.setObjName(o.getString("objName"));
                        recommendItemList.add(recommendItem);
                    }
                    ret.setPayload(recommendItemList);
                }
            }
        }
        return ret;
    }

    @Override
    public void onError(int code) {
        listener.onFailure(requestCode, code, getErrorMessage(code));
    }
}
