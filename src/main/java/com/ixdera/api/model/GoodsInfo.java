/*
 * Summarises a store item for lists and orders: its id, name, icon path, price string, price flag,
 * completed payment count and type.
 */
package com.ixdera.api.model;

/** 商品 */
public class GoodsInfo {

	private int id;
	private String goodsName;
	private String iconPath;
	private String price;
	private int priceFlag;
	private int paymentNum;
	private int goodsType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGoodsName() {
		return goodsName;
	}

	/**
	 * getGoodsName, getName and getDescription all return goodsName; getDescription does not read
	 * a separate description field.
	 */
	public String getName() {
		return goodsName;
	}

	public String getDescription() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getIconUrl() {
		return iconPath;
	}

	/**
	 * getIconUrl and getPicPath both return iconPath.
	 */
	public String getPicPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * getPayType returns priceFlag, and getCompletedCount below returns paymentNum.
	 */
	public int getPayType() {
		return priceFlag;
	}

	public void setPriceFlag(int priceFlag) {
		this.priceFlag = priceFlag;
	}

	public int getCompletedCount() {
		return paymentNum;
	}

	public void setPaymentNum(int paymentNum) {
		this.paymentNum = paymentNum;
	}

	public int getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}
}
