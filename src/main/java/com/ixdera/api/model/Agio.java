/*
 * Holds one offer entry with an id, title, type, icon, link, text and two counters. Most of these
 * are read back through getters whose names differ from the setters.
 */
package com.ixdera.api.model;

/** 优惠 */
public class Agio {

	private int id;
	private String title;
	private int type;
	private String iconPath;
	private String linkUrl;
	private String present;
	private int usedNumber;
	private int praiseNumber;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the value given to setIconPath.
	 */
	public String getImgPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
	 * Returns the value given to setLinkUrl.
	 */
	public String getUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setPresent(String present) {
		this.present = present;
	}

	/**
	 * Returns the value given to setUsedNumber.
	 */
	public int getCount() {
		return usedNumber;
	}

	public void setUsedNumber(int usedNumber) {
		this.usedNumber = usedNumber;
	}

	public int getPraiseCount() {
		return praiseNumber;
	}

	/**
	 * setPraiseNumber and setPraiseCount write the same field, so whichever runs last decides what
	 * getPraiseCount returns.
	 */
	public void setPraiseNumber(int praiseNumber) {
		this.praiseNumber = praiseNumber;
	}

	public void setPraiseCount(int praiseNumber) {
		this.praiseNumber = praiseNumber;
	}
}
