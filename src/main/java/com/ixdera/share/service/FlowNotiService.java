/*
 * Shows an ongoing flow usage notification, using cached figures while they are fresh or the
 * device is off WiFi, and querying the server otherwise. onStart picks the source from the stored
 * update time and period; the cache path fills the fields through loadFlowFromStore, while the
 * network path runs requestFlow and then onResponse, which parses, saves and displays the new
 * figures. A repeating alarm broadcast is scheduled when the server's update period differs from
 * the stored one or none was stored. The service stops itself after showing a notification or when
 * a request fails.
 */
package com.ixdera.share.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ixdera.b.AccountManager;
import com.ixdera.c.ServerRequest;
import com.ixdera.c.a.ServerResponse;
import com.ixdera.c.b.ResponseListener;
import com.ixdera.c.c.FlowInfo;
import com.ixdera.d.FlowStore;
import com.ixdera.d.SettingsStore;
import com.ixdera.f.DateUtils;
import com.ixdera.f.HashUtils;
import com.ixdera.f.Logger;
import com.ixdera.f.NetworkUtils;
import com.ixdera.f.NotificationHelper;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 流量通知栏服务
 */
public class FlowNotiService extends Service implements ResponseListener{
	/**
	 * Figures and descriptions shared between the load or parse step and the notification call.
	 */
	private FlowInfo flowInfo;
	private double totalFlow;
	private double usedFlow;
	private double surplusFlow;
	private double overFlow;
	private String flowDesc,userFlowDesc;
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
	@Override
	public void onCreate() {
		
		super.onCreate();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		
		super.onStart(intent, startId);
		Logger.info("log","流量通知栏服务开始");
		// Flow notifications are on unless the user switched IS_OPEN_FLOW_NOTIFY off.
		boolean isNotifi = new SettingsStore(FlowNotiService.this).getBoolean(SettingsStore.SettingKey.IS_OPEN_FLOW_NOTIFY.name(), true);
		Logger.debug("log","isNotifi:" + isNotifi);
		if(isNotifi){//判断是否有流量通知
			try {
				FlowStore flowStore = new FlowStore(FlowNotiService.this);
				String beginDate = flowStore.getString(FlowStore.FlowKey.FLOW_UPDATE_DATE.name());
				Logger.debug("log","beginDate:" + beginDate);
				// No stored update date means flow was never fetched, so the server is queried at
				// once.
				if(!TextUtils.isEmpty(beginDate)){
					int period = flowStore.getInt(FlowStore.FlowKey.UPDATE_PERIOD.name(), 0);
					Logger.debug("log","period:" + period);
					Logger.debug("log","betweenMinutes:" + DateUtils.minutesSince(beginDate));
					// With period 30, a fetch 10 minutes ago reuses the cache, while 45 minutes
					// ago fetches on WiFi and uses the cache on any other network; with the
					// default period 0, any non-negative elapsed time skips the cache check.
					if(DateUtils.minutesSince(beginDate)<period){//从数据库读取
						loadFlowFromStore();
						NotificationHelper.showFlowNotification(FlowNotiService.this, usedFlow, 
								surplusFlow, overFlow, 
								totalFlow, flowDesc,userFlowDesc);
						stopSelf();
					}else{
						if(NetworkUtils.getNetworkType(FlowNotiService.this)==ConnectivityManager.TYPE_WIFI){
							requestFlow();
						}else{
							loadFlowFromStore();
							NotificationHelper.showFlowNotification(FlowNotiService.this, usedFlow, 
									surplusFlow, overFlow, 
									totalFlow, flowDesc,userFlowDesc);
							stopSelf();
						}
					}
				}else{
					requestFlow();
				}
			} catch (ParseException e) {
				// A stored date that cannot be parsed ends here, with no notification shown.
				e.printStackTrace();
			}
		}
	}
	/**
	 * 查询流量
	 */
	private void requestFlow(){
		AccountManager accountManager = AccountManager.getInstance(FlowNotiService.this);
		String mobile = accountManager.getMobile();
		String rsToken = accountManager.getToken();
		// Without both a stored mobile number and a token, no request is sent.
		if(TextUtils.isEmpty(mobile)||TextUtils.isEmpty(rsToken)){
			return;
		}
		String signTxt;
		try {
			// The signature is the hash of the mobile number followed by the token.
			signTxt = HashUtils.hash(mobile+rsToken);
			ServerRequest serverRequest = new ServerRequest(FlowNotiService.this, 0, this);
			// The progress dialog and error toast are turned off for this background request.
			serverRequest.setShowProgress(false);
			serverRequest.setShowErrorToast(false);
			Map<String,String> params = new HashMap<String,String>();
			params.put("mobile", mobile);
			params.put("signTxt", signTxt);
			serverRequest.send("FlowBar", 0, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onResponse(int key, ServerResponse response) {
		// The figures arrive as strings and parseFlowValues turns them into doubles.
		flowInfo = (FlowInfo)response.getData();
		Logger.debug("log","---超出流量--->>>" + flowInfo.getOverFlow());
		Logger.debug("log","---剩余流量 --->>>" + flowInfo.getSurplusFlow());
		Logger.debug("log","---总共流量--->>>" + flowInfo.getTotalFlow());
		Logger.debug("log","---更新周期--->>>" + flowInfo.getUpdatePeriod());
		Logger.debug("log","---已使用流量--->>>" + flowInfo.getUsedFlow());
		Logger.debug("log","---流量使用描述--->>>" + flowInfo.getFlowDesc());
		//解析
		parseFlowValues();
		//保存流量
		int period = new FlowStore(FlowNotiService.this).getInt(FlowStore.FlowKey.UPDATE_PERIOD.name(), 0);
		// The old period is read before this save overwrites it; reversing the two steps would
		// make the comparison below always see equal values.
		saveFlowToStore();
		// E.g. stored 30 and received 60 restarts the alarm, as does a stored 0.
		if(period!=flowInfo.getUpdatePeriod()||period==0){//更新流量时间间隔有改变，重新启动定时器,或者第一次查询流量
			startAlarm();	
		}
		//发送通知
		NotificationHelper.showFlowNotification(FlowNotiService.this, usedFlow, surplusFlow, overFlow, totalFlow, flowInfo.getFlowDesc(),flowInfo.getUserFlowDesc());
		stopSelf();
	}

	@Override
	public void onFailure(int key, int errorCode, String message) {
		// A failed request ends the service without any notification.
		stopSelf();
	}
	
	private void loadFlowFromStore(){
		FlowStore flowStore = new FlowStore(FlowNotiService.this);
		totalFlow = flowStore.getDouble(FlowStore.FlowKey.FLOW_TOTAL_VALUE.name());
		usedFlow = flowStore.getDouble(FlowStore.FlowKey.FLOW_USED_VALUE.name());
		surplusFlow = flowStore.getDouble(FlowStore.FlowKey.FLOW_SURPLUS_VALUE.name());
		overFlow = flowStore.getDouble(FlowStore.FlowKey.FLOW_OVER_VALUE.name());
		flowDesc = flowStore.getString(FlowStore.FlowKey.FLOW_DESC.name());
		userFlowDesc = flowStore.getString(FlowStore.FlowKey.FLOW_USER_DESC.name());
	}
	/**
	 * 保存流量
	 */
	private void saveFlowToStore(){
		FlowStore flowStore = new FlowStore(FlowNotiService.this);
		//保存流量状态信息
		flowStore.put(FlowStore.FlowKey.FLOW_TOTAL_VALUE.name(), flowInfo.getTotalFlow());
		flowStore.put(FlowStore.FlowKey.FLOW_USED_VALUE.name(), flowInfo.getUsedFlow());
		flowStore.put(FlowStore.FlowKey.FLOW_SURPLUS_VALUE.name(), flowInfo.getSurplusFlow());
		flowStore.put(FlowStore.FlowKey.FLOW_OVER_VALUE.name(), flowInfo.getOverFlow());
		flowStore.put(FlowStore.FlowKey.UPDATE_PERIOD.name(), flowInfo.getUpdatePeriod());
		// onStart later passes this timestamp to DateUtils.minutesSince to measure the cache age.
		flowStore.put(FlowStore.FlowKey.FLOW_UPDATE_DATE.name(), DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
		flowStore.put(FlowStore.FlowKey.FLOW_DESC.name(), flowInfo.getFlowDesc());
		flowStore.put(FlowStore.FlowKey.FLOW_USER_DESC.name(), flowInfo.getUserFlowDesc());
	}
	/**
	 * 解析流量
	 */
	private void parseFlowValues(){
		totalFlow = Double.parseDouble(flowInfo.getTotalFlow());
		usedFlow = Double.parseDouble(flowInfo.getUsedFlow());
		surplusFlow = Double.parseDouble(flowInfo.getSurplusFlow());
		overFlow = Double.parseDouble(flowInfo.getOverFlow());
	}
	/**
	 * 开始闹钟服务定时更新
	 */
	private void startAlarm() {
		Logger.debug("log","===============启动定时器 开始=============");
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(FlowNotiService.this, 0,
				new Intent("receiver.lldbz.flow.notify"), 0);
		  // Fires now and then every update period converted to milliseconds, e.g. 30 minutes
		  // becomes 1,800,000; the same action and request code give an equal PendingIntent, so a
		  // later call replaces the earlier alarm.
		  alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
		    SystemClock.elapsedRealtime(),
		    flowInfo.getUpdatePeriod()*60 * 1000, pendingIntent);
		Logger.debug("log","================启动定时器 结束=============");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(flowInfo!=null){
			flowInfo =null;
		}
		flowDesc = null;
		surplusFlow = overFlow =
		totalFlow = usedFlow = 0;
		Logger.info("log","流量通知栏服务关闭");
	}
	
}
