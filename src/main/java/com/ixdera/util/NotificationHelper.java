/*
 * Posts and removes status-bar notifications: a message notice that follows the user's vibrate and
 * sound settings, a bean-count notice that removes itself after three seconds, a plain ticker
 * notice, and an ongoing data-usage notice with a drawn usage bar. Fixed ids link related calls: 2
 * for messages, 1 for tickers, and the notification drawable id for the usage notice, which
 * cancelFlowNotice removes together with the FlowNotifyService alarm.
 */
package com.ixdera.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.ixdera.api.model.FlowInfo;
import com.ixdera.common.UserSession;
import com.ixdera.preference.LocalPreference;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.WelcomeActivity;
import com.ixdera.share.service.FlowNotifyService;

public class NotificationHelper {

	/**
	 * @ desc 通知栏消息提示
	 */
	public static void showNotification(Context context, String contentTitle,
			String contentText, Intent intent) {

		// NEW_TASK is needed to start an activity from outside an activity context. The flag is
		// added to the caller's own Intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT means that a matching existing PendingIntent has
		// its extras replaced by this Intent's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.notification;
		LocalPreference localPreference = new LocalPreference(context);
		boolean isShake = localPreference.getBoolean(
				LocalPreference.LocalKey.IS_SHAKE.name(), true);
		boolean isSound = localPreference.getBoolean(
				LocalPreference.LocalKey.IS_SOUND.name(), true);

		// When both settings are off, no branch runs and defaults stay 0, so the notice makes no
		// sound and no vibration.
		if (isShake && isSound) {
			notification.defaults = Notification.DEFAULT_ALL;
		}
		if (isShake && !isSound) {
			notification.defaults = Notification.DEFAULT_VIBRATE;
		}
		if (!isShake && isSound) {
			notification.defaults = Notification.DEFAULT_SOUND;
		}

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();
		notification.tickerText = contentText;
		notification.contentIntent = contentIntent;
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		// Id 2 is fixed, so each call replaces the previous message notice.
		notificationManager.notify(2, notification);
	}

