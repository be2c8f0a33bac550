/*
 * Holds one named group of flow products: a type name, a description and its FlowItem list. Each
 * value is read through a getter named differently from its field.
 */
package com.ixdera.api.model;

import java.util.List;

/** 流量分组 */
public class FlowGroup {

	private String typeName;
	private String typeDesc;
	private List<FlowItem> flows;

	public String getName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getAlias() {
		return typeDesc;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	public List<FlowItem> getFlows() {
		return flows;
	}

	/**
	 * getFlows, getItems and getFlowItems all return the same list reference, so a change made
	 * through one shows through the others; the list is null until setFlows is called.
	 */
	public List<FlowItem> getItems() {
		return flows;
	}

	public List<FlowItem> getFlowItems() {
		return flows;
	}

	public void setFlows(List<FlowItem> flows) {
		this.flows = flows;
	}
}
