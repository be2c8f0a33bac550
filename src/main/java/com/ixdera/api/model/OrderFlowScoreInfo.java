/*
 * Holds two bean counts for ordering flow: getRenewCount returns monthScore and getOrderCount
 * returns orderScore.
 */
package com.ixdera.api.model;

/** 订购流量可领豆 */
public class OrderFlowScoreInfo {

	private int monthScore;
	private int orderScore;

	public int getRenewCount() {
		return monthScore;
	}

	public void setMonthScore(int monthScore) {
		this.monthScore = monthScore;
	}

	public int getOrderCount() {
		return orderScore;
	}

	public void setOrderScore(int orderScore) {
		this.orderScore = orderScore;
	}
}
