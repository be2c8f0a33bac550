/*
 * Holds one tag group: an id, a name and its UserTag list. The name written by setTagName is read
 * back through getGroupName.
 */
package com.ixdera.api.model;

import java.util.List;

/** 标签分组 */
public class TagInfo {

	private int tagId;
	private String tagName;
	private List<UserTag> tags;

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public String getGroupName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public List<UserTag> getTags() {
		return tags;
	}

	public void setTags(List<UserTag> tags) {
		this.tags = tags;
	}
}
