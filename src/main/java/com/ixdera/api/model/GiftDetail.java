/*
 * Holds the full detail of a gift: its identity, stock count, text, images, score and the list of
 * GiftCondition entries that gate redemption. Getters use names that differ from the fields they
 * return.
 */
package com.ixdera.api.model;

import java.util.List;

/** 礼品详情 */
public class GiftDetail {

	private int id;
	private String giftName;
	private int giftCount;
	private String giftPresent;
	private String iconPath;
	private String imgPath;
	private int score;
	private List<GiftCondition> conditions;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public int getCount() {
		return giftCount;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	/**
	 * getInfo returns giftPresent.
	 */
	public String getInfo() {
		return giftPresent;
	}

	public void setGiftPresent(String giftPresent) {
		this.giftPresent = giftPresent;
	}

	/**
	 * getImagePath reads iconPath, which is a different field from the imgPath returned by
	 * getPicUrls and getPics.
	 */
	public String getImagePath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
	 * getPicUrls and getPics return the same imgPath string; any splitting into several URLs is
	 * left to the caller.
	 */
	public String getPicUrls() {
		return imgPath;
	}

	public String getPics() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Returns the stored list reference, or null if setConditions was never called.
	 */
	public List<GiftCondition> getConditions() {
		return conditions;
	}

	public void setConditions(List<GiftCondition> conditions) {
		this.conditions = conditions;
	}
}
