/*
 * Describes one share method with its config id, score, content, icon, name, type id, link, title
 * and image path.
 */
package com.ixdera.api.model;

/** 分享方式 */
public class ShareType {

	private int id;
	private int score;
	private String content;
	private String shareTypeIcon;
	private String shareTypeName;
	private int shareTypeId;
	private String url;
	private String title;
	private String iconPath;

	/**
	 * getConfigId returns the id field written by setId.
	 */
	public int getConfigId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setShareTypeIcon(String shareTypeIcon) {
		this.shareTypeIcon = shareTypeIcon;
	}

	/**
	 * getName returns shareTypeName and getType returns shareTypeId.
	 */
	public String getName() {
		return shareTypeName;
	}

	public void setShareTypeName(String shareTypeName) {
		this.shareTypeName = shareTypeName;
	}

	public int getType() {
		return shareTypeId;
	}

	public void setShareTypeId(int shareTypeId) {
		this.shareTypeId = shareTypeId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * getImgPath returns iconPath, which is a separate field from the shareTypeIcon written by
	 * setShareTypeIcon.
	 */
	public String getImgPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
}
