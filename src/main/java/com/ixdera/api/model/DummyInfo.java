/*
 * Holds top-up details for a virtual good; the class is Serializable and has only int and String
 * fields.
 */
package com.ixdera.api.model;

import java.io.Serializable;

/** 虚拟商品充值信息 */
public class DummyInfo implements Serializable {

	private int dummyTypeId;
	private String dummyName;
	private String dummyValue;
	private String dummyBuyer;

	/**
	 * Returns dummyTypeId.
	 */
	public int getType() {
		return dummyTypeId;
	}

	public void setDummyTypeId(int dummyTypeId) {
		this.dummyTypeId = dummyTypeId;
	}

	public void setDummyName(String dummyName) {
		this.dummyName = dummyName;
	}

	public void setDummyValue(String dummyValue) {
		this.dummyValue = dummyValue;
	}

	/**
	 * getNumber and getDumpValue both return dummyBuyer, not dummyValue.
	 */
	public String getNumber() {
		return dummyBuyer;
	}

	public String getDumpValue() {
		return dummyBuyer;
	}

	public void setDummyBuyer(String dummyBuyer) {
		this.dummyBuyer = dummyBuyer;
	}
}
