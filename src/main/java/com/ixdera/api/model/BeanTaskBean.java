/*
 * Describes one way to earn beans: an id, a name, a text, an icon, a link and three int values.
 * These are read through getters whose names differ from the setters.
 */
package com.ixdera.api.model;

/** 赚豆方式 */
public class BeanTaskBean {

	private int id;
	private String name;
	private String present;
	private String iconPath;
	private String linkUrl;
	private int isNew;
	private int isInit;
	private int otherValue;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns name.
	 */
	public String getTitle() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns present.
	 */
	public String getDesc() {
		return present;
	}

	public void setPresent(String present) {
		this.present = present;
	}

	public String getIconUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public int getNewFlag() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	/**
	 * Returns isInit, set through setIsInit.
	 */
	public int getTargetType() {
		return isInit;
	}

	public void setIsInit(int isInit) {
		this.isInit = isInit;
	}

	/**
	 * Returns otherValue.
	 */
	public int getProgress() {
		return otherValue;
	}

	/**
	 * setOtherValue and setPercent both write otherValue, so the last call decides getProgress;
	 * setOtherValue(30) followed by setPercent(50) yields 50.
	 */
	public void setOtherValue(int otherValue) {
		this.otherValue = otherValue;
	}

	public void setPercent(int otherValue) {
		this.otherValue = otherValue;
	}
}
