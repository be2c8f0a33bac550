/*
 * Builds a DailySignInfo from a sign-in reply: top-level counters and texts, then a nested
 * otherInfo object carrying promo texts, a recommend list and an ad config with its own item list.
 * The whole result rides as the payload of one AdResult passed to onSuccess along with the
 * constructor's request code. A non-zero status goes to onFailure with the server's description. A
 * JSON error goes through onError as 10000.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.AdConfig;
import com.ixdera.api.model.AdItem;
import com.ixdera.api.model.DailySignInfo;
import com.ixdera.api.model.RecommendItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInInfoCallback extends BaseRequest {

    private int requestCode;

    private ResponseListener listener;

    public SignInInfoCallback(Context context, int aRequestCode,
                              ResponseListener aListener) {
        super(context);
        requestCode = aRequestCode;
        listener = aListener;
    }

    @Override
    public void onResponse(ResponseResult resultResponse) {
        // Zero is the only success code; the listener must be non-null.
        if (resultResponse.getCode() == 0) {
            try {
                AdResult entity = createEntity(resultResponse.getData());
                listener.onSuccess(requestCode, entity);
            } catch (JSONException e) {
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
        // Empty or null data is still reported as success, with no payload.
        if (!TextUtils.isEmpty(data)) {
            JSONObject dataObject = new JSONObject(data);
            DailySignInfo info = new DailySignInfo();
            info.setContinuousTimes(dataObject.getInt("continuousTimes"));
            info.setTimesPerMonth(dataObject.getInt("timesPerMonth"));
            info.setScore(dataObject.getInt("score"));
            // signInDays and signInRule are stored as raw strings; nothing here splits or
            // interprets them.
            info.setSignInDays(dataObject.getString("signInDays"));
            info.setSignInRule(dataObject.getString("signInRule"));
            info.setTimes(dataObject.getInt("times"));
            info.setTotalScore(dataObject.getInt("totalScore"));
            info.setSignIndex(dataObject.getInt("signIndex"));
            // otherInfo is required: getString throws if it is absent, and its text is parsed
            // again as an object, so every key read from otherObject below is required as well.
            String otherInfoStr = dataObject.getString("otherInfo");
            JSONObject otherObject = new JSONObject(otherInfoStr);
            info.setFoundAppTitle(otherObject.getString("foundAppTitle"));
            info.setFoundAppDesc(otherObject.getString("foundAppDesc"));
            info.setFoundAppBtnText(otherObject.getString("foundAppBtnText"));
            info.setFoundAppType(otherObject.getInt("foundAppType"));
            info.setRecommendTitle(otherObject.getString("recommendTitle"));

            // 初始化推荐信息
            String recommendInfo = otherObject.getString("recommendList");
            // recommendList must exist, but an empty string or an empty array leaves the recommend
            // list unset.
            if (!TextUtils.isEmpty(recommendInfo)) {
                JSONArray recommendArray = new JSONArray(recommendInfo);
                if (recommendArray != null && recommendArray.length() > 0) {
                    List<RecommendItem> items = new ArrayList<RecommendItem>();
                    for (int i = 0; i < recommendArray.length(); i++) {
                        RecommendItem item = new RecommendItem();
                        JSONObject object = (JSONObject) recommendArray.opt(i);
                        item.setObjId(object.getInt("objId"));
                        item.setIconPath(object.getString("iconPath"));
                        item.setType(object.getInt("type"));
                        items.add(item);
                    }
                    info.setRecommendList(items);
                }
            }

            // 初始化广告配置
            String adConfigStr = otherObject.getString("adInfo");
            // An empty adInfo string skips the ad config entirely, leaving it unset on info.
            if (!TextUtils.isEmpty(adConfigStr)) {
                JSONObject adObject = new JSONObject(adConfigStr);
                AdConfig adConfig = new AdConfig();
                adConfig.setConfId(adObject.getString("confId"));
                adConfig.setPlaceType(adObject.getInt("placeType"));
                adConfig.setToken(adObject.getString("token"));
                String adInfoString = adObject.getString("adInfoList");
                // The ad config is attached even when adInfoList is empty; for example, "[]" gives
                // length 0, so no items are set, but confId, placeType and token are still kept.
                if (!TextUtils.isEmpty(adInfoString)) {
                    JSONArray adInfoArray = new JSONArray(adInfoString);
                    if (adInfoArray != null && adInfoArray.length() > 0) {
                        List<AdItem> items = new ArrayList<AdItem>();
                        for (int i = 0; i < adInfoArray.length(); i++) {
                            AdItem item = new AdItem();
                            JSONObject object = (JSONObject) adInfoArray.opt(i);
                            item.setId(object.getInt("id"));
                            item.setClientRedirect(object.getInt("clientRedirect"));
                            item.setTitle(object.getString("title"));
                            item.setImage(object.getString("image"));
                            item.setObjId(object.getInt("objId"));
                            item.setOpenType(object.getInt("openType"));
                            item.setUrl(object.getString("url"));
                            items.add(item);
                        }
                        adConfig.setAdItems(items);
                    }
                }
                info.setAdConfig(adConfig);
            }
            adResult.setPayload(info);
        }
        return adResult;
    }

    @Override
    public void onError(int errorCode) {
        listener.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
    }

}
