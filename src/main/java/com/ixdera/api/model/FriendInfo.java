/*
 * Describes a friend entry with a user id, nickname, mobile, icon path and score.
 */
package com.ixdera.api.model;

/** 好友 */
public class FriendInfo {

	private int userId;
	private String nickName;
	private String mobile;
	private String iconPath;
	private int score;

	/**
	 * getId and getUserId both return userId, so either name reads the value written by setUserId.
	 */
	public int getId() {
		return userId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * getName returns nickName and getIconUrl returns iconPath, both unchanged.
	 */
	public String getName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIconUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
