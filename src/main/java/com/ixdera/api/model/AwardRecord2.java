/*
 * Holds one of the user's earn tasks. Alias getters let callers read id, status and doType under
 * other names, and each alias returns the same stored field.
 */
package com.ixdera.api.model;

/** 我的玩赚任务 */
public class AwardRecord2 {

	private int id;
	private int status;
	private int doType;
	private int targetId;
	private String targetName;
	private String targetIcon;
	private String awardDesc;

	/**
	 * Returns id, the value set by setId.
	 */
	public int getRelationId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Returns the same field as getStatus.
	 */
	public int getCompleteState() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * getType and getActionType both return doType.
	 */
	public int getType() {
		return doType;
	}

	public int getActionType() {
		return doType;
	}

	public void setDoType(int doType) {
		this.doType = doType;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public String getName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	/**
	 * Returns targetIcon.
	 */
	public String getIconUrl() {
		return targetIcon;
	}

	public void setTargetIcon(String targetIcon) {
		this.targetIcon = targetIcon;
	}

	/**
	 * Returns awardDesc.
	 */
	public String getDesc() {
		return awardDesc;
	}

	public void setAwardDesc(String awardDesc) {
		this.awardDesc = awardDesc;
	}
}
