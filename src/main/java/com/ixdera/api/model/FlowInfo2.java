/*
 * Holds the home-page real-time flow figures and the reminder settings. Flow amounts are boxed
 * Double fields filled through primitive double setters, so each getter returns null until its
 * setter has run.
 */
package com.ixdera.api.model;

/** 首页实时流量 */
public class FlowInfo2 {

	private Double usedFlow;
	private Double surplusFlow;
	private Double exceedFlow;
	private Double totalFlow;
	private String down;
	private int freeTime;
	private int flowRemindThreshold;
	private String flowRemindContent;
	private String noLimit;

	/**
	 * Unboxing a null result, as in double d = getUsedFlow(), throws NullPointerException, so
	 * callers that read before the value is set must check for null.
	 */
	public Double getUsedFlow() {
		return usedFlow;
	}

	public void setUsedFlow(double usedFlow) {
		this.usedFlow = usedFlow;
	}

	/**
	 * getSuperFlow returns the surplusFlow field written by setSurplusFlow.
	 */
	public Double getSuperFlow() {
		return surplusFlow;
	}

	public void setSurplusFlow(double surplusFlow) {
		this.surplusFlow = surplusFlow;
	}

	public void setExceedFlow(double exceedFlow) {
		this.exceedFlow = exceedFlow;
	}

	public Double getTotalFlow() {
		return totalFlow;
	}

	public void setTotalFlow(double totalFlow) {
		this.totalFlow = totalFlow;
	}

	public void setDown(String down) {
		this.down = down;
	}

	public void setFreeTime(int freeTime) {
		this.freeTime = freeTime;
	}

	/**
	 * getRemindAmount and getRemindText expose flowRemindThreshold and flowRemindContent; the int
	 * threshold reads 0 when it was never set.
	 */
	public int getRemindAmount() {
		return flowRemindThreshold;
	}

	public void setFlowRemindThreshold(int flowRemindThreshold) {
		this.flowRemindThreshold = flowRemindThreshold;
	}

	public String getRemindText() {
		return flowRemindContent;
	}

	public void setFlowRemindContent(String flowRemindContent) {
		this.flowRemindContent = flowRemindContent;
	}

	public String getNoLimit() {
		return noLimit;
	}

	public void setNoLimit(String noLimit) {
		this.noLimit = noLimit;
	}
}
