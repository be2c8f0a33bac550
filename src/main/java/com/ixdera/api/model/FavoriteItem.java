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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCategory() {
		return clientType;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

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
