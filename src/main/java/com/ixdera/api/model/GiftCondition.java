/*
 * Names one condition for redeeming a gift, exposing objId as getId and objName as getName.
 */
package com.ixdera.api.model;

/** 兑换条件 */
public class GiftCondition {

	private int objId;
	private String objName;

	public int getId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	public String getName() {
		return objName;
	}

	public void setObjName(String objName) {
		this.objName = objName;
	}
}
