/*
 * Parses a successful user-tag response into a TagInfo that holds a tag id and name plus a list of
 * UserTag entries. It delivers the TagInfo to the listener in an AdResult under the stored request
 * code. Only JSONException maps to code 10000; a non-zero server code is forwarded with its
 * description.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.model.TagInfo;
import com.ixdera.api.model.UserTag;
import com.ixdera.api.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户标签查询
 */
public class TagListCallback extends BaseRequest {

    private int requestCode;

    private ResponseListener listener;

    public TagListCallback(Context context, int requestCode, ResponseListener listener) {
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
            TagInfo tagInfo = new TagInfo();
            JSONObject object = new JSONObject(result);
            // tagId, tagName and tagList are required, and getInt or getString throws when any of
            // them is missing.
            tagInfo.setTagId(object.getInt("tagId"));
            tagInfo.setTagName(object.getString("tagName"));
            String tagList = object.getString("tagList");
            if (!TextUtils.isEmpty(tagList)) {
                // tagList is read as text and parsed again into an array.
                JSONArray details = new JSONArray(tagList);
                if (details != null) {
                    int size = details.length();
                    // With an empty array, TagInfo keeps no tag list. It is still returned as the
                    // payload, because setPayload below runs for any non-empty data.
                    if (size > 0) {
                        List<UserTag> userTags = new ArrayList<UserTag>();
                        for (int i = 0; i < size; i++) {
                            UserTag userTag = new UserTag();
                            JSONObject jsonObject = details.getJSONObject(i);
                            // Each entry needs both id and tagName, so one missing field fails the
                            // whole response.
                            userTag.setId(jsonObject.getInt("id"));
                            userTag.setTagName(jsonObject.getString("tagName"));
                            userTags.add(userTag);
                        }
                        tagInfo.setTags(userTags);
                    }
                }
            }
            ret.setPayload(tagInfo);
        }
        return ret;
    }


    @Override
    public void onError(int code) {
        listener.onFailure(requestCode, code, getErrorMessage(code));
    }
}
