/*
 * Summarises a user's flow bill as five int totals, each read through a getter named differently
 * from its field.
 */
package com.ixdera.api.model;

/** 流量账单 */
public class ScoreInfo {

	private int totalFlow;
	private int lastScore;
	private int actCount;
	private int dayupCount;
	private int saveMoney;

	/**
	 * getFlowAmount returns totalFlow, getBeanCount returns lastScore, getActivatedAppCount
	 * returns actCount, getSignCount returns dayupCount and getSavedMoney returns saveMoney; any
	 * value that was never set reads 0.
	 */
	public int getFlowAmount() {
		return totalFlow;
	}

	public void setTotalFlow(int totalFlow) {
		this.totalFlow = totalFlow;
	}

	public int getBeanCount() {
		return lastScore;
	}

	public void setLastScore(int lastScore) {
		this.lastScore = lastScore;
	}

	public int getActivatedAppCount() {
		return actCount;
	}

	public void setActCount(int actCount) {
		this.actCount = actCount;
	}

	public int getSignCount() {
		return dayupCount;
	}

	public void setDayupCount(int dayupCount) {
		this.dayupCount = dayupCount;
	}

	public int getSavedMoney() {
		return saveMoney;
	}

	public void setSaveMoney(int saveMoney) {
		this.saveMoney = saveMoney;
	}
}
