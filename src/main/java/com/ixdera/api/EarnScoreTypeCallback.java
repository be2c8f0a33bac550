/*
 * Converts a successful response that lists ways to earn points into a list of BeanTaskBean
 * objects and hands it to the listener in an AdResult, tagged with the request code. onResponse
 * sends a zero code through createEntity. Any exception during parsing is reported as code 10000,
 * and a non-zero server code passes through with the server's description.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.model.BeanTaskBean;
import com.ixdera.api.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赚积分业务入口查询接口
 */
public class EarnScoreTypeCallback extends BaseRequest {
    private int requestCode;

    private ResponseListener listener;

    public EarnScoreTypeCallback(Context context, int requestCode, ResponseListener listener) {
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
     * The payload is set only when the list is non-empty. Empty data, an empty string or an empty
     * array each give an AdResult with no payload, never an empty list.
     */
    private AdResult createEntity(String result) throws JSONException {
        AdResult ret = new AdResult();
        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = new JSONObject(result);
            // The array's text is read with getString and then parsed again into a JSONArray. A
            // missing key throws and ends in code 10000.
            String earnScoreTypeList = jsonObject.getString("earnScoreTypeList");
            if (!TextUtils.isEmpty(earnScoreTypeList)) {
                JSONArray array = new JSONArray(earnScoreTypeList);
                if (array != null && array.length() > 0) {
                    List<BeanTaskBean> beanTaskBeanList = new ArrayList<BeanTaskBean>();
                    for (int i = 0; i < array.length(); i++) {
                        BeanTaskBean taskBean = new BeanTaskBean();
                        // Each element is cast to JSONObject. A non-object element fails the cast,
                        // and the broad catch in onResponse turns that into code 10000 as well.
                        JSONObject o = (JSONObject) array.opt(i);
                        // All eight fields use strict getters, so one missing field in any element
                        // fails the whole response, not just that element.
                        taskBean.setId(o.getInt("id"));
                        taskBean.setIconPath(o.getString("iconPath"));
                        taskBean.setIsInit(o.getInt("isInit"));
                        taskBean.setIsNew(o.getInt("isNew"));
                        taskBean.setLinkUrl(o.getString("linkUrl"));
                        taskBean.setName(o.getString("name"));
                        taskBean.setPresent(o.getString("present"));
                        taskBean.setOtherValue(o.getInt("otherValue"));
                        beanTaskBeanList.add(taskBean);
                    }
                    ret.setPayload(beanTaskBeanList);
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
