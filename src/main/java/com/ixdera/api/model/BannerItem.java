/*
 * Holds one entry with a title, text and an image path; getText returns content and getPics
 * returns imgPath.
 */
package com.ixdera.api.model;

/** 帮助 */
public class BannerItem {

	private String title;
	private String content;
	private String imgPath;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPics() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}
