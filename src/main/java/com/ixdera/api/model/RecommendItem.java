/*
 * Describes one recommended object with an id, name, icon path and type.
 */
package com.ixdera.api.model;

/** 推荐 */
public class RecommendItem {

	private int objId;
	private String objName;
	private String iconPath;
	private int type;

	/**
	 * getId and getAppId both return objId, so either name gives the same id.
	 */
	public int getId() {
		return objId;
	}

	public int getAppId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	public String getName() {
		return objName;
	}

	public void setObjName(String objName) {
		this.objName = objName;
	}

	public String getIconUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
