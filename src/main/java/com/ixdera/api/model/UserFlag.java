/*
 * Holds one string flag, set through setIsNew and read through getFlagValue.
 */
package com.ixdera.api.model;

/** 新用户标识 */
public class UserFlag {

	private String isNew;

	public String getFlagValue() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
}
