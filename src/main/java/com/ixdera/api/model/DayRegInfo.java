/*
 * Holds one daily task of an app: its name, its bean score and a completion value.
 */
package com.ixdera.api.model;

/** 应用每日任务 */
public class DayRegInfo {

	private String configName;
	private int score;
	private int complete;

	public String getName() {
		return configName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Returns complete, which setComplete and setStatus both write, so the last call wins.
	 */
	public int getStatus() {
		return complete;
	}

	public void setComplete(int complete) {
		this.complete = complete;
	}

	public void setStatus(int complete) {
		this.complete = complete;
	}
}
