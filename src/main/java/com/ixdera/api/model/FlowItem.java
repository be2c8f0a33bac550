/*
 * Describes one flow product offered in a group: its id, name, icon path, change status and two
 * score values.
 */
package com.ixdera.api.model;

/** 流量产品 */
public class FlowItem {

	private int id;
	private String flowName;
	private int flowTypeId;
	private String iconPath;
	private int isChange;
	private int score;
	private int continueScore;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public void setFlowTypeId(int flowTypeId) {
		this.flowTypeId = flowTypeId;
	}

	/**
	 * getIconUrl, getImage and getImageUrl are three names for the one iconPath field, so they
	 * always return the same string.
	 */
	public String getIconUrl() {
		return iconPath;
	}

	public String getImage() {
		return iconPath;
	}

	public String getImageUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
	 * getStatus returns the isChange int as stored, with no mapping applied.
	 */
	public int getStatus() {
		return isChange;
	}

	public void setIsChange(int isChange) {
		this.isChange = isChange;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * getRenewScore returns continueScore, which is kept separate from score.
	 */
	public int getRenewScore() {
		return continueScore;
	}

	public void setContinueScore(int continueScore) {
		this.continueScore = continueScore;
	}
}
