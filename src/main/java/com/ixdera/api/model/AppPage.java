/*
 * Carries one page of AppInfo items plus its AdConfig; getApps returns the list passed to
 * setAppList, or null if it was never set.
 */
package com.ixdera.api.model;

import java.util.List;

/** 应用分页 */
public class AppPage {

	private AdConfig adConfig;
	private List<AppInfo> appList;

	public AdConfig getAdConfig() {
		return adConfig;
	}

	public void setAdConfig(AdConfig adConfig) {
		this.adConfig = adConfig;
	}

	public List<AppInfo> getApps() {
		return appList;
	}

	public void setAppList(List<AppInfo> appList) {
		this.appList = appList;
	}
}
