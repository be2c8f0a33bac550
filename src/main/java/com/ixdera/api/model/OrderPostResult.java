/*
 * Holds the result of placing an order: its code and creation time, plus a pay way and a payment
 * type selection.
 */
package com.ixdera.api.model;

/** 下单结果 */
public class OrderPostResult {

	private String orderCode;
	private String createTime;
	private int payWay;
	private String payTypeSelect;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	/**
	 * getOrderTime returns createTime as received, without parsing.
	 */
	public String getOrderTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}

	public void setPayTypeSelect(String payTypeSelect) {
		this.payTypeSelect = payTypeSelect;
	}
}
