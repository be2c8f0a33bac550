/*
 * Holds a tag id and name. getId/getTagId and setId/setTagId are aliases for the same id, and
 * getName and getTagName both return the name.
 */
package com.ixdera.api.model;

/** 用户标签 */
public class UserTag {

	private int id;
	private String tagName;

	public int getId() {
		return id;
	}

	public int getTagId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTagId(int id) {
		this.id = id;
	}

	public String getName() {
		return tagName;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
