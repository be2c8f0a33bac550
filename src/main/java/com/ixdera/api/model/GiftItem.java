/*
 * Describes a gift in a list: its id, name, icon path and score. getImageUrl returns iconPath and
 * getPoints returns score, so the getter names differ from the setter names.
 */
package com.ixdera.api.model;

/** 礼品 */
public class GiftItem {

	private int id;
	private String giftName;
	private String iconPath;
	private int score;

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

	public String getImageUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public int getPoints() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
