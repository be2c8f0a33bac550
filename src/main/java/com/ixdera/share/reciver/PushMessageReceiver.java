/*
 * Receives callbacks from the Frontia push SDK, registers the device's push ids with the server,
 * and turns pass-through messages into flow refresh broadcasts and notifications. A successful
 * bind stores the channel and user ids and posts them to the server only when they changed. Each
 * message body is JSON whose custom_content field holds a second JSON document; its msgType, the
 * user's notification setting and sendType decide what happens. Replies to the bind and report
 * requests come back to onResponse and onFailure, which both do nothing.
 */
package com.ixdera.share.reciver;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.b.AccountManager;
import com.ixdera.c.MessageRequest;
import com.ixdera.c.a.ServerResponse;
import com.ixdera.c.b.ResponseListener;
import com.ixdera.c.c.PushMessageInfo;
import com.ixdera.d.SettingsStore;
import com.ixdera.f.Logger;
import com.ixdera.f.NotificationHelper;
import com.ixdera.f.NotificationIntents;
import com.ixdera.share.activity.base.BaseActivity;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends FrontiaPushMessageReceiver implements ResponseListener {

	public final static String TAG = PushMessageReceiver.class
			.getSimpleName();

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		Logger.debug("log", "onBind errorCode=" + errorCode + " appid=" + appid
				+ " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId);
		// An errorCode of 0 marks a successful bind; any other code saves and sends nothing.
		if (errorCode == 0) {
			//保存推送帐号
			boolean isSave = PushAccountStore.saveAccountIfChanged(context, channelId, userId);
			Logger.debug("log", "isSave" + isSave);
			// Posting only when the stored ids changed means a rebind with the same ids sends no
			// second registration.
			if(isSave){
				//绑定帐号
				bindPushAccount(channelId, userId, BaseActivity.appContext);
			}
		}
	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId) {

	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {

	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		String messageString = "透传消息 message=\"" + message + "\" customContentString="
				+ customContentString;
		Logger.debug("log", messageString);
		// customContentString is only logged; handleMessage reads custom_content from inside the
		// message body.
		handleMessage(context, message);
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContent) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContent;
		Logger.debug("log", notifyString);

	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId) {

	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		Logger.debug("log", "onUnbind errorCode=" + errorCode + " requestId = " + requestId);

	}
	/**
	 * 处理推送
	 * @param context
	 * @param message
	 */
	private void handleMessage(Context context,String message){
		// Any JSONException, from malformed text or a missing key, is caught below and drops the
		// whole message.
		if(!TextUtils.isEmpty(message)){
			try {
				JSONObject jsonObject = new JSONObject(message);
				String customContent = jsonObject.getString("custom_content");
				if(!TextUtils.isEmpty(customContent)){
					JSONObject pushObject = new JSONObject(customContent);
					int msgType = pushObject.getInt("msgType");
					// Type 100 only broadcasts a flow refresh and shows nothing; type 99 refreshes
					// and then continues to notification handling like every other type.
					if(msgType==100){//更新流量
						Logger.info("log", "收到流量更新消息");
						FlowReceiver.broadcastFlowRefresh(context);
					}else{
						if(msgType==99){
							Logger.info("log", "收到流量更新消息");
							FlowReceiver.broadcastFlowRefresh(context);
						}
						SettingsStore settingsStore = new SettingsStore(context);
						boolean isRecNotify = settingsStore.getBoolean(
								SettingsStore.SettingKey.IS_REC_NOTIFY.name(),true);
						if(isRecNotify){
							// needReport and sendType are both required before branching, so a
							// payload lacking either shows nothing even when sendType is not 2.
							int needReport = pushObject.getInt("needReport");
							int sendType = pushObject.getInt("sendType");
							// For sendType 2 the id is saved as a push record with value 1 and
							// reported when needReport is 1; e.g. id 42, needReport 1 shows, saves
							// 42 and posts msgId 42.
							if(sendType==2){
								int id = pushObject.getInt("id");
								showNotification(pushObject,context);
								AccountManager.getInstance(context).savePushRecord(id, 1);
								//上报记录
								if(needReport==1){
									reportPushRecord(BaseActivity.appContext, id);
								}
							}else{//显示推送
								showNotification(pushObject,context);
							}
							
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 显示消息通知
	 * @param pushObject
	 * @param context
	 */
	private void showNotification(JSONObject pushObject,Context context){
		// id, msgType, redirectType, url, title, content and sendType must all be present, or no
		// notification appears.
		try {
			PushMessageInfo  messageInfo = new PushMessageInfo();
			messageInfo.setId(pushObject.getInt("id"));
			messageInfo.setMsgType(pushObject.getInt("msgType"));
			messageInfo.setRedirectType(pushObject.getInt("redirectType"));
			messageInfo.setUrl(pushObject.getString("url"));
			String title = pushObject.getString("title");
			String desc = pushObject.getString("content");
			NotificationHelper.showPushNotification(context, title,desc, 
				NotificationIntents.create(context, messageInfo
				,title,pushObject.getInt("sendType")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 绑定推送帐号信息
	 * @param channelId
	 * @param userId
	 * @param context
	 */
	private void bindPushAccount(String channelId, String userId,Context context) {
		// Key 19 tags this request; channel carries the channel id and machine the push user id.
		MessageRequest messageRequest = new MessageRequest(context,
				19, this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("channel", channelId);
		params.put("machine", userId);
		messageRequest.send("CustomerPushAccountPost", 0,
				params);
	}

	@Override
	public void onResponse(int key, ServerResponse response) {
	}

	@Override
	public void onFailure(int key, int errorCode, String message) {
	}
	
	/**
	 * 上报推送记录
	 * @param context
	 * @param msgId
	 */
	private void reportPushRecord(final Context context,final int msgId){
		// Key 27 tags the report request, whose parameter map holds the message id as an Integer.
		MessageRequest messageRequest = new MessageRequest(context,
				27, this);
		Map<String,Integer> params = new HashMap<String,Integer>();
		params.put("msgId", msgId);
		
		messageRequest.send("PushRecord",
				0, params);
	}
}
