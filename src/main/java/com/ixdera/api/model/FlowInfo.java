/*
 * Carries the notification-bar flow figures as strings and turns them into doubles on demand. The
 * update period is kept as an int, and the two text fields are read through getLeaveText and
 * getFlowText.
 */
package com.ixdera.api.model;

/** 通知栏流量信息 */
public class FlowInfo {

	private int updatePeriod;
	private String totalValue;
	private String usedValue;
	private String surplusValue;
	private String overValue;
	private String desc;
	private String userDesc;

	public int getUpdatePeriod() {
		return updatePeriod;
	}

	public void setUpdatePeriod(int updatePeriod) {
		this.updatePeriod = updatePeriod;
	}

	public void setTotalValue(String totalValue) {
		this.totalValue = totalValue;
	}

	public void setUsedValue(String usedValue) {
		this.usedValue = usedValue;
	}

	public void setSurplusValue(String surplusValue) {
		this.surplusValue = surplusValue;
	}

	public void setOverValue(String overValue) {
		this.overValue = overValue;
	}

	public String getLeaveText() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFlowText() {
		return userDesc;
	}

	public void setUserDesc(String userDesc) {
		this.userDesc = userDesc;
	}

	/**
	 * Each numeric getter parses its string on every call, so a stored "512.5" gives 512.5. A null
	 * string throws NullPointerException, and non-numeric text throws NumberFormatException.
	 */
	public double getTotal() {
		return Double.parseDouble(totalValue);
	}

	public double getUsed() {
		return Double.parseDouble(usedValue);
	}

	public double getLeave() {
		return Double.parseDouble(surplusValue);
	}

	public double getOver() {
		return Double.parseDouble(overValue);
	}
}
