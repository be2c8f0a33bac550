/*
 * Shows a notification with mobile data figures stored in FlowPreference and restarts itself
 * through an AlarmManager alarm. On each start, when the notification setting is on (default
 * true), it shows the cached figures again if fewer minutes than the stored update period have
 * passed since the last update; otherwise it sends a "FlowBar" request. Both the success and
 * failure callbacks of that request lead to refreshFlow. refreshFlow shows the notification when
 * the period is positive, sets the next alarm, and stops the service. When the setting is off, no
 * alarm is set, so the chain of starts ends.
 */
package com.ixdera.share.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.ixdera.api.RealFlowHandler;
import com.ixdera.api.RequestListener;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.model.FlowInfo;
import com.ixdera.preference.FlowPreference;
import com.ixdera.preference.FlowPreference.FlowKey;
import com.ixdera.preference.LocalPreference;
import com.ixdera.preference.LocalPreference.LocalKey;
import com.ixdera.common.UserSession;
import com.ixdera.util.HashUtil;
import com.ixdera.util.MiscUtils;
import com.ixdera.util.NoopLog;
import com.ixdera.util.NotificationHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FlowNotifyService extends Service implements RequestListener.ResponseListener{

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NoopLog.debug("log", "流量通知栏服务被创建");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LocalPreference localPref = new LocalPreference(this);
        boolean isOpenFlowNotify = localPref.getBoolean2(LocalKey.IS_OPEN_FLOW_NOTIFY.name(), true);
        if (isOpenFlowNotify) {
            FlowPreference flowPref = new FlowPreference(this);
            int period = flowPref.getInt2(FlowKey.UPDATE_PERIOD.name(), 0);
            // A stored period of 0 always triggers a request. For example, with a period of 30, an
            // update 12 minutes ago shows cached data, while one 45 minutes ago sends a new
            // request.
            if (period == 0) {
                requestFlowBar(this);
            } else {
                int minute = MiscUtils.getMinutesSince(flowPref.getString2(FlowKey.FLOW_UPDATE_DATE.name()));
                if (minute < period) {
                    refreshFlow(this, false);
                } else {
                    requestFlowBar(this);
                }
            }
        }
    }
    
    /**
     * Sends the request only when both the phone number and the invite code are present. Without
     * them, or if the request throws, neither refreshFlow nor a new alarm runs. The sign is a hash
     * of the phone number followed by the invite code.
     */
    private void requestFlowBar(Context context) {
        UserSession userSession = UserSession.getInstance(this);
        String userMobile = userSession.getPhoneNumber();
        String invitedCode = userSession.getInviteCode();
        if (!TextUtils.isEmpty(userMobile) && !TextUtils.isEmpty(invitedCode)) {
            try {
                String sign = HashUtil.hash(userMobile + invitedCode);
                RealFlowHandler request = new RealFlowHandler(this, 0, this);
                request.setLoginCheck(false);// 不需要登录检查
                request.setEncryptEnabled(false);//不需要加密
                request.setHandleVersion(false); // 不需要版本检查
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("mobile", userMobile);
                params.put("signTxt",  sign);
                request.post("FlowBar", 0, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NoopLog.debug("log", "流量通知栏服务被销毁");
    }

    @Override
    public void onSuccess(int requestCode, AdResult adResult) {
        // The reply payload is not read here; the notification is built only from preference
        // values.
        refreshFlow(this, false);
    }

    @Override
    public void onFailure(int requestCode, int errorCode, String message) {
        // A failed request still shows the cached figures and sets the next alarm.
        refreshFlow(this, true);
    }
    
    public void refreshFlow(Context context, boolean isRequestError) {
        FlowPreference flowPref = new FlowPreference(context);
        FlowInfo flowInfo = new FlowInfo();
        flowInfo.setUpdatePeriod(flowPref.getInt2(FlowKey.UPDATE_PERIOD.name(), 0));
        flowInfo.setTotalValue(flowPref.getString2(FlowKey.FLOW_TOTAL_VALUE.name()));
        flowInfo.setUsedValue(flowPref.getString2(FlowKey.FLOW_USED_VALUE.name()));
        flowInfo.setSurplusValue(flowPref.getString2(FlowKey.FLOW_SURPLUS_VALUE.name()));
        flowInfo.setOverValue(flowPref.getString2(FlowKey.FLOW_OVER_VALUE.name()));
        flowInfo.setDesc(flowPref.getString2(FlowKey.FLOW_DESC.name()));
        flowInfo.setUserDesc(flowPref.getString2(FlowKey.FLOW_USER_DESC.name()));
        int parseFlow = flowInfo.getUpdatePeriod();
        if (parseFlow > 0) {
            String time = flowPref.getString2(FlowKey.CRM_TIME.name());
            // Uses the stored time when one exists; otherwise it falls back to the current time as
            // HH:mm.
            if (TextUtils.isEmpty(time)) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                time = sdf.format(new Date());
            }
            NotificationHelper.showFlowNotice(context, flowInfo, time);
        }
        int mark = flowInfo.getUpdatePeriod();
        // A period of 0 falls back to 60 minutes, so the service starts again within an hour.
        scheduleAlarm(context, (mark == 0) ? 60 : mark);
        stopSelf();
    }
    
    /**
     * Converts the period from minutes to seconds and sets a wake-up alarm. The PendingIntent
     * always uses request code 0 and the same intent, so setting a new alarm replaces any earlier
     * pending one.
     */
    private void scheduleAlarm(Context context, int period) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, period * 60);
        
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        
        Intent intent2 = new Intent(context,FlowNotifyService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent2, 0);
        
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

}
