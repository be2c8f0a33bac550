/*
 * Holds the detail of one store item, including its name, description, type, images, price fields,
 * stock and an attached DummyInfo. Prices are kept as strings, while the price flag and stock are
 * ints. Several fields are read through getters with other names.
 */
package com.ixdera.api.model;

/** 商品详情 */
public class GoodsDetail {

	private int id;
	private String goodsName;
	private String description;
	private int goodsType;
	private String createTime;
	private String imagePath;
	private String iconPath;
	private int paymentNum;
	private String price;
	private int priceFlag;
	private String realPrice;
	private int goodsNum;
	private DummyInfo dummyInfo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * getPicUrls returns imagePath while getPicPath returns iconPath; the two getters read
	 * different fields despite their similar names.
	 */
	public String getPicUrls() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getPicPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setPaymentNum(int paymentNum) {
		this.paymentNum = paymentNum;
	}

	/**
	 * getMoney returns the price string unparsed, so formatting or numeric conversion is up to the
	 * caller.
	 */
	public String getMoney() {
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

	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}

	/**
	 * getStock returns goodsNum, which reads 0 if setGoodsNum was never called.
	 */
	public int getStock() {
		return goodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	/**
	 * Returns the DummyInfo reference as stored, which is null until setDummyInfo runs.
	 */
	public DummyInfo getDummyInfo() {
		return dummyInfo;
	}

	public void setDummyInfo(DummyInfo dummyInfo) {
		this.dummyInfo = dummyInfo;
	}
}
