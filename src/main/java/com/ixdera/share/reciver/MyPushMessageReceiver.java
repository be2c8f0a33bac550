/*
 * Handles Baidu push callbacks. onBind stores the channel and user ids through PushAccountStore
 * and posts them to the server only when they changed. onMessage parses the pass-through JSON and,
 * depending on msgType, triggers a flow refresh broadcast, shows a notification, updates the
 * stored system message for its id and reports receipt. The tag, unbind and notification callbacks
 * only log or do nothing, and the ResponseListener methods ignore server replies.
 */
package com.ixdera.share.reciver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixdera.api.SimpleResultCallback;
import com.ixdera.api.callback.ResponseListener;
import com.ixdera.api.model.PushMessage;
import com.ixdera.api.core.AdResult;
import com.ixdera.common.UserSession;
import com.ixdera.preference.LocalPreference;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.util.MessageIntents;
import com.ixdera.util.NoopLog;
import com.ixdera.util.NotificationHelper;
import com.baidu.android.pushservice.PushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度推送接收器。 1. 处理onBind,保存绑定信息 2. 处理透传的消息
 */
public class MyPushMessageReceiver extends PushMessageReceiver implements ResponseListener {

	/** TAG to Log */
	public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		NoopLog.debug("log", "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId + " channelId=" + channelId + " requestId=" + requestId);
		// 当绑定成功时才保存
		if (errorCode == 0) {
			boolean isSave = PushAccountStore.saveAccountIfChanged(context, channelId, userId);
			NoopLog.debug("log", "isSave" + isSave);
			// saveAccountIfChanged returns false when both ids match the stored ones, so an
			// unchanged rebind does not report again.
			if (isSave) {
				reportAccount(channelId, userId, BaseActivity.currentActivity);
			}
		}
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		NoopLog.debug("log", "透传消息 message=\"" + message + "\" customContentString=" + customContentString);
		handleMessage(context, message);
	}

	@Override
	public void onNotificationArrived(Context context, String title, String description, String customContent) {
	}

	/**
	 * 通知被点击
	 */
	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContent) {
		NoopLog.debug("log", "通知点击 title=\"" + title + "\" description=\"" + description + "\" customContent=" + customContent);
	}

	/**
	 * setTags() 的回调函数。
	 */
	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
	}

	/**
	 * delTags() 的回调函数。
	 */
	@Override
	public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

	}

	/**
	 * listTags() 的回调函数。
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {

	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
		NoopLog.debug("log", responseString);
	}

	@Override
	public void onSuccess(int requestCode, AdResult result) {

	}

	@Override
	public void onFailure(int bizCode, int statusCode, String json) {
	}

	/**
	 * 处理透传的消息
	 *
	 * @param context
	 * @param message
	 */
	private void handleMessage(Context context, String message) {
		try {
			if (TextUtils.isEmpty(message)) {
				return;
			}
			// The message must be a JSON object with a custom_content string; a missing key or
			// malformed JSON throws JSONException, which is caught below and drops the message.
			JSONObject jsonObject = new JSONObject(message);
			// 通过customContent可以获取透传消息的自定义内容。
			String customContent = jsonObject.getString("custom_content");
			// customContent 是一个JSONObject结果的字符串，可以用JSONObject解析出详细数据。

			// msgType　100 流量更新
			if (!TextUtils.isEmpty(customContent)) {
				JSONObject json = new JSONObject(customContent);
				// msgType 100 only refreshes flow data and shows nothing; 99 refreshes and then
				// continues into the notification path, as does any other type.
				int msgType = json.getInt("msgType");
				if (msgType == 100) {
					NoopLog.info("log", "收到流量更新消息");
					FlowReceiver.broadcastFlowRefresh(context);
				} else {
					if (msgType == 99) {
						NoopLog.info("log", "收到流量更新消息");
						FlowReceiver.broadcastFlowRefresh(context);
					}
					// 开关关闭，不接收推送
					if (!new LocalPreference(context).getBoolean(LocalPreference.LocalKey.IS_REC_NOTIFY.name(), true)) {
						return;
					}
					// needReport is read before sendType, so a payload without it throws and no
					// notification is shown.
					int isReport = json.getInt("needReport");
					// 消息类型,2:显示在通知栏并记录
					int sendType = json.getInt("sendType");
					if (sendType == 2) {
						// 消息ID
						int id = json.getInt("id");
						// For sendType 2, for example id 42 with needReport 1, the notification is
						// shown, the stored system message 42 is updated with 1, and msgId 42 is
						// posted as a push record.
						showNotification(json, context);
						UserSession.getInstance(context).updateSystemMessages(id, 1);
						if (isReport == 1) {
							// 上报接收
							reportPushRecord(BaseActivity.currentActivity, id);
						}
					} else {
						// Any other sendType only shows the notification, with no stored record
						// and no report.
						showNotification(json, context);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示通知
	 */
	private void showNotification(JSONObject json, Context context) {
		try {
			PushMessage info = new PushMessage();
			// Every one of id, msgType, redirectType, url, title, content and sendType must be
			// present; if any is missing, the JSONException is caught and no notification appears.
			info.setId(json.getInt("id"));
			info.setMsgType(json.getInt("msgType"));
			info.setRedirectType(json.getInt("redirectType"));
			info.setUrl(json.getString("url"));
			String title = json.getString("title");
			String content = json.getString("content");
			Intent intent = MessageIntents.buildIntent(context, info, title, json.getInt("sendType"));
			NotificationHelper.showNotification(context, title, content, intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @desction 上报百度推送
	 */
	private void reportAccount(String channelId, String userId, Context context) {
		// Request code 19 tags this request. The response goes to onSuccess or onFailure, which ignore
		// it.
		SimpleResultCallback callback = new SimpleResultCallback(context, 19, this);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("channel", channelId);
		map.put("machine", userId);
		callback.post("CustomerPushAccountPost", 0, map);
	}

	/**
	 * @desction 上报推送接收记录
	 */
	private void reportPushRecord(Context ctx, int id) {
		// Request code 27 tags this report apart from the account report's 19; the server reply is
		// likewise ignored by onSuccess and onFailure.
		SimpleResultCallback callback = new SimpleResultCallback(ctx, 27, this);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("msgId", id);
		callback.post("PushRecord", 0, map);
	}
}
