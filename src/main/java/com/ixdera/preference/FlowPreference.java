/*
 * Named preference store "FLOW_VALUE_PREFERENCE" for data-traffic figures. FlowKey names its
 * entries: total, used, remaining and overage traffic, update period and date, descriptions,
 * voice/SMS/MMS details and the reminder value.
 */
package com.ixdera.preference;

import android.content.Context;

/**
 * 流量信息存储
 */
public class FlowPreference extends PrefStore {
	
	public enum FlowKey {
		// 总流量
		FLOW_TOTAL_VALUE,
		// 已用流量
		FLOW_USED_VALUE,
		// 剩余流量
		FLOW_SURPLUS_VALUE,
		// 超出流量
		FLOW_OVER_VALUE,
		// 更新周期
		UPDATE_PERIOD,
		// 更新日期
		FLOW_UPDATE_DATE,
		// 流量数据描述
		FLOW_DESC,
		// 语音/短信/彩信数据
		FLOW_DETAIL_VALUE,
		// 语音/短信/彩信时间
		FLOW_DETAIL_DATE_VALUE,
		// 语音/短信/彩信用户描述
		FLOW_USER_DESC,
		// 余量提醒
		FLOW_REMIND_VALUE,
		CRM_TIME,
		
	}
	
	public FlowPreference(Context context) {
		super(context, "FLOW_VALUE_PREFERENCE");
	}
	
	
}
