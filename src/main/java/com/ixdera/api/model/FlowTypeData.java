/*
 * Bundles the flow list page: an AdConfig and the list of FlowGroup entries.
 */
package com.ixdera.api.model;

import java.util.List;

/** 流量列表 */
public class FlowTypeData {

	private AdConfig adConfig;
	private List<FlowGroup> flowGroups;

	public AdConfig getAdConfig() {
		return adConfig;
	}

	public void setAdConfig(AdConfig adConfig) {
		this.adConfig = adConfig;
	}

	public List<FlowGroup> getFlowGroups() {
		return flowGroups;
	}

	/**
	 * getGroups and getFlowGroups return the same list reference set by setFlowGroups.
	 */
	public List<FlowGroup> getGroups() {
		return flowGroups;
	}

	public void setFlowGroups(List<FlowGroup> flowGroups) {
		this.flowGroups = flowGroups;
	}
}
