/*
 * Runs as a foreground service that checks whether a given package stays the most recently used
 * app for a given number of seconds, then reports the result to a server. onStart copies the
 * intent extras into fields and starts an ExperienceTask. The task polls once per second in the
 * background and sets a status, which its onSuccess reads: status 1 posts an "AppProcessPost"
 * request and status 2 shows a failure toast and stops the service. The request's reply arrives in
 * the task's ResponseListener methods, which broadcast the returned process info together with the
 * stored optName, key and from (or show a toast), then stop the service.
 */
package com.ixdera.share.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import com.ixdera.api.ProcessInfoCallback;
import com.ixdera.api.RequestListener;
import com.ixdera.api.core.AdResult;
import com.ixdera.api.model.ProcessInfo;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.util.BackgroundTask;
import com.ixdera.util.NoopLog;
import com.ixdera.util.ToastUtils2;
import com.ixdera.util.UsageStatsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class AppActService extends Service{
    
	private String targetPackage;
	private int appId;
	private String appName;
	/**
	 * Required number of seconds, read from the "times" extra; 0 or less skips the prompt toast.
	 */
	int duration; 
	/**
	 * Created on the thread that builds the service, so the background task can post toasts back
	 * to it.
	 */
	private Handler handler = new Handler();
	private String optName;
	private String key;
	private int from;
	private int groomType;
	private int processType;
	private int relationId=0;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent is ignored, so no task is started and the fields keep their previous
		// values.
		if(intent != null) {
		NoopLog.info("log", "激活监听服务启动");
		targetPackage = intent.getStringExtra("pkg");
		appId= intent.getIntExtra("appId", 0);
		appName= intent.getStringExtra("appName");
		duration = intent.getIntExtra("times", 0);
		optName = intent.getStringExtra("optName");
		groomType = intent.getIntExtra("groomType", 0);
		processType = intent.getIntExtra("processType", 0);
		key = intent.getStringExtra("key");
		from = intent.getIntExtra("from", 0);
		relationId=intent.getIntExtra("relationId",0);
		
		// Both a package name and a nonzero app id are needed; without them the service shows a
		// toast and stops at once.
		if(targetPackage!=null&&appId!=0){
			new ExperienceTask().execute();
		} else{
			ToastUtils2.showShort(this, "抱歉~体验失败！");
			stopSelf();
		}
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Keeps the service in the foreground, under id 1000, while the polling loop runs.
		startForeground(1000, new Notification());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		this.handler = null;
		NoopLog.info("log", "激活监听服务被销毁");
	}

	/**
	 * Polling task; status is 1 when the required time passed with the package in front, and 2 as
	 * soon as one check finds it is not.
	 */
	class ExperienceTask extends BackgroundTask implements RequestListener.ResponseListener{
		private int status;
		
		@Override
		public void doInBackground() {
			// Elapsed time is measured from before the first 2-second pause, so that pause counts
			// toward the duration; for example, with duration 5 the check after about 5 s returns
			// status 1.
			long start = System.currentTimeMillis();
			boolean isFirst = true;
			do {
				if (isFirst) {
					// Toasts must be shown on the handler's thread, so the prompt is posted rather
					// than shown from the background thread.
					if (duration > 0) 
				        AppActService.this.handler.post(new Runnable() {
						
						@Override
						public void run() {
							String body = "请动动手指体验" + duration + "秒";
							ToastUtils2.show2(AppActService.this, body, 8000);
						}
					});
					isFirst = false;
					android.os.SystemClock.sleep(2000);
				}
					boolean flag =false;
					// Below API 21 the running task list is read; from API 21 on, usage stats
					// decide which app was used last.
					if (android.os.Build.VERSION.SDK_INT<21) {
	            		flag = isForegroundPackage(targetPackage);
					}
					else {
						flag = hasRecentUsage(targetPackage);
					}
					NoopLog.info("log", "aaaaaaaaaaaaaaa:" + flag);
					
					// A single failed check ends the task, so the user must stay in the target app
					// for the whole duration.
					if (!flag) {
						status = 2;
						return;
					}
					
					// Integer division truncates, so 4.9 s counts as 4 s; with duration 0 the
					// first check that passes ends the task with status 1.
					if ((System.currentTimeMillis() - start) / 1000 >= duration) {
						status = 1;
						return;
					}
					android.os.SystemClock.sleep(1000);
			} while (true);
		}

		//判断Android5.0以下手机上指定包名的App是否处于最前
		private boolean isForegroundPackage(String targetPackage) {
			// Reads the top activity of the single most recent task; contains() means a target
			// "com.a" also matches "com.a.b".
			ActivityManager mActivityManager = (ActivityManager) AppActService.this.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> runningTaskInfoList = mActivityManager.getRunningTasks(1);
			RunningTaskInfo runningTaskInfo = runningTaskInfoList.get(0);
			ComponentName componentName = runningTaskInfo.topActivity; 
			String packageName = componentName.getPackageName();
			return packageName.contains(targetPackage);
		}
		@SuppressLint("NewApi")
		//判断Android5.0以上手机上指定包名的App是否处于最前
		private boolean hasRecentUsage(String targetPackage){
			boolean isPackage = false;
			
			// Asks for daily usage buckets over the last 24 hours (86,400,000 ms) and keys them by
			// last-used time, so the map's last key is the package used most recently. Entries
			// with equal times overwrite each other, and the later one in the list wins. It
			// returns false when no stats come back.
			final UsageStatsManager mUsageStatsManager = UsageStatsHelper.getUsageStatsManager(AppActService.this.getApplicationContext());
			
			final long end = System.currentTimeMillis();
			final long begin = end - 1000 * 60 * 60 * 24;
			List<UsageStats> stats = mUsageStatsManager.queryUsageStats(0, begin, end);
			if (stats != null) {
				SortedMap<Long, UsageStats> statsMap = new TreeMap<Long, UsageStats>();
				for (UsageStats usageStats : stats) {
					statsMap.put(usageStats.getLastTimeUsed(), usageStats);
				}
				if (statsMap != null && !statsMap.isEmpty()) {
					UsageStats recent = statsMap.get(statsMap.lastKey());
					if (recent.getPackageName().contains(targetPackage)) {
						isPackage = true;
					}
				}
			}
			
			return isPackage;
		}
		
		@Override
		public void onSuccess() {
			switch (status) {
			case 1: {
				// Passes this task as the listener, so the server's reply arrives in
				// onSuccess(int, AdResult) or onFailure(int, int, String) below.
				ProcessInfoCallback processTimeRequest = new ProcessInfoCallback(BaseActivity.currentActivity, 0,this);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("id", appId);
				params.put("processType", processType);
				params.put("groomType", groomType);
				params.put("appName", appName);					
				params.put("relationId", relationId);			
				processTimeRequest.post("AppProcessPost", 0,params);
				break;
			}
			case 2: {
				// Durations above 2 seconds get the "please keep using it" message; shorter ones
				// get a plain retry message.
				if (duration > 2) {
					 ToastUtils2.show2(AppActService.this, "抱歉~未达到体验要求，请继续体验", 6000);
				}
				else {
					ToastUtils2.show2(AppActService.this, "抱歉~体验失败,请重试", 6000);
				}
				stopSelf();
				break;
			}
			}
		}
		
		@Override
		public void onFailure() {
			ToastUtils2.showShort(AppActService.this, "抱歉~体验失败！");
			stopSelf();
		}

		@Override
		public void onSuccess(int requestCode, AdResult adResult) {
			// A null payload is treated as a failure and only shows a toast.
			ProcessInfo processInfo = (ProcessInfo) adResult.getPayload();
			if (processInfo != null) {
				Intent data = new Intent();
				data.putExtra("processTime", processInfo.getProcessTime());
				data.putExtra("score", processInfo.getScore());
				data.putExtra("processName", processInfo.getProcessName());
				data.putExtra("status",processInfo.getStatus());
				data.putExtra("optName", optName);
				data.putExtra("runTime", processInfo.getRunTime());
				data.putExtra("key", key);
				data.putExtra("from", from);
				data.putExtra("resultCode", 7);
				data.setData(Uri.parse("package://"));
				data.setAction("receiver.lldbz.app");
				sendBroadcast(data);
			} else {
				ToastUtils2.showShort(AppActService.this, "抱歉~体验失败！");	
			}
			stopSelf();
		}

		@Override
		public void onFailure(int requestCode, int errorCode, String message) {
			ToastUtils2.show2(AppActService.this, "抱歉~体验失败！" + message, 5000);
			stopSelf();
		}
	}
	
}
