/*
 * Combines everything shown for one order: a process notice, a payment type selection, and the
 * OrderInfo, GoodsInfo and DummyInfo objects.
 */
package com.ixdera.api.model;

/** 订单详情 */
public class OrderDetail {

	private String processNotice;
	private String payTypeSelect;
	private OrderInfo orderInfo;
	private GoodsInfo goodsInfo;
	private DummyInfo dummyInfo;

	/**
	 * getSnapshot returns the processNotice string.
	 */
	public String getSnapshot() {
		return processNotice;
	}

	public void setProcessNotice(String processNotice) {
		this.processNotice = processNotice;
	}

	public void setPayTypeSelect(String payTypeSelect) {
		this.payTypeSelect = payTypeSelect;
	}

	/**
	 * Each nested getter returns the stored reference, so callers must handle null when a part was
	 * not set.
	 */
	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public GoodsInfo getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(GoodsInfo goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public DummyInfo getDummyInfo() {
		return dummyInfo;
	}

	public void setDummyInfo(DummyInfo dummyInfo) {
		this.dummyInfo = dummyInfo;
	}
}
