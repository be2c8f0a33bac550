/*
 * Records one bean change: its id, reason, time and score.
 */
package com.ixdera.api.model;

/** 智慧豆记录 */
public class ScoreRecord {

	private int id;
	private String reason;
	private String createTime;
	private int score;

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * getGiftName returns reason, and getTime returns createTime as stored.
	 */
	public String getGiftName() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
