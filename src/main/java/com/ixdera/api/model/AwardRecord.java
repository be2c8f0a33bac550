/*
 * Holds one earnings record: a status, a description, a time, the receiving mobile number and the
 * target's name and icon.
 */
package com.ixdera.api.model;

/** 玩赚收益记录 */
public class AwardRecord {

	private int id;
	private int status;
	private String awardDesc;
	private String createTime;
	private String toMobile;
	private String targetName;
	private String targetIcon;
	private int targetId;

	public void setId(int id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns awardDesc, set through setAwardDesc.
	 */
	public String getDescription() {
		return awardDesc;
	}

	public void setAwardDesc(String awardDesc) {
		this.awardDesc = awardDesc;
	}

	/**
	 * Returns createTime as the raw string.
	 */
	public String getTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Returns toMobile, set through setToMobile.
	 */
	public String getMobile() {
		return toMobile;
	}

	public void setToMobile(String toMobile) {
		this.toMobile = toMobile;
	}

	/**
	 * getName and getIconUrl return targetName and targetIcon.
	 */
	public String getName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getIconUrl() {
		return targetIcon;
	}

	public void setTargetIcon(String targetIcon) {
		this.targetIcon = targetIcon;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}
}
