/*
 * Parses a page of reward records into a list of AwardRecord2 objects. It passes them to the
 * listener in an AdResult that also carries the paging figures, tagged with the stored request
 * code. Any exception during parsing becomes failure code 10000, and a non-zero server code is
 * forwarded with its description.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.model.AwardRecord2;
import com.ixdera.api.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询有奖纪录接口
 */
public class PagedAwardCallback extends BaseRequest {
    private int requestCode;

    private ResponseListener listener;

    public PagedAwardCallback(Context context, int requestCode, ResponseListener listener) {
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

    private AdResult createEntity(String result) throws JSONException {
        AdResult ret = new AdResult();
        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = new JSONObject(result);
            // The four paging keys and elements are all required. getInt and getString throw when
            // one is missing, and onResponse reports that as code 10000.
            int pageNo = jsonObject.getInt("pageNo");
            int pageSize = jsonObject.getInt("pageSize");
            int totalCount = jsonObject.getInt("totalCount");
            int totalPages = jsonObject.getInt("totalPages");
            String elements = jsonObject.getString("elements");
            // pageNo goes into type, pageSize into count, totalCount into index and totalPages
            // into total. For example, a first page of 20 out of 45 records with 3 pages yields
            // type 1, count 20, index 45 and total 3.
            ret.setType(pageNo);
            ret.setCount(pageSize);
            ret.setIndex(totalCount);
            ret.setTotal(totalPages);
            // The paging figures are already set before this check, so an empty elements string or
            // empty array still returns them, only without a payload list.
            if (!TextUtils.isEmpty(elements)) {
                JSONArray array = new JSONArray(elements);
                if (array != null) {
                    int count = array.length();
                    if (count > 0) {
                        List<AwardRecord2> awardRecord2List = new ArrayList<AwardRecord2>();
                        for (int i = 0; i < count; i++) {
                            AwardRecord2 awardRecord2 = new AwardRecord2();
                            // A non-object element fails this cast. The record fields use opt
                            // getters, so a missing field defaults to "" or 0 instead of aborting
                            // the page.
                            JSONObject itemJsonObject = (JSONObject) array.opt(i);
                            awardRecord2.setAwardDesc(itemJsonObject.optString("awardDesc"));
                            awardRecord2.setDoType(itemJsonObject.optInt("doType"));
                            awardRecord2.setId(itemJsonObject.optInt("id"));
                            awardRecord2.setStatus(itemJsonObject.optInt("status"));
                            awardRecord2.setTargetIcon(itemJsonObject.optString("targetIcon"));
                            awardRecord2.setTargetId(itemJsonObject.optInt("targetId"));
                            awardRecord2.setTargetName(itemJsonObject.optString("targetName"));
                            awardRecord2List.add(awardRecord2);
                        }
                        ret.setPayload(awardRecord2List);
                    }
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
