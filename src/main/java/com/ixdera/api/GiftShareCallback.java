/*
 * Parses a successful gift-sharing response into a GiftInfo with two gift texts and an optional
 * page of GiftShareItem entries. The paging figures are stored on the AdResult, and the result
 * goes to the listener under the stored request code. Only JSONException is caught and mapped to
 * code 10000; a non-zero server code is forwarded with its description.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.model.GiftInfo;
import com.ixdera.api.model.GiftShareItem;
import com.ixdera.api.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享信息查询接口
 */
public class GiftShareCallback extends BaseRequest {

    private int requestCode;

    private ResponseListener listener;


    public GiftShareCallback(Context context, int requestCode, ResponseListener listener) {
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
            } catch (JSONException e) {
                e.printStackTrace();
                onError(10000);
            }
        } else {
            listener.onFailure(requestCode, result.getCode(), result.getDesc());
        }
    }

    /**
     * The GiftInfo payload is set whenever data is non-empty, even when shareInfo is absent. In
     * that case the caller gets the gift texts but no share items.
     */
    private AdResult createEntity(String result) throws JSONException {
        AdResult ret = new AdResult();

        if (!TextUtils.isEmpty(result)) {
            GiftInfo giftInfo = new GiftInfo();
            JSONObject object = new JSONObject(result);
            // optString yields "" for a missing key, so fromGift, toGift and shareInfo are
            // optional, unlike the paging and item fields below.
            giftInfo.setFromGift(object.optString("fromGift"));
            giftInfo.setToGift(object.optString("toGift"));
            String shareInfo = object.optString("shareInfo");
            if (!TextUtils.isEmpty(shareInfo)) {
                JSONObject json = new JSONObject(shareInfo);
                int pageNo = json.getInt("pageNo");
                int pageSize = json.getInt("pageSize");
                int totalCount = json.getInt("totalCount");
                int totalPages = json.getInt("totalPages");
                // Paging values go into AdResult slots by position: page number into type, page
                // size into count, total count into index, total pages into total. For pageNo 2,
                // pageSize 10, totalCount 25 and totalPages 3, the AdResult holds type 2, count
                // 10, index 25 and total 3.
                ret.setType(pageNo);
                ret.setCount(pageSize);
                ret.setIndex(totalCount);
                ret.setTotal(totalPages);
                JSONArray elements = json.getJSONArray("elements");
                if (elements != null) {
                    int size = elements.length();
                    if (size > 0) {
                        // An empty elements array leaves shareItems unset on GiftInfo instead of
                        // setting an empty list.
                        List<GiftShareItem> shareItems = new ArrayList<GiftShareItem>();
                        for (int i = 0; i < size; i++) {
                            GiftShareItem shareItem = new GiftShareItem();
                            JSONObject oo = elements.getJSONObject(i);
                            // Each element needs id, title, content, imgPath and shareCount, so
                            // one missing field fails the whole response with code 10000.
                            shareItem.setId(oo.getInt("id"));
                            shareItem.setTitle(oo.getString("title"));
                            shareItem.setContent(oo.getString("content"));
                            shareItem.setImgPath(oo.getString("imgPath"));
                            shareItem.setShareCount(oo.getInt("shareCount"));
                            shareItems.add(shareItem);
                        }
                        giftInfo.setShareItems(shareItems);
                    }
                }
            }
            ret.setPayload(giftInfo);
        }
        return ret;
    }

    @Override
    public void onError(int code) {
        listener.onFailure(requestCode, code, getErrorMessage(code));
    }
}
