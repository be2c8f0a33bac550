/*
 * Bundles home page data: an AdConfig, two AdItem lists, a dialog AdItem and a FlowInfo2, plus a
 * rate string and a new-user flag. The getters use names that differ from the setters, so
 * getGridItems reads bottomAdList and getLinkItems reads menuAdList.
 */
package com.ixdera.api.model;

import java.util.List;

/** 首页数据 */
public class AdInfo {

	private String rate;
	private int isNew;
	private AdConfig adConfig;
	private List<AdItem> bottomAdList;
	private List<AdItem> menuAdList;
	private AdItem dialogAd;
	private FlowInfo2 flowInfo;

	public void setRate(String rate) {
		this.rate = rate;
	}

	/**
	 * Returns the int stored by setIsNew, or 0 if it was never set.
	 */
	public int getNewUserFlag() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public AdConfig getAdConfig() {
		return adConfig;
	}

	public void setAdConfig(AdConfig adConfig) {
		this.adConfig = adConfig;
	}

	/**
	 * Returns the list given to setBottomAdList, or null if it was never set.
	 */
	public List<AdItem> getGridItems() {
		return bottomAdList;
	}

	public void setBottomAdList(List<AdItem> bottomAdList) {
		this.bottomAdList = bottomAdList;
	}

	public List<AdItem> getLinkItems() {
		return menuAdList;
	}

	public void setMenuAdList(List<AdItem> menuAdList) {
		this.menuAdList = menuAdList;
	}

	public AdItem getDialogAd() {
		return dialogAd;
	}

	public void setDialogAd(AdItem dialogAd) {
		this.dialogAd = dialogAd;
	}

	public FlowInfo2 getFlowInfo() {
		return flowInfo;
	}

	public void setFlowInfo(FlowInfo2 flowInfo) {
		this.flowInfo = flowInfo;
	}
}
