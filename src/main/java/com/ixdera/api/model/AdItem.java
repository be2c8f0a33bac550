/*
 * Holds one ad entry with seven fields; each field can be read through one or more alias getters
 * that all return the same stored value.
 */
package com.ixdera.api.model;

/** 广告 */
public class AdItem {

	private int id;
	private int openType;
	private int clientRedirect;
	private int objId;
	private String image;
	private String title;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * getType and getActionType both return openType.
	 */
	public int getType() {
		return openType;
	}

	public int getActionType() {
		return openType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	/**
	 * getOptType, getFunctionType and getActionCode all return clientRedirect, the value given to
	 * setClientRedirect.
	 */
	public int getOptType() {
		return clientRedirect;
	}

	public int getFunctionType() {
		return clientRedirect;
	}

	public int getActionCode() {
		return clientRedirect;
	}

	public void setClientRedirect(int clientRedirect) {
		this.clientRedirect = clientRedirect;
	}

	/**
	 * getOptId and getTargetId both return objId.
	 */
	public int getOptId() {
		return objId;
	}

	public int getTargetId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	/**
	 * getImage, getImgPath and getImageUrl all return the same image string.
	 */
	public String getImage() {
		return image;
	}

	public String getImgPath() {
		return image;
	}

	public String getImageUrl() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleDes() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
