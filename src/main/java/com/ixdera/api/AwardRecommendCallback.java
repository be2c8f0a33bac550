/*
 * Turns a successful reward-recommendation response into an AwardInfo, which holds a text, a rule
 * link and one flat list of AwardItem rows, and hands it to the listener under the stored request
 * code. onResponse sends a zero code to createEntity. createEntity adds a header row for each
 * section and calls parseAwardItems to append that section's entries. A JSON parse failure is
 * reported through onError as code 10000, and a non-zero server code is passed on with the
 * server's description.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.model.AwardInfo;
import com.ixdera.api.model.AwardItem;
import com.ixdera.api.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐有奖综合查询
 */
public class AwardRecommendCallback extends BaseRequest {

    /**
     * Echoed back in every listener call so the caller can tell which request a result belongs to.
     */
    private int requestCode;

    private ResponseListener listener;

    public AwardRecommendCallback(Context context, int requestCode, ResponseListener listener) {
        super(context);
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onResponse(ResponseResult result) {
        // Zero means success; any other code skips parsing and forwards the server's code and
        // description unchanged.
        if (result.getCode() == 0) {
            try {
                AdResult ret = createEntity(result.getData());
                listener.onSuccess(requestCode, ret);
            } catch (JSONException e) {
                e.printStackTrace();
                // Only JSONException is caught here, so a missing required key becomes failure
                // code 10000 instead of escaping the callback.
                onError(10000);
            }
        } else {
            listener.onFailure(requestCode, result.getCode(), result.getDesc());
        }
    }

    /**
     * Builds the list in a fixed order: header "推荐应用" with type 2 and the app entries, header
     * "推荐订购" with type 3 and the flow entries, then header "推荐关注" with type 4 and the follow
     * entries. With two apps, one flow and no follows, the list holds six items. Empty or null
     * data yields an AdResult with no payload.
     */
    private AdResult createEntity(String result) throws JSONException {
        AdResult ret = new AdResult();

        if (!TextUtils.isEmpty(result)) {
            JSONObject object = new JSONObject(result);
            AwardInfo awardInfo = new AwardInfo();
            List<AwardItem> awardItems = new ArrayList<AwardItem>();
            // getString and getJSONArray throw when a key is absent, so awardTxt, ruleUrl,
            // appList, flowList and followList are all required.
            awardInfo.setAwardTxt(object.getString("awardTxt"));
            awardInfo.setRuleUrl(object.getString("ruleUrl"));
            JSONArray appList = object.getJSONArray("appList");
            // 推荐应用
            AwardItem recommendAppItem = new AwardItem("推荐应用", 2, true);
            awardItems.add(recommendAppItem);
            parseAwardItems(awardItems, appList, 2);
            JSONArray flowList = object.getJSONArray("flowList");
            // 推荐订购
            AwardItem recommendFlowItem = new AwardItem("推荐订购", 3, true);
            awardItems.add(recommendFlowItem);
            parseAwardItems(awardItems, flowList, 3);
            // 推荐关注
            JSONArray concernList = object.getJSONArray("followList");
            AwardItem recommendConcernItem = new AwardItem("推荐关注", 4, true);
            awardItems.add(recommendConcernItem);
            parseAwardItems(awardItems, concernList, 4);
            awardInfo.setAwardItems(awardItems);
            ret.setPayload(awardInfo);
        }
        return ret;
    }

    /**
     * Appends one AwardItem per array element and tags each with itemType, so the rows match the
     * header added just before. Entry fields use opt getters, so a missing field becomes "" or 0
     * instead of failing, but a non-object element still throws.
     */
    private void parseAwardItems(List<AwardItem> awardItems, JSONArray appList, int itemType) throws JSONException {
        if (appList != null) {
            int size = appList.length();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = appList.getJSONObject(i);
                    AwardItem awardItem = new AwardItem();
                    awardItem.setAwardTitle(jsonObject.optString("awardTitle"));
                    awardItem.setDoQR(jsonObject.optString("doQR"));
                    awardItem.setDoType(jsonObject.optInt("doType"));
                    awardItem.setId(jsonObject.optInt("id"));
                    awardItem.setRemark(jsonObject.optString("remark"));
                    awardItem.setTargetIcon(jsonObject.optString("targetIcon"));
                    awardItem.setTargetId(jsonObject.optInt("targetId"));
                    awardItem.setTargetName(jsonObject.optString("targetName"));
                    awardItem.setType(itemType);
                    // 每组最后一项不显示分隔线
                    if (i == (size - 1)) {
                        awardItem.setShowDivider(false);
                    } else {
                        awardItem.setShowDivider(true);
                    }
                    awardItems.add(awardItem);
                }
            }
        }
    }

    @Override
    public void onError(int code) {
        // Turns a local error code, such as the 10000 parse failure above, into a failure callback
        // with the message the inherited getErrorMessage gives for it.
        listener.onFailure(requestCode, code, getErrorMessage(code));
    }
}
