/*
 * Process-wide holder for the current user. Most values are strings in InfoPreference keyed by
 * InfoKey names, the new-user flag lives in LocalPreference, and per-message read states live in
 * MsgPreference. Login state, level and the parsed UserProfile are kept only in memory, so they
 * reset whenever the singleton is rebuilt. Integer values go through getIntInfo and setIntInfo,
 * which store them as decimal strings.
 */
package com.ixdera.common;

import android.app.Activity;
import android.content.Context;

import com.ixdera.api.model.UserProfile;
import com.ixdera.preference.InfoPreference;
import com.ixdera.preference.InfoPreference.InfoKey;
import com.ixdera.preference.LocalPreference;
import com.ixdera.preference.LocalPreference.LocalKey;
import com.ixdera.preference.MsgPreference;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

/**
 * 当前用户信息,保存在InfoPreference(加密)、LocalPreference和MsgPreference中
 */
public class UserSession {

	private static UserSession instance;

	private Context context;

	private InfoPreference infoPref;

	private boolean loggedIn = false;

	private int level;

	private UserProfile profile;

	/**
	 * Weak references let registered activities be garbage collected after they are destroyed.
	 */
	private List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	private UserSession(Context context) {
		this.context = context;
		this.infoPref = new InfoPreference(context);
	}

