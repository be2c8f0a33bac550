/*
 * Parses a profile reply into a UserProfile and stores it in the UserSession singleton; the
 * listener gets only onSuccess with null, never the parsed data. Three sections are read in order
 * (userInfo, tagList, vipInfo), each fetched as text and parsed again as JSON. Callers are
 * expected to read the profile from the session once onSuccess arrives. Non-zero status codes go
 * to onFailure, and JSON or transport errors go through onError.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.CustomerInfo;
import com.ixdera.api.model.UserLevel;
import com.ixdera.api.model.UserProfile;
import com.ixdera.api.model.UserTag;
import com.ixdera.common.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileCallback extends BaseRequest {

    private int requestCode;

    private ResponseListener listener;

    /**
     * Kept so that createEntity can reach UserSession.getInstance.
     */
    private Context context;

    public UserProfileCallback(Context context, int aRequestCode,
                               ResponseListener aListener) {
        super(context);
        this.context = context;
        requestCode = aRequestCode;
        listener = aListener;
    }

    @Override
    public void onResponse(ResponseResult resultResponse) {
        if (resultResponse.getCode() == 0) {
            try {
                // The profile is saved before onSuccess fires, so a listener reading the session
                // inside onSuccess sees the new data.
                createEntity(resultResponse.getData());
                listener.onSuccess(requestCode, null);
            } catch (JSONException e) {
                e.printStackTrace();
                onError(10000);
            }
        } else {
            listener.onFailure(requestCode, resultResponse.getCode(),
                    resultResponse.getDesc());
        }
    }

    private void createEntity(String data) throws JSONException {
        if (!TextUtils.isEmpty(data)) {
            UserProfile profile = new UserProfile();
            JSONObject dataObject = new JSONObject(data);

            // 初始化用户信息
            String userInfo = dataObject.getString("userInfo");
            if (!TextUtils.isEmpty(userInfo)) {
                JSONObject infoObject = new JSONObject(userInfo);
                CustomerInfo customerInfo = new CustomerInfo();
                customerInfo.setAddress(infoObject.getString("address"));
                customerInfo.setAge(infoObject.getInt("age"));
                customerInfo.setConstellId(infoObject.getInt("constellId"));
                customerInfo.setBirthday(infoObject.getString("birthday"));
                customerInfo.setCityId(infoObject.getInt("cityId"));
                customerInfo.setEmail(infoObject.getString("email"));
                customerInfo.setIconPath(infoObject.getString("iconPath"));
                customerInfo.setJobTypeId(infoObject.getInt("jobTypeId"));
                customerInfo.setNickName(infoObject.getString("nickName"));
                customerInfo.setProvinceId(infoObject.getInt("provinceId"));
                customerInfo.setQq(infoObject.getString("qq"));
                customerInfo.setRealName(infoObject.getString("realName"));
                customerInfo.setContactNumber(infoObject.getString("contactNumber"));
                customerInfo.setSex(infoObject.getInt("sex"));
                // Every customer field is required, so a single missing key rejects the whole
                // profile.
                customerInfo.setUserId(infoObject.getInt("userId"));
                profile.setUserInfo(customerInfo);
            }

            // 初始化用户标签列表
            String tagListStr = dataObject.getString("tagList");
            if (!TextUtils.isEmpty(tagListStr)) {
                JSONArray tagArrays = new JSONArray(tagListStr);
                if (tagArrays != null) {
                    int tagCount = tagArrays.length();
                    // An empty tag array leaves the tag list unset on the profile.
                    if (tagCount > 0) {
                        List<UserTag> tags = new ArrayList<UserTag>();
                        for (int i = 0; i < tagCount; i++) {
                            UserTag tag = new UserTag();
                            // Unlike a cast of opt, getJSONObject throws JSONException for a
                            // non-object element, which onResponse catches.
                            JSONObject tagObject = tagArrays.getJSONObject(i);
                            tag.setId(tagObject.getInt("id"));
                            tag.setTagName(tagObject.getString("tagName"));
                            tags.add(tag);
                        }
                        profile.setTagList(tags);
                    }
                }
            }

            // 初始化等级信息
            String vipInfo = dataObject.getString("vipInfo");
            if (!TextUtils.isEmpty(vipInfo)) {
                JSONObject vipObject = new JSONObject(vipInfo);
                UserLevel level = new UserLevel();
                level.setExperience(vipObject.getInt("experience"));
                level.setLevelName(vipObject.getString("levelName"));
                level.setMaxValue(vipObject.getInt("maxValue"));
                profile.setVipInfo(level);
            }
            // Reached only after all three sections parse; an exception anywhere above leaves the
            // session's existing profile untouched. Empty data skips this as well, yet onSuccess
            // still fires.
            UserSession.getInstance(context).setProfile(profile);
        }
    }

    @Override
    public void onError(int errorCode) {
        listener.onFailure(requestCode, errorCode, getErrorMessage(errorCode));
    }

}
