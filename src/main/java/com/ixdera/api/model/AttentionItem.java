/*
 * Holds one followed entry with an id, name, icon, status, type, score, title and page URL.
 */
package com.ixdera.api.model;

/** 关注 */
public class AttentionItem {

	private int id;
	private String name;
	private String iconPath;
	private int status;
	private int type;
	private int score;
	private String title;
	private String pageUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the value given to setScore, under the name getBeans.
	 */
	public int getBeans() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	/**
	 * Returns status, the same field as getStatus, so setStatus changes both; after setStatus(2),
	 * each returns 2.
	 */
	public int getBindType() {
		return status;
	}
}
