/*
 * Parses a successful share-category response into a list of ShareType objects, each carrying the
 * score given once for the whole response. It passes the list to the listener in an AdResult under
 * the stored request code. Only JSONException is caught and turned into code 10000; a non-zero
 * server code is forwarded with its description.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.model.ShareType;
import com.ixdera.api.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享分类查询
 */
public class ShareTypeCallback extends BaseRequest {

    private int requestCode;

    private ResponseListener listener;

    public ShareTypeCallback(Context context, int requestCode, ResponseListener listener) {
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

    private AdResult createEntity(String result) throws JSONException {
        AdResult ret = new AdResult();

        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = new JSONObject(result);
            // shareTypeList and score are both required at the top level, and a missing one throws
            // before any item is built.
            JSONArray details = jsonObject.getJSONArray("shareTypeList");
            int score = jsonObject.getInt("score");
            if (details != null) {
                int size = details.length();
                // An empty array leaves the AdResult without a payload instead of giving it an
                // empty list.
                if (size > 0) {
                    List<ShareType> shareTypeList = new ArrayList<ShareType>();
                    for (int i = 0; i < size; i++) {
                        ShareType shareType = new ShareType();
                        JSONObject oo = details.getJSONObject(i);
                        // Each item needs id, content, shareTypeIcon, shareTypeName, shareTypeId,
                        // url, title and iconPath, and any missing one aborts the whole response
                        // with code 10000.
                        shareType.setId(oo.getInt("id"));
                        shareType.setContent(oo.getString("content"));
                        // The single top-level score is copied into every ShareType, so with score
                        // 5 and three categories each item reports 5.
                        shareType.setScore(score);
                        shareType.setShareTypeIcon(oo.getString("shareTypeIcon"));
                        shareType.setShareTypeName(oo.getString("shareTypeName"));
                        shareType.setShareTypeId(oo.getInt("shareTypeId"));
                        shareType.setUrl(oo.getString("url"));
                        shareType.setTitle(oo.getString("title"));
                        shareType.setIconPath(oo.getString("iconPath"));
                        shareTypeList.add(shareType);
                    }
                    ret.setPayload(shareTypeList);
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
