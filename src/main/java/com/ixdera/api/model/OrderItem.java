/*
 * Summarises one order in a list: its id, code, status, goods name, icon, price, price flag and
 * creation time.
 */
package com.ixdera.api.model;

/** 订单列表项 */
public class OrderItem {

	private int id;
	private String orderCode;
	private int orderStatus;
	private String goodsName;
	private String iconPath;
	private String price;
	private int priceFlag;
	private String createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	/**
	 * getStatus returns orderStatus unchanged.
	 */
	public int getStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * getTitle returns goodsName, so the order's title is the name of its goods.
	 */
	public String getTitle() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getIconUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
	 * getPrice returns the string as stored, while getPriceFlag gives the separate int flag kept
	 * alongside it.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getPriceFlag() {
		return priceFlag;
	}

	public void setPriceFlag(int priceFlag) {
		this.priceFlag = priceFlag;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
