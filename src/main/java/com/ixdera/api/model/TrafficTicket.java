/*
 * Describes one traffic ticket. Most getters read a field with a different name: getPassword
 * returns ticket, getName returns remark, getFlow returns size, getType returns ticketType and
 * getExchangeResult returns isRetry. getEndDate and getEndTime both return overDate.
 */
package com.ixdera.api.model;

import java.io.Serializable;

/** 流量券项 */
public class TrafficTicket implements Serializable {

	/**
	 * The class declares no serialVersionUID, so the runtime derives one from the class shape.
	 * Adding or removing members changes that value, and instances serialized before the change
	 * can then no longer be read.
	 */
	private int id;
	private String ticket;
	private String effectDate;
	private String overDate;
	private int ticketType;
	private int size;
	private String remark;
	private int isRetry;
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPassword() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public void setEffectDate(String effectDate) {
		this.effectDate = effectDate;
	}

	public String getEndDate() {
		return overDate;
	}

	public String getEndTime() {
		return overDate;
	}

	public void setOverDate(String overDate) {
		this.overDate = overDate;
	}

	public int getType() {
		return ticketType;
	}

	public void setTicketType(int ticketType) {
		this.ticketType = ticketType;
	}

	public int getFlow() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getName() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getExchangeResult() {
		return isRetry;
	}

	public void setIsRetry(int isRetry) {
		this.isRetry = isRetry;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
