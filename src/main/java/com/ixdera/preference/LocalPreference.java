/*
 * Preference store "LOCAL_PREFERENCE" for the client's local run state. LocalKey names flags such
 * as first login, new user, notification, sound and vibration switches, auto update checks and
 * tutorial skips, plus attention, channel and machine ids.
 */
package com.ixdera.preference;

import android.content.Context;

/**
 * 本地客户端运行数据存储
 */
public class LocalPreference extends PrefStore {
	
	public enum LocalKey {
		// 是否首次登陆
		IS_FIRST_LOGIN,
		// 是否是新用户
		IS_NEW_USER,
		//广告弹屏状态
		AD_DLG_SHOW_TAG,
		// 是否开启通知栏
		IS_OPEN_FLOW_NOTIFY,
		// 剩余流量不足时是否提醒
		IS_NOTIFY_WHEN_FLOW_LESS,
		// 是否需要信息推送功能
		IS_REC_NOTIFY,
		// 是否开启震动
		IS_SHAKE,
		// 是否开启声音
		IS_SOUND,
		// 是否自动检查更新
		IS_AUTO_CHECK_VERSION,
		//关注ID
		ATTENTION_ID,
		// 是否略过微信操作教学
		SKIP_WEIXIN_TEACH,
		// 是否略过易信操作教学
		SKIP_YIXIN_TEACH,
		
		CHANNEL_ID,
		
		MACHINE_ID
		
	}
	
	public LocalPreference(Context context) {
		super(context, "LOCAL_PREFERENCE");
	}
	
}
