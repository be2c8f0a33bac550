/*
 * Describes one invitation record about the invited user: their mobile, the creation time, an icon
 * and a nickname.
 */
package com.ixdera.api.model;

/** 邀请记录 */
public class InviteItem {

	private String newMobile;
	private String createTime;
	private String newUserIcon;
	private String newNick;

	public String getMobile() {
		return newMobile;
	}

	public void setNewMobile(String newMobile) {
		this.newMobile = newMobile;
	}

	/**
	 * getCount returns the createTime string, not a number, so callers get the time text written
	 * by setCreateTime.
	 */
	public String getCount() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * getAvatarUrl returns newUserIcon unchanged.
	 */
	public String getAvatarUrl() {
		return newUserIcon;
	}

	public void setNewUserIcon(String newUserIcon) {
		this.newUserIcon = newUserIcon;
	}

	public String getNickName() {
		return newNick;
	}

	public void setNewNick(String newNick) {
		this.newNick = newNick;
	}
}
