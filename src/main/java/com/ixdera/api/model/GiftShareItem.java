/*
 * Describes one share option in the share-for-gift list, with a title, content, image, share count
 * and status.
 */
package com.ixdera.api.model;

/** 分享项 */
public class GiftShareItem {

	private int id;
	private String title;
	private String content;
	private String imgPath;
	private int shareCount;
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * getObjName returns the title field, not a separate object name.
	 */
	public String getObjName() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	/**
	 * status is returned exactly as set; this class gives its values no meaning.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
