/*
 * Bundles a user's CustomerInfo, tag list and UserLevel, and UserSession keeps one in memory.
 * setTagList and setTags replace the same list, and getLevel returns the object set by setVipInfo.
 */
package com.ixdera.api.model;

import java.util.List;

/** 用户信息 */
public class UserProfile {

	private CustomerInfo userInfo;
	private List<UserTag> tagList;
	private UserLevel vipInfo;

	public CustomerInfo getCustomerInfo() {
		return userInfo;
	}

	public void setUserInfo(CustomerInfo userInfo) {
		this.userInfo = userInfo;
	}

	public List<UserTag> getTags() {
		return tagList;
	}

	public void setTagList(List<UserTag> tagList) {
		this.tagList = tagList;
	}

	public void setTags(List<UserTag> tagList) {
		this.tagList = tagList;
	}

	public UserLevel getLevel() {
		return vipInfo;
	}

	public void setVipInfo(UserLevel vipInfo) {
		this.vipInfo = vipInfo;
	}
}