	/**
	 * context为null时返回应用启动时创建的实例
	 */
	public static synchronized UserSession getInstance(Context context) {
		// A context whose application context differs from the cached one rebuilds the session,
		// which drops the loggedIn, level and profile values held in memory.
		if (instance == null
				|| (context != null && instance.context != context.getApplicationContext())) {
			instance = new UserSession(context.getApplicationContext());
		}
		return instance;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public void logout() {
		loggedIn = false;
	}

	/**
	 * 清除保存的用户数据
	 */
	public void clearAll() {
		// Clears the stored info, the message read states and the profile, but leaves loggedIn and
		// the LocalPreference new-user flag as they are.
		infoPref.clearAll();
		new MsgPreference(context).clearAll();
		profile = null;
	}

	/**
	 * 解除绑定的分享账号
	 */
	public void removeShareAccounts() {
		String[] names = { SinaWeibo.NAME, QZone.NAME, Renren.NAME };
		for (String name : names) {
			Platform platform = ShareSDK.getPlatform(context, name);
			// Only platforms that currently hold a valid authorization are asked to remove their
			// account; the others are left untouched.
			if (platform.isValid()) {
				platform.removeAccount();
			}
		}
	}

	public void addActivity(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}

	public String getAccessToken() {
		return infoPref.getInfo(InfoKey.ACCESS_TOKEN.name());
	}

	public void setAccessToken(String accessToken) {
		infoPref.setInfo(InfoKey.ACCESS_TOKEN.name(), accessToken);
	}

	public String getInviteCode() {
		return infoPref.getInfo(InfoKey.INVITE_CODE.name());
	}

	public void setInviteCode(String inviteCode) {
		infoPref.setInfo(InfoKey.INVITE_CODE.name(), inviteCode);
	}

	public int getNewUserFlag() {
		return new LocalPreference(context).getInt(LocalKey.IS_NEW_USER.name(), 0);
	}

	public void setNewUserFlag(int newUserFlag) {
		new LocalPreference(context).putInt(LocalKey.IS_NEW_USER.name(), newUserFlag);
	}

	public String getPhoneNumber() {
		return infoPref.getInfo(InfoKey.LOGIN_PHONE_NUMBER.name());
	}

	public void setPhoneNumber(String phoneNumber) {
		infoPref.setInfo(InfoKey.LOGIN_PHONE_NUMBER.name(), phoneNumber);
	}

	public int getScoreCount() {
		return getIntInfo(InfoKey.USER_SCORE_COUNT);
	}

	public void setScoreCount(int scoreCount) {
		setIntInfo(InfoKey.USER_SCORE_COUNT, scoreCount);
	}

	/**
	 * Read, add and write through the stored string. With "120" stored, addScore(30) stores "150";
	 * a missing or non-numeric value counts as 0.
	 */
	public void addScore(int score) {
		setScoreCount(getScoreCount() + score);
	}

	public String getNickName() {
		return infoPref.getInfo(InfoKey.NICK_NAME.name());
	}

	public void setNickName(String nickName) {
		infoPref.setInfo(InfoKey.NICK_NAME.name(), nickName);
	}

	public String getIconPath() {
		return infoPref.getInfo(InfoKey.ICON_PATH.name());
	}

	public void setIconPath(String iconPath) {
		infoPref.setInfo(InfoKey.ICON_PATH.name(), iconPath);
	}

	public String getSecret() {
		return infoPref.getInfo(InfoKey.LOGIN_SECRET.name());
	}

	public void setSecret(String secret) {
		infoPref.setInfo(InfoKey.LOGIN_SECRET.name(), secret);
	}

	public void setThresholdValue(int thresholdValue) {
		setIntInfo(InfoKey.THRESHOLD_VALUE, thresholdValue);
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * 用户等级名称,取自用户资料
	 */
	public String getLevelName() {
		// Each link in the chain is checked, so a missing profile, level or name yields an empty
		// string instead of an exception.
		if (profile != null && profile.getLevel() != null
				&& profile.getLevel().getLevelName() != null) {
			return profile.getLevel().getLevelName();
		}
		return "";
	}

	public String getUserType() {
		return getLevelName();
	}

	public int getFriendTradeScore() {
		return getIntInfo(InfoKey.FRIEND_TRADE_SCORE);
	}

	public void setFriendTradeScore(int friendTradeScore) {
		setIntInfo(InfoKey.FRIEND_TRADE_SCORE, friendTradeScore);
	}

	public int getFriendTradeNum() {
		return getIntInfo(InfoKey.FRIEND_TRADE_NUM);
	}

	public void setFriendTradeNum(int friendTradeNum) {
		setIntInfo(InfoKey.FRIEND_TRADE_NUM, friendTradeNum);
	}

	/**
	 * Raw keys share the store with the InfoKey entries, which are saved under their enum names. A
	 * key equal to one of those names therefore reads or writes that entry.
	 */
	public void saveValue(String key, String value) {
		infoPref.setInfo(key, value);
	}

	public String getValue(String key) {
		return infoPref.getInfo(key);
	}

	public int getMsgCount() {
		return getIntInfo(InfoKey.USER_MSG_COUNT);
	}

	public void setMsgCount(int msgCount) {
		setIntInfo(InfoKey.USER_MSG_COUNT, msgCount);
	}

	public int getSysMsgCount() {
		return getIntInfo(InfoKey.USER_SYS_MSG_COUNT);
	}

	/**
	 * 记录系统消息的阅读状态(MsgPreference中以消息id为键: 0未读, 1已读)并维护未读数。
	 * flag 1: 新的未读消息; -1: 消息被打开; 0: 已读消息; id和flag都为0: 未读数清零
	 */
	public void updateSystemMessages(int msgId, int flag) {
		int count = getSysMsgCount();
		// The clear case writes 0 without touching MsgPreference. The per-message states survive,
		// so a later flag 1 for a message still recorded as unread does not count it again.
		if (msgId == 0 && flag == 0) {
			count = 0;
		} else {
			MsgPreference msgPref = new MsgPreference(context);
			// A missing entry reads as -1, meaning the message is recorded in neither state; the
			// id is turned into the string key.
			int status = msgPref.getInt(msgId + "", -1);
			if (flag == 1) {
				// Counts a message only when it is not already recorded as unread. Example: with
				// count 3 and message 7 unseen, flag 1 gives 4 and sets status 0; a second flag 1
				// leaves 4.
				if (status != 0) {
					count++;
				}
				msgPref.putInt(msgId + "", 0);
			} else {
				// Any other flag, including 0 with a non-zero id, marks the message read. The
				// count drops only for a message recorded as unread and never goes below 0.
				// Example: with count 4 and message 7 at status 0, flag -1 gives 3 and sets status
				// 1; repeating it leaves 3.
				if (status == 0 && count > 0) {
					count--;
				}
				msgPref.putInt(msgId + "", 1);
			}
		}
		setIntInfo(InfoKey.USER_SYS_MSG_COUNT, count);
	}

	public String getSystemMsgIds() {
		return infoPref.getInfo(InfoKey.SYSTEM_MSG_IDS_DATA.name());
	}

	public void setSystemMsgIds(String systemMsgIds) {
		infoPref.setInfo(InfoKey.SYSTEM_MSG_IDS_DATA.name(), systemMsgIds);
	}

	public void setPcode(int pcode) {
		setIntInfo(InfoKey.USER_PCODE, pcode);
	}

	public int getXcode() {
		return getIntInfo(InfoKey.USER_XCODE);
	}

	public void setXcode(int xcode) {
		setIntInfo(InfoKey.USER_XCODE, xcode);
	}

	public String getSysDate() {
		return infoPref.getInfo(InfoKey.SYS_DATE.name());
	}

	public void setSysDate(String sysDate) {
		infoPref.setInfo(InfoKey.SYS_DATE.name(), sysDate);
	}

	public String getHomeJsonData() {
		return infoPref.getInfo(InfoKey.HOME_JSON_DATA.name());
	}

	public void setHomeJsonData(String homeJsonData) {
		infoPref.setInfo(InfoKey.HOME_JSON_DATA.name(), homeJsonData);
	}

	public String getGiftUrl() {
		return infoPref.getInfo(InfoKey.GIFT_URL.name());
	}

	public void setGiftUrl(String giftUrl) {
		infoPref.setInfo(InfoKey.GIFT_URL.name(), giftUrl);
	}

	public String getSearchHistory() {
		return infoPref.getInfo(InfoKey.SP_HISTORY_SEARCH.name());
	}

	public void setSearchHistory(String searchHistory) {
		infoPref.setInfo(InfoKey.SP_HISTORY_SEARCH.name(), searchHistory);
	}

	public UserProfile getProfile() {
		return profile;
	}

	public void setProfile(UserProfile profile) {
		this.profile = profile;
	}

	public String getUserId() {
		return infoPref.getInfo(InfoKey.LOGIN_USER_ID.name());
	}

	/**
	 * Integer.parseInt throws NumberFormatException on null as well as on non-numeric text, so
	 * unset keys read as 0.
	 */
	private int getIntInfo(InfoKey key) {
		try {
			return Integer.parseInt(infoPref.getInfo(key.name()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void setIntInfo(InfoKey key, int value) {
		infoPref.setInfo(key.name(), value + "");
	}

}
