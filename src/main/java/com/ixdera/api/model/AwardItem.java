/*
 * Holds one row of an earn list. A row is either built by the three-argument constructor, which
 * sets title, type and isTitle, or built empty and filled through setters. The display flags
 * showDivider and selected sit alongside the data. The class implements Serializable, so every
 * field must stay serializable, which the current Strings, ints and booleans are.
 */
package com.ixdera.api.model;

import java.io.Serializable;

/** 玩赚项 */
public class AwardItem implements Serializable {

	private String title;
	private boolean isTitle;
	private int type;
	private int id;
	private String targetName;
	private String awardTitle;
	private String remark;
	private String targetIcon;
	private String doQR;
	private int doType;
	private int targetId;
	private boolean showDivider;
	private boolean selected;

	/**
	 * Leaves isTitle false and every other field at its default until the setters fill them.
	 */
	public AwardItem() {
	}

	/**
	 * Sets only title, type and isTitle; all remaining fields keep their defaults of null, 0 or
	 * false.
	 */
	public AwardItem(String title, int type, boolean isTitle) {
		this.title = title;
		this.type = type;
		this.isTitle = isTitle;
	}

	/**
	 * No setter writes title or isTitle, so both keep the values fixed by the constructor.
	 */
	public String getTitle() {
		return title;
	}

	public boolean isTitle() {
		return isTitle;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	/**
	 * getDescription and getDesc both return awardTitle.
	 */
	public String getDescription() {
		return awardTitle;
	}

	public String getDesc() {
		return awardTitle;
	}

	public void setAwardTitle(String awardTitle) {
		this.awardTitle = awardTitle;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * getIconUrl and getIcon both return targetIcon.
	 */
	public String getIconUrl() {
		return targetIcon;
	}

	public String getIcon() {
		return targetIcon;
	}

	public void setTargetIcon(String targetIcon) {
		this.targetIcon = targetIcon;
	}

	public String getQrCode() {
		return doQR;
	}

	/**
	 * setDoQR and setDoQr write the same field, and getQrCode reads it.
	 */
	public void setDoQR(String doQR) {
		this.doQR = doQR;
	}

	public void setDoQr(String doQR) {
		this.doQR = doQR;
	}

	/**
	 * Returns doType.
	 */
	public int getCategory() {
		return doType;
	}

	public void setDoType(int doType) {
		this.doType = doType;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public boolean isShowLine() {
		return showDivider;
	}

	public void setShowDivider(boolean showDivider) {
		this.showDivider = showDivider;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
