/*
 * Preference store "INF_ARG_PREFERENCE" for user and app info, with InfoKey naming its entries.
 * setInfo encrypts a value with TripleDesCrypto before writing it, and getInfo decrypts after
 * reading. Values written with setInfo must be read with getInfo, because the inherited getString
 * returns the ciphertext.
 */
package com.ixdera.preference;

import android.content.Context;

import com.ixdera.util.TripleDesCrypto;

/**
 * 基本信息存储,值加密后保存
 */
public class InfoPreference extends PrefStore {
	
	public enum InfoKey {
		// 用户uid
		LOGIN_USER_ID,
		// 用户手机号
		LOGIN_PHONE_NUMBER,
		// 用户密码密文
		LOGIN_SECRET,
		// 用户积分量
		USER_SCORE_COUNT,
		// 用户信息未读数
		USER_MSG_COUNT,
		// 用户未读系统消息 
		USER_SYS_MSG_COUNT,
		// 当前登陆页面背景
		CURR_LOAD_BG,
		// 用户pcode
		USER_PCODE,
		// 用户xcode
		USER_XCODE,
		// 邀请码
		INVITE_CODE,
		// 昵称
		NICK_NAME,
		// 头像地址
		ICON_PATH,
		// 是否开启通知栏流量提醒
		FLOW_NOTIFY,
		// 已经通知的流量
		FLOW_USED,
		// 新版本更新存储值
		NEW_VERSION,
		// 阀值校验数据
		THRESHOLD_VALUE,
		// 移动号段
		MOBILE_PREFIX,
		// 联通号段
		UNIC_PREFIX,
		// 电信号段
		CDMA_PREFIX,
		// IP号段
		IP_PREFIX,
		// Token
		ACCESS_TOKEN,
		// 系统当前日期
		SYS_DATE,
		// 好友交易积分
		FRIEND_TRADE_SCORE,
		// 好友交易次数
		FRIEND_TRADE_NUM,
		// 收件人姓名
		RECEVIER_NAME,
		// 收件人电话
		RECEVIER_PHONE,
		// 收件人地址
		RECEVIER_ADDRESS,
		//首页广告图片路径
		HOME_AD_IMG_PATH,
		//流量卡个数
		FLOW_CARD_COUNT,
		//首页JSON数据
		HOME_JSON_DATA,
		//系统消息已读id
		SYSTEM_MSG_IDS_DATA,
		//本地历史搜索记录
		SP_HISTORY_SEARCH,
		// 礼品页面url
		GIFT_URL, 
		
		
	}
	
	public InfoPreference(Context context) {
		super(context, "INF_ARG_PREFERENCE");
	}
	
	public void setInfo(String key, String value) {
		// The stored string is the encrypted form, never the plain value.
		super.putString2(key, TripleDesCrypto.encryptText(value));
	}
	
	public String getInfo(String key) {
		String s = super.getString2(key);
		// A missing key returns null without reaching the decryptor.
		if (s == null) {
			return null;
		} else {
			return TripleDesCrypto.decryptText(s);
		}
	}
	
}
