/*
 * Parses a paged reply of FavoriteItem entries into an AdResult and reports it to a
 * ResponseListener along with the request code fixed at construction. A zero status code is parsed
 * and sent to onSuccess, and any other code goes to onFailure with the server's description. A
 * parse failure or transport error reaches the listener through onError. Each entry is logged at
 * debug level while it is read.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.FavoriteItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListCallback extends BaseRequest {

    private int requestCode;

    private ResponseListener listener;

    public MessageListCallback(Context context, int aRequestCode,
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
            // Fields map by position: pageNo to type, pageSize to count, totalCount to index,
            // totalPages to total; all four keys are required.
            adResult.setType(dataObject.getInt("pageNo"));
            adResult.setCount(dataObject.getInt("pageSize"));
            adResult.setIndex(dataObject.getInt("totalCount"));
            adResult.setTotal(dataObject.getInt("totalPages"));

            // 初始化消息数据
            String elementString = dataObject.getString("elements");
            // The elements key must exist, but an empty string skips the list, and an empty array
            // also leaves the payload unset.
            if (!TextUtils.isEmpty(elementString)) {
                JSONArray msgArrays = new JSONArray(elementString);
                if (msgArrays != null) {
                    int msgLength = msgArrays.length();
                    if (msgLength > 0) {
                        List<FavoriteItem> items = new ArrayList<FavoriteItem>();
                        for (int i = 0; i < msgLength; i++) {
                            FavoriteItem msgItem = new FavoriteItem();
                            // opt returns the raw element, so the cast fails for any entry that is
                            // not a JSON object.
                            JSONObject object = (JSONObject) msgArrays.opt(i);
                            msgItem.setId(object.getInt("id"));
                            msgItem.setCreateTime(object.getString("createTime"));
                            msgItem.setTitle(object.getString("title"));
                            msgItem.setType(object.getInt("type"));
                            msgItem.setObjId(object.getInt("objId"));
                            msgItem.setIconPath(object.getString("iconPath"));
                            // The log reads title and clientType before they are stored, so a
                            // missing clientType throws here first; either way, the whole reply
                            // fails as error 10000.
                            Log.d("log","==title==>>>>"+object.getString("title")+"---clientType->>>"+object.getInt("clientType"));
                            msgItem.setClientType(object.getInt("clientType"));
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
