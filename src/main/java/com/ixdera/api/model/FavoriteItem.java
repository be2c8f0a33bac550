/*
 * Holds one saved item with an id, a title, two type codes, a target object id, an icon and a
 * creation time.
 */
package com.ixdera.api.model;

/** 收藏 */
public class FavoriteItem {

	private int id;
	private String title;
	private int type;
	private int clientType;
	private int objId;
	private String iconPath;
	private String createTime;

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

	/** The client the item belongs to (3 Android). */
	public int getType() {
		return clientType;
	}

	/**
	 * Writes type, the field that getCategory reads; getType instead reads clientType.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/** The kind of item (5 gift, 6 app, 7 flow order, 8 flow exchange). */
	public int getCategory() {
		return type;
	}

	/**
	 * Writes clientType, the field that getType returns.
	 */
	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public int getObjId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	/**
	 * Returns the value given to setIconPath.
	 */
	public String getIconUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
