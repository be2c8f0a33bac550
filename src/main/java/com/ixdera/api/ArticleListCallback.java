/*
 * Turns a paged server reply into an AdResult holding ArticleItem objects and hands it to a
 * ResponseListener, tagged with the request code given at construction. onResponse sends a zero
 * status code through createEntity to onSuccess and passes any other code and its description
 * straight to onFailure. Parse failures and transport errors both reach the listener through
 * onError.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.ArticleItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListCallback extends BaseRequest {

    /**
     * Echoed back on every listener call so one listener can tell several requests apart.
     */
    private int requestCode;

    private ResponseListener listener;

    public ArticleListCallback(Context context, int aRequestCode,
                               ResponseListener aListener) {
        super(context);
        requestCode = aRequestCode;
        listener = aListener;
    }

    @Override
    public void onResponse(ResponseResult resultResponse) {
        // Zero is the only success code; the listener must be non-null, as it is called without a
        // check.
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
            // Page fields map by position, not by name: pageNo goes to type, pageSize to count,
            // totalCount to index and totalPages to total; each getInt throws if its key is
            // absent.
            adResult.setType(dataObject.getInt("pageNo"));
            adResult.setCount(dataObject.getInt("pageSize"));
            adResult.setIndex(dataObject.getInt("totalCount"));
            adResult.setTotal(dataObject.getInt("totalPages"));

            // 初始化列表数据
            String elementString = dataObject.getString("elements");
            if (!TextUtils.isEmpty(elementString)) {
                JSONArray msgArrays = new JSONArray(elementString);
                if (msgArrays != null) {
                    int msgLength = msgArrays.length();
                    // An empty elements array leaves the payload unset, so the caller gets the
                    // paging numbers with no list.
                    if (msgLength > 0) {
                        List<ArticleItem> items = new ArrayList<ArticleItem>();
                        for (int i = 0; i < msgLength; i++) {
                            ArticleItem msgItem = new ArticleItem();
                            JSONObject object = (JSONObject) msgArrays.opt(i);
                            msgItem.setId(object.getInt("id"));
                            msgItem.setCreateTime(object.getString("createTime"));
                            msgItem.setIconPath(object.getString("iconPath"));
                            msgItem.setTitle(object.getString("title"));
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
