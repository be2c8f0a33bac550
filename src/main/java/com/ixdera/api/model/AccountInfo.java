/*
 * Holds account fields filled through setters; only desc and pumping can be read back, desc
 * through both getDesc and getMessage and pumping through getCode.
 */
package com.ixdera.api.model;

/** 账户信息 */
public class AccountInfo {

	private String number;
	private String password;
	private String desc;
	private int type;
	private int pumping;

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDesc() {
		return desc;
	}

	public String getMessage() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the value stored by setPumping, not a separate code field.
	 */
	public int getCode() {
		return pumping;
	}

	public void setPumping(int pumping) {
		this.pumping = pumping;
	}
}
