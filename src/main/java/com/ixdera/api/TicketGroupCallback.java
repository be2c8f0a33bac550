/*
 * Parses a successful coupon response into a TicketList with a link, three usage counts and groups
 * of TrafficTicket entries, and passes it to the listener in an AdResult. onResponse builds and
 * delivers this result only when the stored request code is 0, and a JSONException during that
 * work becomes code 10000. A non-zero server code is forwarded with its description whatever the
 * request code.
 */
package com.ixdera.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api.core.AdResult;
import com.ixdera.api.core.BaseRequest;
import com.ixdera.api.core.ResponseResult;
import com.ixdera.api.model.TicketGroup;
import com.ixdera.api.model.TicketList;
import com.ixdera.api.model.TrafficTicket;
import com.ixdera.api.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 券分组查询
 */
public class TicketGroupCallback extends BaseRequest {
    private int requestCode;

    private ResponseListener listener;

    public TicketGroupCallback(Context context, int requestCode, ResponseListener listener) {
        super(context);
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onResponse(ResponseResult result) {
        if (result.getCode() == 0) {
            try {
                // 只处理请求码为0的请求
                if (requestCode == 0) {
                    AdResult ret = createEntity(result.getData());
                    listener.onSuccess(requestCode, ret);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onError(10000);
            }
        } else {
            listener.onFailure(requestCode, result.getCode(), result.getDesc());
        }
    }


    @Override
    public void onError(int code) {
        listener.onFailure(requestCode, code, getErrorMessage(code));
    }

    /**
     * The TicketList payload is set even for empty data, so the returned AdResult always carries a
     * TicketList, possibly with no fields filled.
     */
    private AdResult createEntity(String result) throws JSONException {
        AdResult ret = new AdResult();
        TicketList ticketList = new TicketList();
        if (!TextUtils.isEmpty(result)) {
            JSONObject object = new JSONObject(result);
            // Top-level fields use opt getters, so a missing wapUrl or count gives "" or 0, and a
            // missing groupList skips the groups entirely.
            ticketList.setWapUrl(object.optString("wapUrl"));
            ticketList.setNotUseCount(object.optInt("notUseCount"));
            ticketList.setOverCount(object.optInt("overCount"));
            ticketList.setUsedCount(object.optInt("usedCount"));
            String groupList = object.optString("groupList");
            if (!TextUtils.isEmpty(groupList)) {
                JSONArray groups = new JSONArray(groupList);
                if (groups != null && groups.length() > 0) {
                    List<TicketGroup> ticketGroups = new ArrayList<TicketGroup>();
                    for (int i = 0; i < groups.length(); i++) {
                        TicketGroup ticketGroup = new TicketGroup();
                        JSONObject jsonObject = groups.getJSONObject(i);
                        ticketGroup.setGroupName(jsonObject.optString("groupName"));
                        // The ticket list is read as text and parsed again. A group is added only
                        // when it has at least one ticket, so a group whose ticketList is empty or
                        // missing is dropped. For example, group A with two tickets and group B
                        // with none give a groups list holding only A.
                        String ticketList1 = jsonObject.optString("ticketList");
                        if (!TextUtils.isEmpty(ticketList1)) {
                            JSONArray ticketListArray = new JSONArray(ticketList1);
                            if (ticketListArray != null) {
                                int size = ticketListArray.length();
                                if (size > 0) {
                                    List<TrafficTicket> trafficTicketList = new ArrayList<TrafficTicket>();
                                    for (int j = 0; j < size; j++) {
                                        JSONObject js = ticketListArray.getJSONObject(j);
                                        TrafficTicket trafficTicket = new TrafficTicket();
                                        // Ticket fields use strict getters, so one ticket lacking
                                        // any of its nine fields fails the whole response with
                                        // code 10000.
                                        trafficTicket.setId(js.getInt("id"));
                                        trafficTicket.setTicket(js.getString("ticket"));
                                        trafficTicket.setEffectDate(js.getString("effectDate"));
                                        trafficTicket.setOverDate(js.getString("overDate"));
                                        trafficTicket.setTicketType(js.getInt("ticketType"));
                                        trafficTicket.setSize(js.getInt("size"));
                                        trafficTicket.setRemark(js.getString("remark"));
                                        trafficTicket.setIsRetry(js.getInt("isRetry"));
                                        trafficTicket.setStatus(js.getInt("status"));
                                        trafficTicketList.add(trafficTicket);
                                    }
                                    ticketGroup.setTickets(trafficTicketList);
                                    ticketGroups.add(ticketGroup);
                                }
                            }

                        }
                    }
                    // If every group was dropped, this sets an empty list rather than leaving the
                    // groups unset.
                    ticketList.setGroups(ticketGroups);
                }
            }
        }
        ret.setPayload(ticketList);
        return ret;
    }
}
