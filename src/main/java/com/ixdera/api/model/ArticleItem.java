/*
 * Holds one prize record; the getters use prize names, so getGiftName returns title and
 * getGiftImage returns iconPath.
 */
package com.ixdera.api.model;

/** 奖品记录 */
public class ArticleItem {

	private int id;
	private String title;
	private String iconPath;
	private String createTime;
	private String cardNo;

	public void setId(int id) {
		this.id = id;
	}

	public String getGiftName() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGiftImage() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * No method in this class assigns cardNo, so on objects built only through these setters it
	 * stays null.
	 */
	public String getCardNo() {
		return cardNo;
	}
}