	/**
	 * @ desc 通知栏提示智慧豆的变化，3秒后自动取消
	 */
	public static void showBeanNotice(Context context, int beanCount) {

		String appName = context.getResources().getString(R.string.app_name);
		if (beanCount == 0) {
			return;
		}
		final UserSession session = UserSession.getInstance(context);
		final String contentText;
		// A negative change is shown as a positive consumed count, so -5 reads as 5 consumed,
		// followed by the remaining count from the session.
		if (beanCount < 0) {
			contentText = "消耗" + (0 - beanCount) + "个智慧豆,"
					+ ("剩余" + session.getScoreCount() + "个智慧豆");
		} else {
			contentText = "新增" + beanCount + "个智慧豆,"
					+ ("剩余" + session.getScoreCount() + "个智慧豆");
		}

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(), 0);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		final long when = System.currentTimeMillis();
		Notification notification = new Notification(R.drawable.notification,
				contentText, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, appName, contentText,
				contentIntent);
		// The id is the post time cast to int, so each notice gets its own id unless two are
		// posted in the same millisecond.
		int llId = (int) when;
		notificationManager.notify(llId, notification);
		// The Handler binds to the calling thread's Looper, so this must run on a Looper thread.
		// The notice is cancelled 3000 ms later.
		new Handler().postDelayed(new CancelNotifyTask(notificationManager,
				llId), 3000);
	}

	public static void showTickerNotice(Context context, String title,
			String text) {
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.notification;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();
		notification.tickerText = title;
		notification.contentIntent = contentIntent;
		notification.setLatestEventInfo(context, title, text, contentIntent);
		// Id 1 is fixed, so a newer ticker notice replaces the older one.
		notificationManager.notify(1, notification);
	}
	
	public static void showFlowNotice(Context context, FlowInfo flowInfo, String updatetime) {
		NotificationManager notificationMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String appName = context.getResources().getString(R.string.app_name);
		Notification notification = new Notification(R.drawable.notification,
				appName, System.currentTimeMillis());
		// Tapping the notice body launches WelcomeActivity as if from the launcher, under request
		// code 1001.
		PendingIntent noticePendingIntent = PendingIntent.getActivity(context,
				1001, new Intent().setAction(Intent.ACTION_MAIN)
						.addCategory(Intent.CATEGORY_LAUNCHER)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
						.setClass(context, WelcomeActivity.class), 0);
		// The notice is ongoing and not auto-cancelled, so it stays until cancelFlowNotice removes
		// it.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.contentIntent = noticePendingIntent;
		notification.setLatestEventInfo(context.getApplicationContext(),
				appName, "流量提醒", noticePendingIntent);
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.noti_layout);
		// The custom RemoteViews becomes the displayed content in place of the layout set by
		// setLatestEventInfo.
		notification.contentView = updateViews;

		Intent flowIntent = new Intent("activity.lldbz.flowactivity");
		flowIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		Bundle b = new Bundle();
		b.putBoolean("isFlow", true);
		// The Intent action stays the flow screen in both cases. Only the action and url extras
		// change, depending on whether a purchase URL is configured.
		if(!FormatUtils.isBlank(AppConfig.buyFlowUrl)){
			b.putString("url", AppConfig.buyFlowUrl);
			b.putString("action", "activity.lldbz.buyviewactivity");
		}else{
			b.putString("action", "activity.lldbz.flowactivity");
		}
		flowIntent.putExtras(b);
		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for request code 1002, so the new
		// extras take effect.
		PendingIntent flowPendingIntent = PendingIntent.getActivity(context,
				1002, flowIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		updateViews.setOnClickPendingIntent(R.id.add_flow, flowPendingIntent);
		updateViews.setOnClickPendingIntent(R.id.notify_flow_time,
				flowPendingIntent);
		updateViews.setTextViewText(R.id.leave_view, flowInfo.getLeaveText());
		updateViews.setTextViewText(R.id.flow_view, flowInfo.getFlowText());
		updateViews.setTextViewText(R.id.notify_flow_time, updatetime + "更新");
		updateViews.setViewVisibility(R.id.line_layout, View.VISIBLE);
		updateViews.setImageViewBitmap(
				R.id.line_layout,
				drawFlowBar(context, flowInfo.getUsed(), flowInfo.getLeave(),
                        flowInfo.getOver(), flowInfo.getTotal()));
		// The notification drawable id is also used as the notification id, and cancelFlowNotice
		// relies on that.
		notificationMgr.notify(R.drawable.notification, notification);
	}

	/**
	 * Inflates the usage-bar layout off-screen, sizes its segments as fractions of a width, and
	 * renders the result to a bitmap.
	 */
	private static Bitmap drawFlowBar(Context context, double usePer,
			double leavePer, double overFlow,double totalMB) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.noti_flow_line_layout, null);
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		// The bar spans three quarters of the screen width, for example 810 px on a 1080 px
		// screen.
		int width = (int) ((screenWidth) * 0.75);

		// Each segment width is its share of the total: 300 used of 1000 on an 810 px bar gives
		// 243 px.
		double useRatio = usePer / totalMB;
		double leaveRatio = leavePer / totalMB;
		ImageView usedView = (ImageView) view.findViewById(R.id.used_image);
		ImageView leaveView = (ImageView) view.findViewById(R.id.leave_image);
		ImageView overView = (ImageView) view.findViewById(R.id.over_image);
		
		// When there is overflow and nothing is left, only the overflow segment is shown, at full
		// bar width.
		if(overFlow / totalMB > 0 && leavePer == 0){
			usedView.setVisibility(View.GONE);
			leaveView.setVisibility(View.GONE);
			overView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		}else{
			overView.setVisibility(View.GONE);
			view.findViewById(R.id.used_image).setLayoutParams(
					new LinearLayout.LayoutParams((int) (width * useRatio),
							LinearLayout.LayoutParams.WRAP_CONTENT));
			leaveView.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (width * leaveRatio), LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		
		view.setDrawingCacheEnabled(true);
		// The view is never attached to a window, so it must be measured with UNSPECIFIED and laid
		// out at its measured size before the drawing cache has any size to draw.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	public static void cancelFlowAlarm(Context context) {
		Intent intent = new Intent(context, FlowNotifyService.class);
		// AlarmManager cancels only an alarm whose PendingIntent matches this one, which is a
		// service Intent for FlowNotifyService with request code 0.
		PendingIntent pending = PendingIntent.getService(context, 0, intent, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pending);

	}

	public static void cancelFlowNotice(Context context) {
		cancelFlowAlarm(context);
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Uses the same id as the notify call in showFlowNotice.
		nm.cancel(R.drawable.notification);
	}

}
