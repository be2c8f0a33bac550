/*
 * Describes a user level: its name, the current experience value read through getCurrentValue, and
 * a max value. UserSession.getLevelName reads levelName from this object through
 * UserProfile.getLevel.
 */
package com.ixdera.api.model;

/** 用户等级 */
public class UserLevel {

	private int experience;
	private String levelName;
	private int maxValue;

	public int getCurrentValue() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}
}
