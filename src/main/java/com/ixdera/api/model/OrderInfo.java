/*
 * Holds the stored record of one order: its code, status, payment type, price data, lifecycle
 * times, cancellation data, express code and receiver details. Several getters are aliases that
 * return the same field, and all text values are returned exactly as stored.
 */
package com.ixdera.api.model;

/** 订单 */
public class OrderInfo {

	private int id;
	private String orderCode;
	private int orderStatus;
	private int payType;
	private int priceFlag;
	private String price;
	private String createTime;
	private String cancelTime;
	private String cancelReason;
	private String fastMailCode;
	private String finishTime;
	private String sendTime;
	private String receiveName;
	private String receivePhone;
	private String receiveAddress;

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * getOrderCode and getOrderNo both return orderCode.
	 */
	public String getOrderCode() {
		return orderCode;
	}

	public String getOrderNo() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	/**
	 * orderStatus is an int returned unchanged; this class attaches no meaning to its values.
	 */
	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getPriceFlag() {
		return priceFlag;
	}

	public void setPriceFlag(int priceFlag) {
		this.priceFlag = priceFlag;
	}

	/**
	 * getAmount and getMoney both return the price string, unparsed.
	 */
	public String getAmount() {
		return price;
	}

	public String getMoney() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * getOrderTime returns createTime.
	 */
	public String getOrderTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCancelTime(String cancelTime) {
		this.cancelTime = cancelTime;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	/**
	 * getExpressInfo returns fastMailCode, the only delivery detail exposed by a getter.
	 */
	public String getExpressInfo() {
		return fastMailCode;
	}

	public void setFastMailCode(String fastMailCode) {
		this.fastMailCode = fastMailCode;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getReceiverName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	/**
	 * getReceiverMobile and getReceiverPhone both return receivePhone.
	 */
	public String getReceiverMobile() {
		return receivePhone;
	}

	public String getReceiverPhone() {
		return receivePhone;
	}

	public void setReceivePhone(String receivePhone) {
		this.receivePhone = receivePhone;
	}

	/**
	 * getAddress and getReceiverAddress both return receiveAddress.
	 */
	public String getAddress() {
		return receiveAddress;
	}

	public String getReceiverAddress() {
		return receiveAddress;
	}

	public void setReceiveAddress(String receiveAddress) {
		this.receiveAddress = receiveAddress;
	}
}
