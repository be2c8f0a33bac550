/*
 * Pairs a flow top-up page URL with its AdConfig; getUrl returns the value given to setFlowUrl.
 */
package com.ixdera.api.model;

/** 流量充值页数据 */
public class AdInfo2 {

	private String flowUrl;
	private AdConfig adConfig;

	public String getUrl() {
		return flowUrl;
	}

	public void setFlowUrl(String flowUrl) {
		this.flowUrl = flowUrl;
	}

	public AdConfig getAdConfig() {
		return adConfig;
	}

	public void setAdConfig(AdConfig adConfig) {
		this.adConfig = adConfig;
	}
}
